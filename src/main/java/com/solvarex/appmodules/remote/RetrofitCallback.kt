/*
 * Turns each Retrofit result into either a subclass callback or an error dialog or toast.
 * onResponse dismisses the optional progress dialog, checks connectivity, and then sorts the
 * status code into success, no-record, logout, message-only and generic-error paths. Only the
 * success and no-record paths hand data to a subclass. onFailure covers transport errors with a
 * toast and calls no subclass hook.
 */
package com.solvarex.appmodules.remote

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import com.solvarex.appmodules.login.view.LoginActivity
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.Preference
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.isNetworkAvailable
import com.solvarex.utils.removeNotification
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Headers
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetrofitCallback<T>(private val context: Context, private val progressDialog: ProgressDialog?) : Callback<T> {
    /**
     * Stays false unless the three-argument constructor sets it. When true, a successful
     * response's _hash header is stored as the token.
     */
    private var isLoginProcess: Boolean = false

    constructor(context: Context, progressDialog: ProgressDialog?, isLogInProcess: Boolean) : this(context, progressDialog) {
        isLoginProcess = isLogInProcess
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val gson = Gson()
        // Connectivity is checked when the response arrives, so a response that did come back
        // still takes the no-internet path if the device reports offline at that moment.
        if (isNetworkAvailable(context)) {
            // The progress dialog is dismissed first, before any result dialog or callback runs.
            if (progressDialog != null && !(context as Activity).isFinishing) {
                Logger.dismissProgressDialog(progressDialog)
            }


            try {
                // A canceled call gets no dialog and no callback here.
                if (!call.isCanceled) {
                    // The nested checks route by status code. SUCCESSPOST and SUCCESSGET fall
                    // through to the body handling. VALIDATIONFAILED, AUTHFAILURE and BADREQUEST
                    // skip to the message dialog after the chain. NORECORDFOUND goes to
                    // onNoRecordFound, AUTHFAILURELOGOUT forces a new login, and every other code
                    // gets the generic error dialog.
                    if (response.code() != Constant.SUCCESSPOST) {
                        if (response.code() != Constant.SUCCESSGET) {
                            if (response.code() != Constant.VALIDATIONFAILED) {
                                if (response.code() != Constant.AUTHFAILURE) {
                                    if (response.code() != Constant.BADREQUEST) {
                                        if (response.code() != Constant.NORECORDFOUND) {
                                            if (response.code() == Constant.AUTHFAILURELOGOUT) {

                                                if(response.errorBody()!=null){
                                                    // The server message is read from the error body
                                                    // with a plain Gson. A missing body, a null parse
                                                    // result or an empty message shows no dialog, so the
                                                    // session is left as it is.
                                                    val autFailed: ResponseModel? = gson.fromJson(response.errorBody()!!.charStream(), ResponseModel::class.java)
                                                    if(autFailed!=null){
                                                        val messageString = autFailed.message
                                                        if (messageString != null && messageString.isNotEmpty()) {

                                                            val alertDialog = AlertDialog.Builder(context)
                                                            alertDialog.setMessage(autFailed.message)
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("Proceed") { dialog, which ->
                                                                       val intent  = Intent(context, LoginActivity::class.java)
                                                                        // CLEAR_TASK together with NEW_TASK drops every
                                                                        // activity in the task, so the login screen starts
                                                                        // alone and Back cannot return to the old screens.
                                                                        intent.flags= Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                                                Intent.FLAG_ACTIVITY_NEW_TASK
                                                                        // Preferences and notifications are cleared only
                                                                        // when the user taps Proceed, since the dialog
                                                                        // cannot be cancelled.
                                                                        Preference.clearPreference(context)
                                                                        removeNotification(context)
                                                                        context.startActivity(intent)

                                                                    }
                                                            val alert = alertDialog.create()
                                                            alert.setTitle("Error")
                                                            alert.show()
                                                        }
                                                    }
                                                }

                                                // Returning here keeps the logout path away from
                                                // onError and onSuccess.
                                                return
                                            }

                                            val alertDialog = AlertDialog.Builder(context)
                                            alertDialog.setTitle("Error")
                                            alertDialog.setMessage("Could not get response from server.Please try again")
                                                    .setCancelable(false)
                                                    .setPositiveButton("    OK      ") { dialog, which ->
                                                        dialog.dismiss()
                                                        // onError runs only after the user confirms, not
                                                        // when the dialog appears.
                                                        onError()
                                                    }
                                            val alert = alertDialog.create()
                                            alert.setTitle("Error")
                                            alert.show()


                                            return
                                        }
                                        // Reached only for NORECORDFOUND.
                                        val errorBody = response.errorBody()
                                        if (errorBody != null) {
                                            // An empty error body makes fromJson return null. That
                                            // fails this non-null assignment, and the exception
                                            // ends in the catch below, which calls onError.
                                            val errorResponseModel: ResponseModel =
                                                gson.fromJson(errorBody.charStream(), ResponseModel::class.java)
                                            // A parsed body without a message ends here with no
                                            // callback at all, as does a null error body.
                                            if (errorResponseModel.message == null) {
                                                return
                                            }
                                            onNoRecordFound(errorResponseModel)

                                        }
                                        return
                                    }
                                }
                            }

                            // VALIDATIONFAILED, AUTHFAILURE and BADREQUEST show the server's
                            // message and stop. No subclass hook is called, so the caller's own
                            // state is left as it was.
                            if(response.errorBody()!=null){
                                val bodyError: ResponseModel? = gson.fromJson(response.errorBody()!!.charStream(), ResponseModel::class.java)
                                if(bodyError!=null){
                                    val messageString = bodyError.message
                                    if (messageString != null && messageString.isNotEmpty()) {

                                        val alertDialog = AlertDialog.Builder(context)
                                        alertDialog.setMessage(bodyError.message)
                                                .setCancelable(false)
                                                .setPositiveButton("Proceed") { dialog, which ->
                                                    dialog.dismiss()

                                                }

                                        val alert = alertDialog.create()
                                        alert.setTitle("Error")
                                        alert.show()
                                    }
                                }
                            }
                            return

                        }
                    }

                    if (response.body() != null) {
                        // Reading body() again with ?: return gives a non-null value for
                        // onSuccess. A success code with a null body calls no hook.
                        val body = response.body() ?: return
                        if (isLoginProcess) {
                            // A missing _hash header stores an empty string, which replaces any
                            // token saved before.
                            val hash : String? = response.headers().get("_hash")
                            Preference.setToken(context, hash ?: "")
                        }
                        // The token is saved before onSuccess, so the subclass can already use it.
                        onSuccess(body, response.headers())
                    }


                }

            } catch (e: Exception) {
                // Only exceptions thrown directly in this method are caught, such as Gson failing
                // on a malformed error body. Dialog button handlers run later, outside this try.
                e.printStackTrace()
                // A response that could not be handled still ends the caller's wait.
                onError()
            }

        } else {

            // On the offline path, onNoInternet runs at once, and onError follows only when the
            // user taps OK.
            if (progressDialog != null && !(context as Activity).isFinishing) {
                Logger.dismissProgressDialog(progressDialog)
            }
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle("Internet Unavailable")
            alertDialog.setMessage("Please check your internet connection !!")
                    .setCancelable(false)
                    .setPositiveButton("    OK      ") { dialog, which ->
                        dialog.dismiss()
                        onError()
                    }
            val alert = alertDialog.create()
            alert.setTitle("Error")
            alert.show()

            onNoInternet()

        }

    }

    /**
     * Transport failures only produce a toast; neither onError nor any other hook is called.
     */
    override fun onFailure(call: Call<T>, error: Throwable) {
        if (!call.isCanceled) {
            error.printStackTrace()
            // For example, a timed-out connection throws SocketTimeoutException and shows
            // Connection Timeout, while a failure that matches no listed type keeps this default.
            var errorType = "Something went wrong.Please try again later."
            if (error is SocketTimeoutException) {
                errorType = "Connection Timeout"
            } else if (error is UnknownHostException) {
                errorType = "No Internet Connection Available"
            } else if (error is ConnectException) {
                errorType = "Server is not responding.Please try again later."
            } else if (error is JSONException || error is JsonSyntaxException) {
                errorType = "Unexpected result. Unable to parse response from server"
            }
            // A context that is not an Activity gets neither the dismissal nor the toast.
            if (context is Activity) {
                if (!context.isFinishing) {
                    if (progressDialog != null) {
                        Logger.dismissProgressDialog(progressDialog)
                    }
                }

                // The toast is shown even when the Activity is finishing; only the dismissal
                // depends on that.
                Logger.toast(context, errorType)
            }


        } else {
            // A canceled call only has its progress dialog dismissed, with no message.
            if (context is Activity) {
                if (!context.isFinishing) {
                    if (progressDialog != null) {
                        Logger.dismissProgressDialog(progressDialog)
                    }
                }
            }
        }
    }

    /**
     * Callback method to be called with the response body of a successful request
     */
    abstract fun onSuccess(result: T, headers: Headers)

    /**
     * Callback method to be invoked when the error or no-internet dialog is confirmed
     */
    abstract fun onError()

    /**
     * Callback method to be invoked with the parsed error body when the server reports no record found
     */
    abstract fun onNoRecordFound(error: ResponseModel)

    /**
     * Callback method to be called when internet connectivity is offline
     */
    open fun onNoInternet() {}
}
