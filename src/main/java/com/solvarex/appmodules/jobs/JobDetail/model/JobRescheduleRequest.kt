/*
 * Request body that moves a job to a new start time, with remarks.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

class JobRescheduleRequest {
    var jobId: Int? = 0
    var remarksCategory: String? = ""
    var remarks: String? = ""
    var startDatetime: String? = ""
}
