/*
 * Gson-mapped contact for a job, with a name, email, identity and any number of phone numbers,
 * each carrying its own country code, id and primary flag.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

import com.google.gson.annotations.SerializedName

open class Contacts(
    @SerializedName("fullName") var fullName: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("identity") var identity: String? = "",
    @SerializedName("phoneNumbers") var phoneNumbers: List<PhoneNumbers> = ArrayList()
) {

    open class PhoneNumbers(
        @SerializedName("countryCode") var countryCode: String? = "",
        @SerializedName("id") var id: Int = 0,
        @SerializedName("isPrimary") var isPrimary: Boolean = false,
        @SerializedName("number") var number: String? = "",
    )
}
