/*
 * Room type converters that turn additional-detail lists into Gson JSON text and back.
 */
package com.solvarex.appmodules.jobs.JobDetail.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Collections

class JobDetailTypeConverts {
    @TypeConverter
    fun stringToListServer(data: String?): List<JobDetailResponse.Job.AdditionalDetail>? {
        // A null column reads back as an empty list, not null.
        if (data == null) {
            return Collections.emptyList()
        }
        // The TypeToken keeps the generic element type, so Gson builds AdditionalDetail objects
        // instead of maps.
        val listType: Type = object : TypeToken<List<JobDetailResponse.Job.AdditionalDetail?>?>() {}.type
        return Gson().fromJson<List<JobDetailResponse.Job.AdditionalDetail>>(data, listType)
    }

    @TypeConverter
    fun listServerToString(someObjects: List<JobDetailResponse.Job.AdditionalDetail>?): String? {
        return Gson().toJson(someObjects)
    }

}
