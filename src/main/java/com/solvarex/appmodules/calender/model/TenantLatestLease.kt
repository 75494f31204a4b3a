/*
 * Gson-mapped lease record with start and end dates kept as unparsed strings and an id defaulting
 * to 0.
 */
package com.solvarex.appmodules.calender.model

import com.google.gson.annotations.SerializedName

data class TenantLatestLease(
    @SerializedName("leaseStartDate")
    var leaseStartDate: String? = "",
    @SerializedName("leaseEndDate")
    var leaseEndDate: String? = "",
    @SerializedName("id")
    var id: Int? = 0
)
