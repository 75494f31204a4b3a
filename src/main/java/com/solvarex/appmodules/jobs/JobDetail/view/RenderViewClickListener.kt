package com.solvarex.appmodules.jobs.JobDetail.view

import android.view.View

import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse

internal class RenderViewClickListener(private val job: JobDetailResponse.Job,
                                       private val activity: JobDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Jobs with no report, or an untyped report, always open the start dialog. A typed report
        // whose checks fail makes the click do nothing.
        if (job.report != null && job.report?.reportType.isNullOrEmpty().not()) {
            // A typed report may only be started once its sync request exists and the status is valid
            if (activity.jobDetailObj?.syncReportRequest != null && activity.validateStatus()) {
                activity.showStartDialog(2)
            }
        } else {
            activity.showStartDialog(2)
        }
    }
}
