/*
 * Logs a Firebase Analytics event through the ZalrovexPMApplication instance. Each map entry is
 * copied into a Bundle as a string parameter. A null map logs the event with no parameters.
 */
package com.solvarex.Analytics

import android.app.Activity
import android.os.Bundle

import com.solvarex.appmodules.ZalrovexPMApplication

fun addEvent(context: Activity, mutableMap: MutableMap<String, String>?, eventName: String){
    if(mutableMap!=null){
        val bundle:Bundle = Bundle()
        val itr = mutableMap.keys
        for(key in itr){
            bundle.putString(key,mutableMap[key])
        }
        if(context.getApplication() != null){
            // Throws ClassCastException if the application is not ZalrovexPMApplication.
            val application =context.getApplication() as ZalrovexPMApplication
            application.mFirebaseAnalytics.logEvent(eventName,bundle)
        }
    }
    else{
        // This is the null-map branch, so the event carries a null parameter bundle.
        if(context.getApplication() != null){
            val application =context.getApplication() as ZalrovexPMApplication
            application.mFirebaseAnalytics.logEvent(eventName,null)
        }
    }
}
