/*
 * Handles the completion of one file upload. It writes the returned url and id into the matching
 * file inside the SyncReportRequest report, copies that report's sections onto the activity's job
 * and saves the job locally. It then drops the finished entry and hands the remaining list back to
 * the activity's uploadPhotoOneByOne. Each call shortens wrapperFiles by one, so uploads proceed
 * as a chain driven by these completions.
 */
package com.solvarex.appmodules.jobs.JobDetail.view

import com.solvarex.appmodules.jobs.JobDetail.model.WrapperFileObject
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.model.SyncReportRequest
import com.solvarex.utils.copyOf
import com.solvarex.utils.saveFileToLocal

internal class UploadPhotoLambda(
    private val item: WrapperFileObject,
    private val data: SyncReportRequest.Report,
    private val activity: JobDetailActivity,
    private val wrapperFiles: ArrayList<WrapperFileObject>
) : (CreateReportResponse.Report.ReportItemFile) -> Unit {

    override fun invoke(it: CreateReportResponse.Report.ReportItemFile) {
        var reportSection: CreateReportResponse.Report.ReportSection? = null

        val reportSectionPosition = item.reportSectionPosition
        val isUtilityObj = item.isUtilityObj

        // The utility flag picks which section list the position indexes into; if the chosen list
        // is null or empty, reportSection stays null and no file is updated.
        if (isUtilityObj.not() && data.reportSections.isNullOrEmpty().not()) {
            reportSection = data.reportSections!!.get(reportSectionPosition)
        } else if (item.isUtilityObj && data.utilitiesSections.isNullOrEmpty()
                .not()
        ) {
            reportSection = data.utilitiesSections!!.get(reportSectionPosition)
        }

        if (item.nestedReportItemObj != null && reportSection != null) {
            if (reportSection.reportItems.isNullOrEmpty().not()) {
                val index = reportSection.reportItems?.indexOf(
                    item.nestedReportItemObj
                )
                // The nested item is found with indexOf, which compares by equals within the
                // section, and then its file at nestedReportFilePosition is updated.
                val reportItem = reportSection.reportItems?.get(index!!)

                if (reportItem?.reportItemFiles.isNullOrEmpty().not()) {
                    val reportItemFile = reportItem?.reportItemFiles?.get(item.nestedReportFilePosition)
                    reportItemFile?.url = it.url
                    reportItemFile?.id = it.id
                    reportItemFile?.fileUploaded = true
                    reportItemFile?.file = null
                }
            }
        } else if (reportSection != null) {
            // Section-level files are updated only when a file position was set, since -1 means
            // none.
            if (reportSection.reportSectionFiles.isNullOrEmpty().not() && item.nestedReportFilePosition != -1) {
                val reportFile: CreateReportResponse.Report.ReportItemFile =
                    reportSection.reportSectionFiles!!.get(item.nestedReportFilePosition)
                reportFile.fileUploaded = true
                reportFile.url = it.url
                reportFile.id = it.id
            }
        }

        // Sections are copied into the job's report only when they are non-empty, so an empty list
        // in data leaves the job's existing sections in place.
        if (activity.jobDetailObj != null && activity.jobDetailObj?.job != null && activity.jobDetailObj?.job?.report != null) {
            if (data.utilitiesSections.isNullOrEmpty().not()) {
                activity.jobDetailObj?.job?.report!!.utilitiesSections =
                    data.utilitiesSections?.copyOf() as MutableList<CreateReportResponse.Report.ReportSection>
            }
            if (data.reportSections.isNullOrEmpty().not()) {
                activity.jobDetailObj?.job?.report!!.reportSections =
                    data.reportSections?.copyOf() as MutableList<CreateReportResponse.Report.ReportSection>
            }

            if (activity.jobDetailObj != null) {
                saveFileToLocal(activity, activity.jobDetailObj!!)
            }
        }

        // Removing the finished entry before the next call keeps it out of the list passed on.
        wrapperFiles.remove(item)

        activity.uploadPhotoOneByOne(wrapperFiles, data)
    }
}
