/*
 * Lets a listener trigger a reload or open a job's details.
 */
package com.solvarex.appmodules.jobs.JobType.callback

import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse

interface RefreshJobCallback {
    fun refresh()
    fun loadDetailScreen(jobObj: JobDetailResponse.Job)
}
