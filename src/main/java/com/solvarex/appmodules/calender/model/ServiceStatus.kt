/*
 * Gson-mapped holder of three nullable strings that default to empty, plus an untyped customData
 * value.
 */
package com.solvarex.appmodules.calender.model

import com.google.gson.annotations.SerializedName

class ServiceStatus(
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("ctaText")
    var ctaText: String? = "",
    @SerializedName("pageName")
    var pageName: String? = "",
    @SerializedName("customData")
    var customData: Any? = null
)
