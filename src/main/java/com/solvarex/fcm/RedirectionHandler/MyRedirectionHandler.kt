/*
 * Sends a notification tap to the right screen. handleScreenwithParam stores the context in the
 * top-level contextPage. If the data has a notificationId, it first reports that notification as
 * seen, and only when that call succeeds does it refresh the caller and redirect; otherwise it
 * redirects at once. handleScreenBasedPagedName maps a screen name to a launcher, and every
 * launcher reads contextPage. So handleScreenwithParam must run first, and the launchers that cast
 * to AppCompatActivity need an activity context.
 */
package com.solvarex.fcm.RedirectionHandler

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.solvarex.appmodules.home.HomeActivity
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity
import com.solvarex.appmodules.login.view.LoginActivity
import com.solvarex.fcm.RedirectionHandler.callBackInterface.NotifInterface
import com.solvarex.fcm.RedirectionHandler.presenter.MyRedirectionPresenter
import com.solvarex.utils.Preference
import com.solvarex.utils.navigateToNextActivity
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Set only in handleScreenwithParam. Reading it before that first call throws
 * UninitializedPropertyAccessException.
 */
lateinit var contextPage: Context;
fun handleScreenwithParam(context: Context, screenName: String, customDataObject: JSONObject?, callback: NotifInterface?) {
    contextPage = context
    var redirectionPresent = MyRedirectionPresenter(context);
    // Redirection waits for the server. MyRedirectionPresenter calls this listener only on
    // success, so without headers, on error or with no record, no redirect and no refresh happen.
    if (customDataObject != null && customDataObject.has("notificationId")) {
        // Mark the notification as seen before redirecting
        redirectionPresent.notificationSeen(customDataObject.getInt("notificationId")) { response ->
            callback?.refreshPage();
            handleScreenBasedPagedName(screenName, customDataObject)
        }
    } else {
        handleScreenBasedPagedName(screenName, customDataObject)
    }
}

fun handleScreenBasedPagedName(screenName: String, customDataObject: JSONObject?) {
    // An unknown screen name matches no branch and nothing is launched.
    when (screenName) {
        "JOB_DETAILS_PAGE" -> {
            // A missing jobId or a jobId of 0 does nothing, so no detail page opens for a
            // non-existent job.
            if (customDataObject != null && customDataObject.has("jobId") && customDataObject.getInt("jobId") != 0) {
                launchJobDetailPage(customDataObject.getInt("jobId"))
            }
        }

        "LOGIN_PAGE" -> {
            launchLoginPage();
        }
        "MY_PROFILE_PAGE" -> {
            launchHomePages("MY_PROFILE_PAGE", null, customDataObject);
        }
        "HOME_PAGE" -> {
            // A missing or empty "date" gives a null "dateForCal" extra.
            launchHomePage(if (customDataObject != null && customDataObject.has("date") && !(customDataObject.getString("date").isNullOrEmpty())) customDataObject.getString("date") else null);
        }
        "JOBS_LIST_PAGE" -> {
            // A missing or empty tabName becomes "", so HomeActivity gets a tab name that is never
            // null.
            val tabName = if (customDataObject != null && customDataObject.has("tabName") && !(customDataObject.getString("tabName").isNullOrEmpty())) customDataObject.getString("tabName") else "";
            launchHomePages("JOBS_LIST_PAGE", tabName, customDataObject);
        }
    }
}

fun launchHomePage(date: String?) {
    val intent = Intent(contextPage, HomeActivity::class.java)
    intent.putExtra("dateForCal", date)
    // NEW_TASK together with CLEAR_TASK ends the current task's activities, so HomeActivity
    // becomes the only activity in the task.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    navigateToNextActivity(contextPage as AppCompatActivity, intent, false);
}


fun launchJobDetailPage(jobId: Int) {
    val intent = Intent(contextPage, JobDetailActivity::class.java)
    intent.putExtra("jobId", jobId.toString())
    navigateToNextActivity(contextPage as AppCompatActivity, intent, false);
}

private fun launchHomePages(bottomTab: String, innerChild: String?, customDataObject: JSONObject?) {
    // When already inside HomeActivity, only the bottom tab is switched and no new activity
    // starts. customDataObject is not passed on in that branch.
    if (contextPage is HomeActivity) {
        (contextPage as HomeActivity).changeBottomTab(bottomTab, innerChild);
    } else {
        launchHomeActivityWithPassingIntent(customDataObject, bottomTab);
    }
}

fun launchHomeActivityWithPassingIntent(customDataObject: JSONObject?, pageName: String) {
    val intent = Intent(contextPage, HomeActivity::class.java)
    val jsonObject = JSONObject();
    jsonObject.put("pageName", pageName);
    if (customDataObject != null) {
        jsonObject.put("customData", customDataObject);
    }
    // The wrapper {pageName, customData} is turned into a string with Gson, not
    // JSONObject.toString(). HomeActivity must read "responseObject" in the form Gson writes.
    val responseObject = Gson().toJson(jsonObject)

    intent.putExtra("responseObject", responseObject);
    navigateToNextActivity(contextPage as AppCompatActivity, intent, true);
}

fun launchLoginPage() {
    val intent = Intent(contextPage, LoginActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // Stored preferences are wiped before the login screen starts. The NEW_TASK flag lets
    // startActivity work from any context.
    Preference.clearPreference(contextPage);
    contextPage.startActivity(intent)
}
