/*
 * Saves and reads session values, such as the auth token, user and master data, and FCM token
 * state, in one private SharedPreferences file. Every accessor reopens the file by name through
 * the given Context, so callers only need a Context and do not have to call anything first. Writes
 * go through apply(), which updates the in-memory copy at once and persists to disk in the
 * background. The companion's two fields hold only whatever the most recent call fetched.
 */
package com.solvarex.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Thin wrapper over one private SharedPreferences file, "ZALROVEX_PM_PREF". Every key below lives in
 * that file, so renaming a key or the file orphans values saved earlier.
 */
class Preference {

    companion object {

        /**
         * Each method that uses these fields assigns them first, so they never carry state from
         * one call to the next and are never read before being set.
         */
        private lateinit var settings: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor

        /**
         * All setters share this pattern: apply() makes the new value visible to the getters right
         * away, while the disk write happens later.
         */
        fun setToken(context: Context, tokenId: String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("token", tokenId)
            editor.apply()
        }

        fun getToken(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            // Returns null when the key was never set or after clearPreference; every string
            // getter works this way except getMasterVersion.
            return settings.getString("token", null)
        }

        fun setUserData(context: Context, userData:String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("userData", userData)
            editor.apply()
        }

        fun getUserData(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getString("userData", null)
        }

        fun setMasterData(context: Context, userData:String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            // The value is stored under "masterData" despite the parameter name, and getMasterData
            // reads that same key.
            editor.putString("masterData", userData)
            editor.apply()
        }

        fun getMasterData(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getString("masterData", null)
        }

        fun setCurrentUserType(context: Context, userType: String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("userType", userType)
            editor.apply()
        }

        fun getCurrentUserType(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getString("userType", null)
        }

        fun clearPreference(context: Context) {
            // Removes every key in the file, so afterwards each getter returns its default: null
            // for most, "" for the version and false for tokenPassed.
            context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
        }

        fun setMasterVersion(context: Context, version: String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("version", version)
            editor.apply()
        }

        fun getMasterVersion(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            // Defaults to an empty string rather than null, so callers get "" before any version
            // is saved.
            return settings.getString("version", "")
        }

        fun setFCMToken(context: Context, token: String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("fcmToken", token)
            editor.apply()
        }

        fun getFCMToken(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getString("fcmToken", null)
        }

        fun fcmTokenPassed(context: Context, isPassed: Boolean) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putBoolean("tokenPassed", isPassed)
            editor.apply()
        }


        /**
         * Returns false until fcmTokenPassed stores a value, and again after the file is cleared.
         */
        fun getFcmTokenPassed(context: Context): Boolean {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getBoolean("tokenPassed", false)
        }

        fun setCountryCodes(context: Context, countryCodes: String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("countrycodes", countryCodes)
            editor.apply()
        }

        fun getCountryCodes(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getString("countrycodes", null)
        }

        fun setSignUpStaticData(context: Context, userData:String) {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            editor = settings.edit()
            editor.putString("signUpData", userData)
            editor.apply()
        }

        fun getSignUpStaticData(context: Context): String? {
            settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
            return settings.getString("signUpData", null)
        }


    }


    /**
     * Instance counterparts of the companion FCM accessors that use the same file and "fcmToken"
     * key, so a token written through either is read back by both.
     */
    fun setFCMToken(context: Context, token: String) {
        settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
        editor = settings.edit()
        editor.putString("fcmToken", token)
        editor.apply()
    }

    fun getFCMToken(context: Context): String? {
        settings = context.getSharedPreferences("ZALROVEX_PM_PREF", Context.MODE_PRIVATE)
        return settings.getString("fcmToken", null)
    }
}
