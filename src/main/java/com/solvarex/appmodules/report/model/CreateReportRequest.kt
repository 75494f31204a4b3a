/*
 * Holds a report type and a report id, which starts at 0.
 */
package com.solvarex.appmodules.report.model

class CreateReportRequest {
    var reportType: String? = null

    var reportId: Int = 0
}
