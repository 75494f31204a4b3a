/*
 * Describes the JSON shape of a report creation response for Gson, which fills these classes by
 * reflection using the @SerializedName keys. The wrapper holds one report. The report links an
 * executor, a house with its society, locality and city, a job type, and two lists of sections
 * whose items carry attached files. The house also carries suggested sections and items. Two
 * @Transient fields hold layout bindings, so a parsed section or item can be tied to the row that
 * shows it while Gson skips those fields in both directions.
 */
package com.solvarex.appmodules.report.model

import com.solvarex.databinding.ItemInsectionBinding
import com.solvarex.databinding.ItemSectionBinding
import com.google.gson.annotations.SerializedName
import java.io.File

class CreateReportResponse {

    /**
     * Stays null when the response has no "report" key or sends it as null, so callers must check
     * it before reading any nested field.
     */
    @SerializedName("report")
    var report: Report? = null

    /**
     * Some constructor parameters lack defaults, so no no-arg constructor exists and Gson builds
     * instances without running it. A missing "comments", "reportSections" or "utilitiesSections"
     * key then leaves null rather than an empty list. isPublished and reportFile are typed Any?,
     * so Gson stores whatever the JSON holds, for example a Double for a number, a Boolean, a
     * String or a map for an object.
     */
    open class Report(
        @SerializedName("comments") var comments: List<String>? = emptyList(),
        @SerializedName("executionDate") var executionDate: String?,
        @SerializedName("executor") var executor: Executor?,
        @SerializedName("house") var house: House?,
        @SerializedName("id") var id: Int?,
        @SerializedName("isPublished") var isPublished: Any?,
        @SerializedName("reportFile") var reportFile: Any?,
        @SerializedName("reportId") var reportId: String?,
        @SerializedName("jobType") var jobType:JobType?,
        @SerializedName("reportType") var reportType: String?,
        @SerializedName("reportSections") var reportSections: List<ReportSection>? = emptyList(),
        @SerializedName("utilitiesSections") var utilitiesSections: List<ReportSection>? = emptyList()
    ) {
        data class Executor(
            @SerializedName("fullName") var fullName: String?,
            @SerializedName("id") var id: Int?,
            @SerializedName("shortName") var shortName: String?
        )

        /**
         * Like Report, this class has required parameters, so the ArrayList defaults of the two
         * suggestion lists apply only when code calls the constructor, not when Gson parses a
         * house lacking those keys. generalSuggestedReportItems reuses the item type of
         * SuggestedReportSection for items held directly on the house rather than inside a
         * section.
         */
        open class House(
            @SerializedName("bhk") var bhk: String?,
            @SerializedName("buildingCode") var buildingCode: String?,
            @SerializedName("buildingName") var buildingName: String?,
            @SerializedName("id") var id: Int?,
            @SerializedName("propertyManager") var propertyManager: PropertyManager?,
            @SerializedName("propertyType") var propertyType: String?,
            @SerializedName("society") var society: Society?,
            @SerializedName("suggestedReportSections") var suggestedReportSections: MutableList<SuggestedReportSection>? = ArrayList(),
            @SerializedName("generalSuggestedReportItems") var generalSuggestedReportItems: MutableList<SuggestedReportSection.SuggestedReportItem>? = ArrayList(),
            @SerializedName("unitNumber") var unitNumber: String?
        ) {

            /**
             * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps
             * these defaults for absent keys. An explicit JSON null still overwrites them, and
             * isUtilitiesSection can be true, false or null.
             */
            open class SuggestedReportSection(
                @SerializedName("isUtilitiesSection") var isUtilitiesSection: Boolean? = null,
                @SerializedName("name") var name: String? = null,
                @SerializedName("suggestedReportItems") var suggestedReportItems: List<SuggestedReportItem>? = emptyList()
            ) {
                open class SuggestedReportItem(
                    @SerializedName("name") var name: String?
                )
            }


            open class PropertyManager(
                @SerializedName("email") var email: String?,
                @SerializedName("fullName") var fullName: String?,
                @SerializedName("id") var id: Int?,
                @SerializedName("phoneNumbers") var phoneNumbers: List<PhoneNumber>? = emptyList(),
                @SerializedName("shortName") var shortName: String?
            ) {
              open class PhoneNumber (
                    @SerializedName("countryCode") var countryCode: String?,
                    @SerializedName("id") var id: Int?,
                    @SerializedName("isPrimary") var isPrimary: Boolean?,
                    @SerializedName("number") var number: String?
                )
            }
            /**
             * Society, Locality and City all have full defaults, so a missing "id" reads as 0
             * rather than null and a missing "name" reads as an empty string.
             */
            open class Society(
                @SerializedName("id") var id: Int = 0,
                @SerializedName("locality") var locality: Locality? = null,
                @SerializedName("name") var name: String? = ""
            ) {
                open class Locality(
                    @SerializedName("city") var city: City? = null,
                    @SerializedName("id") var id: Int = 0,
                    @SerializedName("name") var name: String? = ""
                ) {
                   open class City(
                        @SerializedName("id") var id: Int = 0,
                        @SerializedName("name") var name: String? = ""
                    )
                }
            }
        }




        /**
         * bindingItem compiles to a transient field, which Gson excludes by default, so it stays
         * null after parsing until code sets it. reportSectionFiles holds ReportItemFile objects,
         * the same type used for item attachments.
         */
        class ReportSection(
            @SerializedName("comments")
            var comments: List<String>? = emptyList(),
            @SerializedName("id")
            var id: Int? = null,
            @SerializedName("name")
            var name: String = "",
            @SerializedName("reportItems")
            var reportItems: ArrayList<ReportItem>? = ArrayList(),
            @Transient
            var bindingItem : ItemSectionBinding? =null,
            @SerializedName("reportSectionFiles")
            var reportSectionFiles:ArrayList<ReportItemFile>? =ArrayList()
        )

        /**
         * All three fields default to null, and each stays null when its key is absent.
         */
        class ReportSectionFile (
                @SerializedName("identifier")
                var identifier: String? = null,
                @SerializedName("url")
                var url: String? = null,
                @SerializedName("id")
                var id: Int? = null
        )


        /**
         * comment and name default to empty strings for missing keys. A JSON null still stores
         * null in them despite their non-null Kotlin type, because Gson sets fields reflectively.
         * bindingReportItem is skipped by Gson in the same way as the section binding.
         */
        open class ReportItem(
            @SerializedName("comment")
            var comment: String = "",
            @SerializedName("count")
            var count: Int? = null,
            @SerializedName("id")
            var id: Int? = null,
            @SerializedName("name")
            var name: String = "",
            @SerializedName("reportItemFiles")
            var reportItemFiles: ArrayList<ReportItemFile>? = ArrayList(),
            @SerializedName("status")
            var status: String? = null,
            @Transient
            var bindingReportItem : ItemInsectionBinding? =null
        )


         /**
          * file and fileUploaded are not transient, so Gson reads and writes them under the keys
          * "File" and "FileUploaded".
          */
         open class ReportItemFile(
            @SerializedName("id")
            var id: Int? = null,
            @SerializedName("identifier")
            var identifier: String? = null,
             @SerializedName("url")
             var url: String? = null,
             @SerializedName("File")
             var file: File?= null,
             @SerializedName("FileUploaded")
        var fileUploaded: Boolean=false
        )

        /**
         * No parameter has a default, so Gson bypasses the constructor and each of the four
         * strings is null when its key is absent.
         */
        open class JobType(
                @SerializedName("code") var code:String?,
                @SerializedName("name") var name:String?,
                @SerializedName("tagBackgroundColorCode") var tagBackgroundColorCode:String?,
                @SerializedName("tagTextColorCode") var tagTextColorCode:String?
        )
    }

}
