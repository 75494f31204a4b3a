/*
 * Holds an acknowledgement status, empty by default, and optional remarks, both nullable.
 */
package com.solvarex.appmodules.jobs.JobType.model

class AcceptJobRequest {
    var acknowledgementStatus : String? = ""

    var acknowledgementStatusRemarks : String? = null
}
