/*
 * Describes a Gson-mapped job listing payload: a list of job records with an unacknowledged count,
 * plus a nested job shape carrying house, type, start time and acceptance flags. JSON keys come
 * from each SerializedName annotation.
 */
package com.solvarex.appmodules.jobs.JobType.model

import com.solvarex.appmodules.calender.model.House
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.google.gson.annotations.SerializedName

data class JobTypeResponse(
        @SerializedName("jobs")
        var jobs: List<JobDetailResponse.Job> = ArrayList(),
        @SerializedName("unacknowledgedJobsCount")
        var unacknowledgedJobsCount : Int = 0
) {

    data class Job(
            @SerializedName("house")
            var house: House?,
            @SerializedName("id")
            var id: Int = 0,
            @SerializedName("jobType")
            var jobType: JobType?,
            @SerializedName("startDatetime")
            var startDatetime: String?,
            @SerializedName("title")
            var title: String? = "",
            @SerializedName("latestAssignmentId")
            var latestAssignmentId : Int = 0,
            @SerializedName("isOverdue")
            var isOverdue : Boolean = false,
            @SerializedName("isAllowedToAccept")
            var isAllowedToAccept : Boolean = false
    ) {

        /**
         * Tag colour codes are kept as raw strings; only code is non-nullable, and it defaults to
         * empty.
         */
        data class JobType(
                @SerializedName("code")
                var code: String = "",
                @SerializedName("name")
                var name: String? = "",
                @SerializedName("tagBackgroundColorCode")
                var tagBackgroundColorCode: String? = "",
                @SerializedName("tagTextColorCode")
                var tagTextColorCode: String? = ""
        )
    }

}
