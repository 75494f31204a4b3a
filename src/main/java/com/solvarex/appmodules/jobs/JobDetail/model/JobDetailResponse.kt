/*
 * Gson-mapped reply for one job's details, pairing the job with an optional report sync request.
 * The nested Job carries permission flags for accepting, rejecting, rescheduling, saving, starting
 * execution, marking a terminal status and starting a report. It also holds state flags, raw time
 * strings, its house, report, type and contacts. Every constructor parameter has a default, so
 * Kotlin emits a no-argument constructor and keys missing from the JSON keep these defaults.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

import com.solvarex.appmodules.calender.model.House
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.model.SyncReportRequest
import com.google.gson.annotations.SerializedName

/**
 * Both parts default to null, so callers must check job before reading its fields.
 */
open class JobDetailResponse(
    @SerializedName("job")
    var job: Job? = null,
    @SerializedName("syncReportRequest")
    var syncReportRequest: SyncReportRequest? = null
) {

    /**
     * The permission and state flags are read exactly as the JSON gives them, with nothing derived
     * here. Times stay unparsed strings, and additionalDetails and contacts default to empty lists
     * rather than null.
     */
    open class Job(
        @SerializedName("jobSavedOffline")
        var jobSavedOffline: Boolean = false,
        @SerializedName("additionalDetails")
        var additionalDetails: List<AdditionalDetail> = ArrayList(),
        @SerializedName("description")
        var description: String? = "",
        @SerializedName("house")
        var house: House? = null,
        @SerializedName("report")
        var report: CreateReportResponse.Report? = null,
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("isAllowedToMarkExecutionStart")
        var isAllowedToMarkExecutionStart: Boolean = false,
        @SerializedName("isAllowedToMarkTerminalStatus")
        var isAllowedToMarkTerminalStatus: Boolean = false,
        @SerializedName("isAllowedToReject")
        var isAllowedToReject: Boolean = false,
        @SerializedName("isAllowedToAccept")
        var isAllowedToAccept: Boolean = false,
        @SerializedName("isAllowedToSave")
        var isAllowedToSave: Boolean = false,
        @SerializedName("isAllowedToReschedule")
        var isAllowedToReschedule: Boolean = false,
        @SerializedName("isOverdue")

        var isOverdue: Boolean = false,
        @SerializedName("isAllowedToStartReport")
        var isAllowedToStartReport: Boolean = false,
        @SerializedName("isInProgress")
        var isInProgress: Boolean = false,
        @SerializedName("isRescheduled")
        var isRescheduled: Boolean = false,
        @SerializedName("jobType")
        var jobType: JobType? = null,
        @SerializedName("latestAssignmentId")
        var latestAssignmentId: Int = 0,
        @SerializedName("startDatetime")
        var startDatetime: String? = "",
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("jobStartTime")
        var jobStartTime: String? = "",
        @SerializedName("jobCompleteTime")
        var jobCompleteTime: String? = "",
        @SerializedName("contacts") var contacts: List<Contacts> = ArrayList()


        ) {

        // A free-form key and value pair; lists of these are stored as JSON text through
        // JobDetailTypeConverts.
        open class AdditionalDetail(
            @SerializedName("key")
            var key: String? = "",
            @SerializedName("value")
            var value: String? = ""
        )

        // Pairs a report type name with a report id that stays null when absent.
        open class Report(
            @SerializedName("reportType")
            var reportType: String? = "",

            @SerializedName("reportId")
            var reportId: Int? = null

        )
    }

    /**
     * Job category with a code, a display name and tag colour codes kept as plain strings.
     */
    open class JobType(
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
