/*
 * ZalrovexPMApplication creates the shared FirebaseAnalytics instance and starts ThreeTen
 * date-time support when the application starts. It also exposes six LiveData fields carrying
 * one-shot Event<Boolean> values, reachable by any code holding the application. setUserProperties
 * copies login user data into analytics user properties. It needs onCreate to have run first,
 * because mFirebaseAnalytics is lateinit.
 */
package com.solvarex.appmodules

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solvarex.appmodules.home.model.LoginResponse
import com.solvarex.utils.AnalyticsEventsName
import com.solvarex.utils.EventWrapper.Event
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen

class ZalrovexPMApplication : Application() {
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    val refreshCalender = MutableLiveData<Event<Boolean>>()
    val refreshTabs= MutableLiveData<Event<Boolean>>()
    val refreshMyProperty= MutableLiveData<Event<Boolean>>()
    val refreshPropDetail= MutableLiveData<Event<Boolean>>()
    val refreshRentPayment= MutableLiveData<Event<Boolean>>()
    val refreshOwnerTenant= MutableLiveData<Event<Boolean>>()

    override fun onCreate() {
        super.onCreate()

        // This must run before addEvent or setUserProperties read the lateinit field, or they
        // throw.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        AndroidThreeTen.init(this)

    }
    fun setUserProperties(userdata: LoginResponse.UserData) {
        // An exception here stops the remaining properties from being set and is only printed.
        try {
            mFirebaseAnalytics.setUserProperty(
                "USER_ID",
                userdata.id.toString()
            )
            mFirebaseAnalytics.setUserProperty(
                "USER_NAME",
                userdata.fullName ?: ""
            )
            mFirebaseAnalytics.setUserProperty(
                AnalyticsEventsName.MO_EMAIL,
                userdata.email ?: ""
            )
            // Only the first subcategory becomes the user type, and a null first element is sent
            // as an empty string.
            if (userdata.subCategories != null && userdata.subCategories!!.isNotEmpty()) {
                mFirebaseAnalytics.setUserProperty(
                    AnalyticsEventsName.USER_TYPE,
                    userdata.subCategories!![0] ?: ""
                )
            }
            mFirebaseAnalytics.setUserProperty(AnalyticsEventsName.MO_DEVICE_TYPE, "ANDROID")
            // The app version is a fixed string, not read from the installed package.
            mFirebaseAnalytics.setUserProperty(AnalyticsEventsName.MO_APP_VERSION, "1.2")

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }


}
