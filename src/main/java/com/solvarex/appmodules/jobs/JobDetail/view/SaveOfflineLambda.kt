/*
 * Callback for a fetched JobDetailResponse that, when read and write permissions are granted,
 * marks the job saved offline, stores it locally, shows a toast and makes it the activity's
 * current job.
 */
package com.solvarex.appmodules.jobs.JobDetail.view

import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.utils.Logger
import com.solvarex.utils.checkReadWritePermissions
import com.solvarex.utils.saveFileToLocal

internal class SaveOfflineLambda(private val activity: JobDetailActivity) : (JobDetailResponse) -> Unit {

    override fun invoke(it: JobDetailResponse) {
        if (checkReadWritePermissions(activity)) {
            // The flag is set before saving, so the stored copy carries it.
            it.job?.jobSavedOffline = true

            saveFileToLocal(activity, it)
            Logger.toast(activity, "Job Saved Offline !!")
            activity.jobDetailObj = it
            activity.refreshScreens()
        }

    }
}
