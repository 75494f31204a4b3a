/*
 * Fetches one report from the remote API and passes the parsed response to a callback supplied by
 * the caller. callShowReportApi builds headers from the context, shows a progress dialog, fills a
 * CreateReportRequest and enqueues the call. Only a successful response reaches the listener;
 * no-record and error outcomes are ignored here.
 */
package com.solvarex.appmodules.report.presenter

import android.content.Context

import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.appmodules.report.model.CreateReportRequest
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.utils.Constant.getReport
import com.solvarex.utils.Logger
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.createHashMapHeader

import okhttp3.Headers

/**
 * Presenter class for fetching a report
 */
class CreateReportPresenter(var context: Context) {

    /**
     *  function for calling the report api and passing its response to the listener
     */
    fun callShowReportApi(reportId: Int, reportType: String?,
                          listener: (CreateReportResponse) -> Unit) {
        val params = createHashMapHeader(context)

        // When createHashMapHeader returns null, no request is made and the listener is never
        // called.
        if (params != null) {
            val progressDialog = Logger.showProgressDialog(context)
            val request = CreateReportRequest()
            request.reportType = reportType
            request.reportId = reportId
            val service = ZalrovexClientApi(context).instance
                    .apiInterface
            // A null reportType is sent as an empty string.
            val call = service.getReport(getReport(), params, request.reportId, request.reportType
                    ?: "")

            // The progress dialog is handed to RetrofitCallback, and the !! throws if
            // showProgressDialog returned null.
            call.enqueue(object : RetrofitCallback<CreateReportResponse>(context
                    , progressDialog!!, false) {
                override fun onNoRecordFound(apiResponse: ResponseModel) {

                }

                override fun onSuccess(result: CreateReportResponse, headers: Headers) {
                    listener.invoke(result)
                }

                override fun onError() {}
            })
        }
    }

}
