/*
 * Reply to starting a job: a message plus a report type and id, where the id is 0 when absent.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

import com.google.gson.annotations.SerializedName

data class JobStartResponse(
    @SerializedName("reportType") var reportType: String? = "",
    @SerializedName("message") var message: String? = "",
    @SerializedName("reportId") var reportId: Int = 0,

    )
