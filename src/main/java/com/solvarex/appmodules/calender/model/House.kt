/*
 * Models a house or unit record that Gson reads from JSON and writes back to it, with the society,
 * locality and city nested inside it, plus lists of owners and subscriptions and the latest
 * update. Each property gets its JSON key from @SerializedName and not from its Kotlin name. So
 * totalRentRevenue maps to "totalRentalRevenue" and owner maps to "owners". Because every
 * constructor parameter has a default, Kotlin generates a no-argument constructor. Gson uses it,
 * so keys missing from the JSON keep these defaults.
 */
package com.solvarex.appmodules.calender.model

import com.google.gson.annotations.SerializedName

/**
 * Data class, so equality and copy() compare and carry every field listed here, including the
 * nested objects and lists.
 */
data class House (
    @SerializedName( "isAllowedToInviteTenant") var isAllowedToInviteTenant:Boolean=false,
    @SerializedName( "isAllowedToInviteOwner") var isAllowedToInviteOwner:Boolean=false,
    @SerializedName( "buildingCode") var buildingCode: String?="",
    @SerializedName( "buildingName") var buildingName: String?="",
    @SerializedName( "id") var id: Int?=0,
    @SerializedName( "society") var society: Society?=null,
    @SerializedName( "unitNumber") var unitNumber: String?="",
    @SerializedName( "currentRent") var currentRent: Float=0F,
    @SerializedName( "currency") var currency: String?="",
    @SerializedName( "totalRentalRevenue") var totalRentRevenue: Float?=0F,
    @SerializedName( "owners") var owner: List<Owner>? =  arrayListOf(),
    @SerializedName( "pmsSubscriptions") var pmsSubscriptions:  List<PmsSubscriptions>? =  arrayListOf(),
    @SerializedName( "tenantLatestLease") var tenantLatestLease: TenantLatestLease?=null,
    @SerializedName( "latestUpdate") var latestUpdate: LatestUpdate?=null,
    @SerializedName( "propertyManagementStatus") var propertyManagementStatus:String?="",
    @SerializedName( "propertyType") var propertyType:String?="",
    @SerializedName( "bhk") var bhk:String?="",
    @SerializedName( "isEditable") var isEditable: Boolean=false,
    @SerializedName( "serviceStatus") var serviceStatus: ServiceStatus?=null,
    @SerializedName( "isCityEditable") var isCityEditable: Boolean=false,
    @SerializedName( "askForRentScheduleSetUp") var askForRentScheduleSetUp: Boolean=false,
    @SerializedName( "isAllowedToRequestForRentReceipt") var isAllowedToRequestForRentReceipt: Boolean=false,
    @SerializedName( "locationName") var locationName: String?="",
    @SerializedName( "locationType") var locationType: String?="",

    ) {
    // The society's name and its dotComDatabaseId, with the location one level down in locality.
    data class Society (
        @SerializedName( "locality")  var locality: Locality?=null,
        @SerializedName( "name") var name: String?="",
        @SerializedName( "dotComDatabaseId") var dotComDatabaseId: Int=0,
    ) {

        /**
         * Holds connectDatabaseId, a separate number from the society's dotComDatabaseId, and the
         * city one level further down.
         */
        data class Locality (
            @SerializedName( "city")     var city: City?=null,
            @SerializedName( "name") var name: String?="",
            @SerializedName( "connectDatabaseId") var connectDatabaseId: Int=0,
        ) {

            data class City (
                @SerializedName( "name") var name: String?="",
                @SerializedName( "id") var id: Int=0,
            )
        }
    }

    // A plain class rather than a data class, so two subscriptions with the same dates and id are
    // still unequal unless they are the same instance. Dates stay as raw strings and are not
    // parsed here.
    class PmsSubscriptions (
        @SerializedName( "startDate") var startDate: String?="",
        @SerializedName( "endDate") var endDate: String?="",
        @SerializedName( "id") var id: Int?=0,
    )

    // One entry of the "owners" array, with display fields such as fullName, shortName and
    // profilePicture.
    data class Owner (
        @SerializedName( "fullName") var fullName: String?="",
        @SerializedName( "id") var id: Int?=0,
        @SerializedName( "profilePicture") var profilePicture: String?="",
        @SerializedName( "shortName") var shortName: String?="",
        @SerializedName( "worksAs") var worksAs: String?="",
        @SerializedName( "worksAt") var worksAt: String?="",
    )

    // A code and a text pair, both read as plain strings.
    data class LatestUpdate (
        @SerializedName( "code") var code: String?="",
        @SerializedName( "text") var text: String?="",
    )
}
