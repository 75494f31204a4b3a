/*
 * Holds a user profile read or written by Gson under the given JSON keys. Every field is nullable.
 * Phone numbers reuse the login response's phone number type and default to null.
 */
package com.solvarex.appmodules.profile.model

import com.solvarex.appmodules.home.model.LoginResponse
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class UserProfile(
    @SerializedName("email")
    var email: String?,  @SerializedName("fullName")
    var fullName: String?,@SerializedName("id")
    var id: Int?,@SerializedName("profilePicture")
    var profilePicture: String?,@SerializedName("shortName")
    var shortName: String?,@SerializedName("worksAs")
    var worksAs: String?,@SerializedName("worksAt")
    var worksAt: String?, @SerializedName("phoneNumbers")    var phoneNumbers: ArrayList<LoginResponse.UserData.PhoneNumbers>? = null
)
