package com.solvarex.appmodules.calender.model

/**
 * Filters for the jobs list; CalenderPresenter sends them as query parameters.
 */
class JobsRequest {
    var limit: Int = 0

    var offset: Int = 0

    var minimumStartDatetime: String? = null

    var maximumStartDatetime: String? = null

    var state: String? = null

    var acknowledged: Int? = null

    var acknowledgementStatus: String? = null

    var order: String? = null
}
