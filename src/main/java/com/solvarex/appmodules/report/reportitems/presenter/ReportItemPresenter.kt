/*
 * Uploads one photo file as a multipart part and, when the server answers with a file id, hands
 * the caller a new report item file holding that id and url. The MIME type comes from the file's
 * extension, the file becomes the request body, and that body is stored under a part key that
 * carries the file name. The request is only sent when a header map exists, and a progress dialog
 * is shown for it. The listener runs only on a success that has a file id, and no-record or error
 * responses produce no callback.
 */
package com.solvarex.appmodules.report.reportitems.presenter

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.solvarex.appmodules.remote.ZalrovexClientApi
import com.solvarex.appmodules.remote.RetrofitCallback
import com.solvarex.appmodules.report.model.CreateReportResponse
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

class ReportItemPresenter(var context: Context) {

    fun uploadUserCreateRequestPhotos(compressedFile: File, listener :(data :CreateReportResponse.Report.ReportItemFile) -> Unit) {

        val photoUri = Uri.fromFile(compressedFile)
        var requestBodyPhoto: RequestBody? = null
        val type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(photoUri.toString())
            )

        // A file with no usable extension, such as "photo", gets a null type here and is sent as
        // image/jpeg.
        val strType = if (type.isNullOrEmpty()) "image/jpeg" else type
        requestBodyPhoto = RequestBody.create(
            MediaType.parse(strType),
            compressedFile!!
        )

        val multipartBody = HashMap<String, RequestBody>()
        // The key adds a filename attribute after the part name "files", so a header that wraps
        // this key in quotes carries both; for example, a.jpg gives files"; filename="a.jpg.
        multipartBody.put(
            String.format(
                Locale.getDefault(),
                "files\"; filename=\"%s",
                compressedFile?.name
            ), requestBodyPhoto
        )

        val header = createHashMapHeader(context)
        // A null header map means no progress is shown and no upload request is made.
        header?.let {
            val dialog = Logger.showProgressDialog(context)
            val api = ZalrovexClientApi(context).instance
                .apiInterface
            val endPoint: String = Constant.updateRequestPhoto()

            val call = api.updateCreateReportPhoto(endPoint,it,multipartBody)
            call.enqueue(object :RetrofitCallback<UploadPhotoResponse>(context,dialog!!,false)
            {
                override fun onSuccess(response: UploadPhotoResponse, headers: Headers) {
                    // Without a file id the caller is never called back, so it cannot tell this
                    // case apart from a request that is still pending.
                    if (response.fileId != null) {
                        val reportItemFile = CreateReportResponse.Report.ReportItemFile()
                        reportItemFile?.id  = response.fileId
                        reportItemFile?.url = response.url
                        listener.invoke(reportItemFile)
                    }
                }

                override fun onNoRecordFound(response: ResponseModel) {

                }

                override fun onError() {

                }

            })
        }


    }
}
