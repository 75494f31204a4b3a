/*
 * Request body that starts a job's execution at coordinates defaulting to 0.0.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

class JobStartRequest {
    var jobId: Int? = 0
    var executionStartLatitude: Double = 0.0
    var executionStartLongitude: Double = 0.0

}
