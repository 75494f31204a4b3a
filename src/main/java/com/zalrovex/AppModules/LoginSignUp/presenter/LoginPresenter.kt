/*
 * LoginPresenter signs in with the EMPLOYEE category. It builds a LoginRequestDTO from the
 * credentials and, when given, the device's app instance. It then shows a progress dialog and
 * sends the request. Only a successful response reaches listener, and onError and onNoRecordFound
 * do nothing here.
 */
package com.zalrovex.AppModules.LoginSignUp.presenter

import android.content.Context

import com.solvarex.appmodules.home.model.DeviceDetails
import com.solvarex.appmodules.home.model.LoginResponse
import com.solvarex.appmodules.login.model.LoginRequestDTO
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.ResponseModel

import okhttp3.Headers

class LoginPresenter(var context: Context) {


    fun callLoginApi(emailId:String, password:String, deviceDetails:DeviceDetails?, listener:(s:LoginResponse)->Unit){
        val dialog = Logger.showProgressDialog(context)
        val dto = LoginRequestDTO()
        dto.email = emailId
        dto.userCategory = "EMPLOYEE"
        dto.password = password
        // appInstance is set only when deviceDetails is non-null. Otherwise it keeps the DTO's
        // default.
        deviceDetails?.let { dto.appInstance = it.appInstance }
        // There is no in-flight guard here, unlike callJobsApi, so each call sends a request.
        // dialog!! throws if no dialog was returned.
        ZalrovexClientApi(context).instance.apiInterface.Login(Constant.doLogin(),dto).enqueue(object : RetrofitCallback<LoginResponse>(context,dialog!!,true) {
                override fun onSuccess(
                    result: LoginResponse,
                    headers: Headers
                ) {
                    listener(result)
                }

                override fun onError() {

                }

                override fun onNoRecordFound(result: ResponseModel) {

                }
            })

    }


}
