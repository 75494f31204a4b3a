/*
 * Nullable string holder for a job id, its terminal status and two timestamps.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

class SyncApiRequest {
    var jobId: String? = null

    var terminalStatusMarkedAt: String? = null

    var executionStartDatetime: String? = null

    var terminalStatus: String? = null

}
