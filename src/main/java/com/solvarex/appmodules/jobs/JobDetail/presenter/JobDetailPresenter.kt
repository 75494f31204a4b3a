/*
 * Sends job actions to the remote API: accept or reject, save for offline use, start, reschedule,
 * close, fetch details, sync a report, sync, and photo upload. Each method first builds the header
 * map with createHashMapHeader. When that map is null the method returns quietly, with no dialog
 * and no listener call. Otherwise it shows a progress dialog and enqueues an asynchronous call
 * through a new ZalrovexClientApi built from the same context. Only onSuccess forwards a result to
 * the listener, so on an error or a no-record reply the caller gets no callback at all.
 */
package com.solvarex.appmodules.jobs.JobDetail.presenter

import android.content.Context
import android.location.Location
import android.net.Uri
import android.webkit.MimeTypeMap
import com.solvarex.appmodules.jobs.JobDetail.model.JobClosedRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.jobs.JobDetail.model.JobRescheduleRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobStartRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobStartResponse
import com.solvarex.appmodules.jobs.JobDetail.model.SyncApiRequest
import com.solvarex.appmodules.jobs.JobType.model.AcceptJobRequest
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.model.SyncReportRequest
import com.solvarex.appmodules.report.reportitems.model.UploadPhotoResponse
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.ResponseModel
import com.solvarex.utils.createHashMapHeader
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap
import java.util.Locale

/**
 * The context is the only state the methods share. It is used for the header map, the progress
 * dialog, the API client and every RetrofitCallback.
 */
class JobDetailPresenter(var context: Context) {

    /**
     * The status string goes out unchanged as acknowledgementStatus. The listener receives the
     * server's ResponseModel.
     */
    fun callAcceptRejectApi(
            id: Int,
            status: String,
            remark: String?,
            listener: (responseData: ResponseModel) -> Unit
    ) {
        // A null header map means the request is never sent. The listener then stays uncalled, so
        // a caller waiting on it gets no signal.
        val map = createHashMapHeader(context)
        if (map != null) {
            // The dialog is handed to RetrofitCallback with `!!`, so this call must return
            // non-null or the method throws before anything is sent.
            val progress = Logger.showProgressDialog(context)
            var acceptJobRequest = AcceptJobRequest()
            acceptJobRequest.acknowledgementStatus = status
            // A null or empty remark leaves acknowledgementStatusRemarks at whatever
            // AcceptJobRequest sets by default. Only a non-blank value from the caller overrides
            // it.
            if (!remark.isNullOrEmpty()) {
                acceptJobRequest.acknowledgementStatusRemarks = remark
            }
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .changeAcknowledgementStatus(map, id, acceptJobRequest)
            call.enqueue(object : RetrofitCallback<ResponseModel>(context, progress!!, false) {
                override fun onSuccess(result: ResponseModel, headers: Headers) {
                    listener(result)
                }

                // The failure hooks are empty in this method and in every method below. Any error
                // or no-record reply ends without calling the listener.
                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * The value from Constant.saveJobDetail() is sent together with the headers and the job id.
     * The full JobDetailResponse goes to the listener.
     */
    fun callSaveJobOfflineApi(id: Int, listener: (responseData: JobDetailResponse) -> Unit) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .saveJobDetail(Constant.saveJobDetail(), map, id)
            call.enqueue(object : RetrofitCallback<JobDetailResponse>(context, progress!!, false) {
                override fun onSuccess(result: JobDetailResponse, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }


    /**
     * Location is optional. When it is null the request carries only the job id, and both
     * execution-start coordinates stay at their defaults.
     */
    fun callStartJobApi(id: Int, location: Location?, listener: (responseData: JobStartResponse) -> Unit) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            var jobStartRequest = JobStartRequest()
            jobStartRequest.jobId = id
            if (location != null) {
                // Latitude and longitude are copied from the same Location object, so they always
                // describe one position fix.
                jobStartRequest.executionStartLatitude = location.latitude
                jobStartRequest.executionStartLongitude = location.longitude

            }
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .markExecutionStart(map, jobStartRequest)
            call.enqueue(object : RetrofitCallback<JobStartResponse>(context, progress!!, false) {
                override fun onSuccess(result: JobStartResponse, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * The caller builds the reschedule request in full, and it is sent as given with no fields
     * added or checked here.
     */
    fun callRescheduleJobApi(
            jobRescheduleRequest: JobRescheduleRequest,
            listener: (responseData: ResponseModel) -> Unit
    ) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .jobReschedule(map, jobRescheduleRequest)
            call.enqueue(object : RetrofitCallback<ResponseModel>(context, progress!!, false) {
                override fun onSuccess(result: ResponseModel, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * Only the job id changes from call to call. The terminal status is always the fixed string
     * set below.
     */
    fun callClosedJobApi(id: Int, listener: (responseData: ResponseModel) -> Unit) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            var jobClosedRequest = JobClosedRequest()
            jobClosedRequest.jobId = id
            jobClosedRequest.terminalStatus = "YES"
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .markTerminalStatus(map, jobClosedRequest)
            call.enqueue(object : RetrofitCallback<ResponseModel>(context, progress!!, false) {
                override fun onSuccess(result: ResponseModel, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * This follows the same path as callSaveJobOfflineApi, but uses getJobDetail and the value
     * from Constant.getJobDetail().
     */
    fun callDetailApi(id: Int, listener: (responseData: JobDetailResponse) -> Unit) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .getJobDetail(Constant.getJobDetail(), map, id)
            call.enqueue(object : RetrofitCallback<JobDetailResponse>(context, progress!!, false) {
                override fun onSuccess(result: JobDetailResponse, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * The caller's SyncReportRequest is sent with the value from Constant.syncReport(). The
     * resulting CreateReportResponse is passed to the listener.
     */
    fun callSyncReportApi(
            syncReportRequest: SyncReportRequest,
            listener: (responseData: CreateReportResponse) -> Unit
    ) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .syncReport(Constant.syncReport(), map, syncReportRequest)
            call.enqueue(object : RetrofitCallback<CreateReportResponse>(context, progress!!, false) {
                override fun onSuccess(result: CreateReportResponse, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * The caller's SyncApiRequest is sent with the value from Constant.syncApiReport(). The
     * listener gets the plain ResponseModel.
     */
    fun callSyncApi(syncApiRequest: SyncApiRequest, listener: (responseData: ResponseModel) -> Unit) {
        val map = createHashMapHeader(context)
        if (map != null) {
            val progress = Logger.showProgressDialog(context)
            val call = ZalrovexClientApi(context).instance
                    .apiInterface
                    .syncApiReport(Constant.syncApiReport(), map, syncApiRequest)
            call.enqueue(object : RetrofitCallback<ResponseModel>(context, progress!!, false) {
                override fun onSuccess(result: ResponseModel, headers: Headers) {
                    listener(result)
                }

                override fun onError() {
                }

                override fun onNoRecordFound(result: ResponseModel) {
                }

            })

        }
    }

    /**
     * Uploads a photo file and passes the returned file id and url to the listener.
     * @param compressedFile  : photo file
     */
    fun uploadUserCreateRequestPhotos(
            compressedFile: File,
            listener: (responseData: CreateReportResponse.Report.ReportItemFile) -> Unit
    ) {
        // The MIME type comes from the file extension in the file URI. For example, "shot.png"
        // gives extension "png" and type "image/png".
        val uri = Uri.fromFile(compressedFile)
        var type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        // A file with no extension, or with one MimeTypeMap does not know, falls back to
        // "image/jpeg". This keeps MediaType.parse from receiving null.
        if (type.isNullOrEmpty()) {
            type = "image/jpeg"
        }
        val requestFile = RequestBody.create(MediaType.parse(type!!), compressedFile)
        val map = HashMap<String, RequestBody>()
        // The file name is folded into the part name. For "a.jpg" the key is `files";
        // filename="a.jpg`, so the multipart part is named "files" and carries the file name.
        map[String.format(Locale.getDefault(), "files\"; filename=\"%s", compressedFile.name)] = requestFile
        val headerMap = createHashMapHeader(context)
        // The request body is built before the headers are checked, but nothing is sent and no
        // dialog appears when the header map is null.
        if (headerMap == null) return
        val progress = Logger.showProgressDialog(context)
        val call = ZalrovexClientApi(context).instance
                .apiInterface
                .updateCreateReportPhoto(Constant.updateRequestPhoto(), headerMap, map)
        // Unlike the other methods, the dialog is passed here without a non-null assertion.
        call.enqueue(object : RetrofitCallback<UploadPhotoResponse>(context, progress, false) {
            override fun onSuccess(result: UploadPhotoResponse, headers: Headers) {
                // A success reply with a null fileId is dropped without calling the listener.
                // Otherwise the listener gets a new ReportItemFile holding the returned id and
                // url.
                if (result.fileId != null) {
                    val reportItemFile = CreateReportResponse.Report.ReportItemFile()
                    reportItemFile.id = result.fileId
                    reportItemFile.url = result.url
                    listener(reportItemFile)
                }
            }

            override fun onError() {
            }

            override fun onNoRecordFound(result: ResponseModel) {
            }

        })
    }

}
