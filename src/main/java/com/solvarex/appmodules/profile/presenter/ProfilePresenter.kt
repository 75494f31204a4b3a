/*
 * Fetches the user's profile and sends the logout request, both through the shared remote client,
 * and hands each parsed result to a caller's lambda. Each method first shows a progress dialog,
 * builds a header map from the context, then enqueues the call with a RetrofitCallback that
 * receives that dialog; the listener runs only from onSuccess.
 */
package com.solvarex.appmodules.profile.presenter

import android.content.Context
import com.solvarex.appmodules.home.model.DeviceDetails
import com.solvarex.appmodules.profile.model.UserProfile
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.createHashMapHeader
import okhttp3.Headers

class ProfilePresenter(var context: Context) {

    fun callProfileApi(listener: (data: UserProfile) -> Unit) {
        val dialog = Logger.showProgressDialog(context)
        // When createHashMapHeader gives null, no request is enqueued and the listener is never
        // called.
        createHashMapHeader(context)?.let { hash ->
            ZalrovexClientApi(context).instance.apiInterface.getUserProfile(
                Constant.getUserProfile(),
                hash,
                arrayOf("PHONE_NUMBERS")
            ).enqueue(object : RetrofitCallback<UserProfile>(context, dialog!!, false) {
                override fun onSuccess(data: UserProfile, headers: Headers) {
                    listener(data)
                }

                // Errors and no-record responses leave the listener uncalled, so callers get no
                // result for them.
                override fun onError() {
                }

                override fun onNoRecordFound(responseModel: ResponseModel) {
                }
            })
        }
    }


    fun callLogOutApi(deviceDetails: DeviceDetails, listener: (data: ResponseModel) -> Unit) {
        val dialog = Logger.showProgressDialog(context)
        // Same flow as callProfileApi, with the device details sent along with the logout request.
        createHashMapHeader(context)?.let { hash ->
            ZalrovexClientApi(context).instance.apiInterface.callLogOutApi(
                Constant.logoutApi(),
                hash,
                deviceDetails
            ).enqueue(object : RetrofitCallback<ResponseModel>(context, dialog!!, false) {
                override fun onSuccess(data: ResponseModel, headers: Headers) {
                    listener(data)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(responseModel: ResponseModel) {
                }
            })
        }
    }
}
