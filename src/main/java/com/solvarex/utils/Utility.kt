/*
 * Joins optional address parts into one display string, skipping null or empty parts.
 */
package com.solvarex.utils

import kotlin.jvm.JvmStatic

object Utility {

    @JvmStatic
    fun getBuildingName(buildingName: String?, buildingStreet: String?): String {
        var buildingData = ""
        if (!buildingName.isNullOrEmpty()) {
            // The dash is kept without a street, e.g. " Tower " and null give "Tower-".
            buildingData = buildingData + buildingName.trim() + "-"
        }
        if(!buildingStreet.isNullOrEmpty()) {
            buildingData += buildingStreet.trim()
        }
        return buildingData
    }

    @JvmStatic
    fun getLocalityCity(locality: String?, city: String?): String {
        var locCity = ""
        if(!locality.isNullOrEmpty()) {
            // Parts here are not trimmed, e.g. "Park" and null give "Park, ".
            locCity = locality + ", "
        }
        if(!city.isNullOrEmpty()) {
            locCity += city
        }
        return locCity
    }
}
