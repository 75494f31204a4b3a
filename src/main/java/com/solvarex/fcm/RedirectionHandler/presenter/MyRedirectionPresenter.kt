/*
 * Reports one notification as seen to the server and shows a progress dialog while the request
 * runs. The parsed NotificationViewResponse goes to the listener only on success.
 * createHashMapHeader must return a header map, or nothing happens at all.
 */
package com.solvarex.fcm.RedirectionHandler.presenter

import android.content.Context
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.fcm.RedirectionHandler.model.NotificationViewResponse
import com.solvarex.utils.Logger
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.createHashMapHeader
import okhttp3.Headers

class MyRedirectionPresenter(var context: Context) {
    fun notificationSeen(notificationId: Int, listener: (NotificationViewResponse) -> Unit) {
        val headerMap = createHashMapHeader(context)
        // Without a header map no progress is shown, no request is sent and the listener never
        // runs.
        headerMap?.let {
            val myProgressDialog = Logger.showProgressDialog(context)
            // enqueue makes the call asynchronous. The listener therefore runs later, in the
            // callback, not before notificationSeen returns.
            val response = ZalrovexClientApi(context).instance.apiInterface.notificationSeen(it, notificationId);
            response.enqueue(object : RetrofitCallback<NotificationViewResponse>(context, myProgressDialog!!, false) {
                override fun onSuccess(response: NotificationViewResponse, headers: Headers) {
                    listener(response);
                }

                // A "no record" result and any error are ignored. The listener is not called, so
                // callers that wait on it, such as handleScreenwithParam, never continue.
                override fun onNoRecordFound(responseModel: ResponseModel) {
                }

                override fun onError() {
                }
            })
        }
    }
}
