/*
 * CalenderPresenter fetches jobs with paging, date, state and acknowledgement filters. A request
 * is sent only when createHashMapHeader returns headers and no earlier call is still in flight.
 * The results go to listener, and the X-Total-Count header goes to listenerCount. A no-internet
 * outcome calls listenerNoInternet with 0. Every callback outcome clears the in-flight flag.
 */
package com.zalrovex.AppModules.LoginSignUp.presenter

import android.content.Context

import com.solvarex.appmodules.calender.model.JobsRequest
import com.solvarex.appmodules.jobs.JobType.model.JobTypeResponse
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.createHashMapHeader

import okhttp3.Headers

class CalenderPresenter(var context: Context) {
    /**
     * The flag is set before the request is queued and cleared in each callback. A call made while
     * it is set is dropped with no callback.
     */
    private var callingApi:Boolean=false


    fun callJobsApi(jobsRequest: JobsRequest, includearray:Array<String>?, listener:(s:JobTypeResponse)->Unit, listenerCount:(s:String)->Unit, listenerNoInternet:(s:Int)->Unit){
        val map = createHashMapHeader(context)
        // With null headers, nothing is sent and no listener is called.
        if(map!=null && !callingApi) {
            val dialog = Logger.showProgressDialog(context)
            callingApi=true
            // dialog!! throws if showProgressDialog returned null.
            ZalrovexClientApi(context).instance.apiInterface.getJobs(map,
                Constant.getJobs(),jobsRequest.limit,jobsRequest.offset,jobsRequest.minimumStartDatetime,jobsRequest.maximumStartDatetime,jobsRequest.state ?: "",
                jobsRequest.acknowledged,jobsRequest.acknowledgementStatus,includearray,jobsRequest.order).enqueue(object : RetrofitCallback<JobTypeResponse>(context,dialog!!,false) {
                override fun onNoInternet() {
                    super.onNoInternet()
                    callingApi=false
                    listenerNoInternet(0)

                }

                override fun onError() {
                    callingApi=false
                }

                override fun onSuccess(
                    result: JobTypeResponse,
                    headers: Headers
                ) {
                    // The result is delivered before the total count, so listenerCount always runs
                    // after listener.
                    listener(result)
                    if(headers!=null){
                        // The count is forwarded as the raw header string, and only when the
                        // header is present and non-empty.
                        if(headers!!["X-Total-Count"]!=null && headers!!["X-Total-Count"]!!.isNotEmpty()) {
                            listenerCount(headers!!["X-Total-Count"]!!)
                        }
                    }
                    // The flag is cleared after both listeners run. A listener that calls
                    // callJobsApi again from inside its callback is therefore dropped.
                    callingApi=false
                }

                override fun onNoRecordFound(result: ResponseModel) {
                    callingApi=false
                }
            })
        }

    }

}
