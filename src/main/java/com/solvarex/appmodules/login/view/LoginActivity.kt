/*
 * Runs the login screen. On create, it starts fetching the Firebase messaging token in the
 * background and opens the home screen at once when a stored login token exists. Pressing the
 * login button hides the keyboard and checks the email and password. If they pass, it sends them
 * with the device details through the presenter. A response with user data stores that data and
 * whether an FCM token went with the request, then moves to the home screen.
 */
package com.solvarex.appmodules.login.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import com.zalrovex.AppModules.LoginSignUp.presenter.LoginPresenter
import com.solvarex.R
import com.solvarex.appmodules.ZalrovexPMApplication
import com.solvarex.appmodules.home.HomeActivity
import com.solvarex.utils.Logger
import com.solvarex.utils.Preference
import com.solvarex.utils.getDeviceDetails
import com.solvarex.utils.hideKeyboardHere
import com.solvarex.utils.navigateToNextActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity() {

    // Set in onCreate before the click listener can run; reading it earlier throws because it is
    // lateinit.
    lateinit var loginPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginPresenter = LoginPresenter(this)
        setContentView(R.layout.activity_login)
        // The token arrives later, so getDeviceDetails may run before the token is saved to
        // Preference.
        integrateFcm()

        //check login status
        if (!TextUtils.isEmpty(Preference.getToken(this))) {
            // Any non-empty stored token counts as already logged in.
            navigateToNextActivity(this, Intent(this, HomeActivity::class.java), true)
        }

        btnLogin.setOnClickListener {
            btnLogin.hideKeyboardHere(this)
            // A failed check shows its own toast and sends no request.
            if (validateFields()) {

                val deviceDetails = getDeviceDetails(this)

                val email = edtEmailAddress.text.trim().toString()
                val password = edtPassword.text.trim().toString()

                // Only a response with non-null userData is acted on; otherwise the user stays on
                // this screen.
                loginPresenter.callLoginApi(email, password, deviceDetails, listener = {
                    if (it.userData != null) {
                        (application as ZalrovexPMApplication).setUserProperties(it.userData!!)

                        Preference.setUserData(this, Gson().toJson(it.userData))
                        // Records true only when appInstance exists and holds a non-empty token; a
                        // null appInstance or an empty token both record false.
                        deviceDetails.appInstance?.let {
                            if (!it.fcmRegistrationToken.isNullOrEmpty()) {
                                Preference.fcmTokenPassed(this, true)
                            } else
                                Preference.fcmTokenPassed(this, false)
                        } ?: Preference.fcmTokenPassed(this, false)

                        navigateToNextActivity(this, Intent(this, HomeActivity::class.java), true)
                    }
                })
            }
        }

    }

    fun validateFields(): Boolean {

        // check email
        when {
            // Checks run in order and stop at the first failure, so "   " trims to empty and shows
            // "Email is required" before any format check.
            edtEmailAddress.text.trim().toString().isEmpty() ->  {
                Logger.toast(this, "Email is required")
                return false
            }
            !Patterns.EMAIL_ADDRESS.matcher(edtEmailAddress.text.trim().toString()).matches() -> {
                Logger.toast(this, "Email is invalid")
                return false
            }
           edtPassword.text.trim().toString().isEmpty() -> {
                Logger.toast(this, "Password is required")
                return false
           }
            else -> {
                return true
            }
        }
    }


    private fun integrateFcm() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure nothing is stored, and any token saved earlier stays in
                    // Preference.
                    Log.d("instanceId", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result
                if (!token.isNullOrEmpty()) {
                    Log.d("tokenLogin", "FCM token received")
                    // Stores the token only when none is saved, so a newer token never replaces an
                    // existing one here.
                    if (Preference.getFCMToken(this).isNullOrEmpty()) Preference.setFCMToken(
                        this,
                        token ?: ""
                    )
                }
            })
    }
}
