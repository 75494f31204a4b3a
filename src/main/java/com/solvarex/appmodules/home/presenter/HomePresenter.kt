/*
 * Sends device details to the server's device sync endpoint: it builds request headers from the
 * context, creates a Retrofit call with them and enqueues it, so the request runs asynchronously.
 */
package com.solvarex.appmodules.home.presenter

import android.content.Context

import com.solvarex.appmodules.home.model.DeviceDetails
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.utils.Constant
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.createHashMapHeader

import okhttp3.Headers

class HomePresenter(var context: Context) {

    fun sentTokenApi(deviceDetails: DeviceDetails?
    ) {
        val headerData = createHashMapHeader(context)


        // Nothing is sent when the headers could not be built or no details were given; the method
        // then simply returns.
        if (headerData != null && deviceDetails != null) {
           // A ZalrovexClientApi is constructed from the context on every call before its instance
           // supplies the API interface.
           val call = ZalrovexClientApi(context).instance.apiInterface.callDeviceSyncDetailsApi(
                Constant.callDeviceSyncApi(),
                headerData,
                deviceDetails
            )
            call.enqueue(object : RetrofitCallback<ResponseModel>(context, null, false) {
                override fun onNoRecordFound(responseModel: ResponseModel) {

                }

                override fun onSuccess(
                    responseModel: ResponseModel,
                    headers: Headers
                ) {

                }

                override fun onError() {

                }


            })
        }
    }
}
