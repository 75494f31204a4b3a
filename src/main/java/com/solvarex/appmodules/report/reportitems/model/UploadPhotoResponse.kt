/*
 * Holds the Gson-mapped result of a photo upload, mapping the JSON key id onto fileId alongside
 * url and message.
 */
package com.solvarex.appmodules.report.reportitems.model

import com.google.gson.annotations.SerializedName

data class UploadPhotoResponse(
        @SerializedName("id")
        var fileId: Int? = 0,
        @SerializedName("url")
        var url: String? = "",
        @SerializedName("message")
        var message: String? = ""
)
