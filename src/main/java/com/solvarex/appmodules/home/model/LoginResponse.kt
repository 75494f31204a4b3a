/*
 * Maps the server's login JSON through Gson: the user object becomes UserData, which holds profile
 * text plus lists of bank accounts, documents and phone numbers, each field matched to its JSON
 * key by SerializedName. UserData extends BaseObservable for data binding, though no setter here
 * sends a change notification.
 */
package com.solvarex.appmodules.home.model

import androidx.databinding.BaseObservable

import com.google.gson.annotations.SerializedName

/**
 * This is used to get the Data from serverSide.
 */
class LoginResponse {


    /**
     * Stays null when the JSON has no user key, so callers must check it before reading profile
     * fields.
     */
    @SerializedName("user")
    var userData: UserData? = null

    inner class UserData : BaseObservable() {

        /**
         * Stays 0 when the JSON omits id.
         */
        @SerializedName("id")
        var id:Int=0

        @SerializedName("email")
        var email: String? = ""


        @SerializedName("shortName")
        var shortName: String? = ""

        @SerializedName("fullName")
        var fullName: String? = ""

        @SerializedName("profilePicture")
        var profilePicture: String? = ""

        @SerializedName("worksAs")
        var worksAs: String? = ""

        @SerializedName("worksAt")
        var worksAt: String? = ""

        /**
         * Declared nullable, unlike documents and phoneNumbers, so callers must null-check it
         * before iterating.
         */
        @SerializedName("bankAccounts")
        var bankAccounts:List<BankAccounts>? = ArrayList()

        @SerializedName("documents")
        var documents:List<Documents> = ArrayList()

        @SerializedName("phoneNumbers")
        var phoneNumbers:List<PhoneNumbers> = ArrayList()

        /**
         * Starts null rather than empty, so it is null whenever the JSON omits subCategories.
         */
        @SerializedName("subCategories")
        var subCategories: Array<String>? = null

        inner class PhoneNumbers{
            @SerializedName("id")
            var id: Int=0

            @SerializedName("countryCode")
            var countryCode: String?=""

            @SerializedName("number")
            var number: String?=""

            @SerializedName("isPrimary")
            var isPrimary: Boolean=false
        }

        inner class Documents {

            @SerializedName("id")
            var id: Int=0

            @SerializedName("documentNumber")
            var documentNumber: String? = ""

            @SerializedName("name")
            var name: String? = ""

            @SerializedName("file")
            var file: String? = ""

            /**
             * The JSON key isVerified lands in a property named verified; being a nullable Boolean
             * it can be true, false or null.
             */
            @SerializedName("isVerified")
            var verified: Boolean? = false
        }

        inner class BankAccounts {
            @SerializedName("id")
            var id: Int=0

            @SerializedName("accountNumber")
            var accountNumber: String? = ""

            @SerializedName("ifsc")
            var ifsc: String? = ""

            /**
             * The only non-null text field in this class; it starts as an empty string.
             */
            @SerializedName("bankName")
            var bankName: String = ""
            @SerializedName("branch")
            var branch: String? = ""
            @SerializedName("accountHolderName")
            var accountHolderName: String? = ""
            @SerializedName("currency")
            var currency: String? = ""
            /**
             * Reads the JSON key isPrimary, as PhoneNumbers does, but here the value is nullable
             * and named primary.
             */
            @SerializedName("isPrimary")
            var primary: Boolean? = false
        }
    }
    }
