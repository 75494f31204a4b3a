/*
 * Holds the body for syncing a report. Its nested Report reuses CreateReportResponse's section
 * type for both report and utilities sections.
 */
package com.solvarex.appmodules.report.model

class SyncReportRequest {
    var report: Report? = null

    class Report {
        var reportType: String? = null

        var jobId: Int? = null

        var comments: ArrayList<String>? = null

        var reportSections: List<CreateReportResponse.Report.ReportSection>? = null

        var executionDate: kotlin.String? = null

        var utilitiesSections: List<CreateReportResponse.Report.ReportSection>? = null
    }
}
