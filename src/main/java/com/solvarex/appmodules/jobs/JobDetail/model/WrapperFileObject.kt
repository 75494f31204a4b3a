/*
 * Locates one report file inside a report by section index, a utility-or-report flag, an optional
 * nested item and a file index.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

import com.solvarex.appmodules.report.model.CreateReportResponse

class WrapperFileObject {
    var reportFile: CreateReportResponse.Report.ReportItemFile? = null
    var isUtilityObj: Boolean = false
    var reportSectionPosition: Int = 0
    var nestedReportItemObj: CreateReportResponse.Report.ReportItem? = null
    /**
     * -1 marks that no file index has been set.
     */
    var nestedReportFilePosition: Int = -1
}
