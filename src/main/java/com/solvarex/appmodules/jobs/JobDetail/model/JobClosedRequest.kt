/*
 * Request body naming a job and the terminal status to set.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

class JobClosedRequest {
    var jobId :Int? = 0
    var terminalStatus:String? = ""

}
