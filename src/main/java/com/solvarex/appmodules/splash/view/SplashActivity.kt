/*
 * Routes the app start to the home or login screen, passing along an optional JSON payload taken
 * from a Firebase dynamic link, intent extras or a notification. onCreate asks for the dynamic
 * link. Its success listener stores deepLink, and its completion listener reads it to choose a
 * route. Each route ends in checkIsLoggedIn, which picks home when a stored token exists and login
 * otherwise. Plain launches wait SPLASH_DELAY through mRunnable, and both launch methods cancel
 * that runnable when they finish the activity.
 */
package com.solvarex.appmodules.splash.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zalrovex.AppModules.LoginSignUp.presenter.LoginPresenter
import com.solvarex.R
import com.solvarex.appmodules.home.HomeActivity
import com.solvarex.appmodules.login.view.LoginActivity
import com.solvarex.utils.Preference
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {

    private val SPLASH_DELAY: Long = 500
    private var mDelayHandler: Handler? = null
    private var udid: String = ""
    var deepLink: Uri? = null
    private var utmSource: String = ""
    private var otherAppImageUri: Uri? = null
    private var otherAppTextContent: String = ""
    private var deeplinkBundle: Bundle? = null
    /**
     * The delayed path passes no payload, so neither screen gets a responseObject extra from it.
     */
    internal val mRunnable: Runnable = Runnable { checkIsLoggedIn(null) }
    lateinit var loginPresenter: LoginPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        udid =
            Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        loginPresenter = LoginPresenter(this)
        mDelayHandler = Handler()

        // Routing is started from the completion listener so that it sees any link the success
        // listener stored. On failure deepLink stays null and routing falls back to the intent.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(
                this
            ) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }
            }
            .addOnFailureListener(
                this
            ) { e ->
                Log.w("dynamicLink", "getDynamicLink:onFailure", e)
            }
            .addOnCompleteListener { doDeeplinkOrLaunchHome() }
    }

    private fun doDeeplinkOrLaunchHome() {
        deepLink?.let {
            val pageName = it.getQueryParameter("pageName")
            val invitationAccessToken = deepLink!!.getQueryParameter("invitationAccessToken")
            val invitationID = deepLink!!.getQueryParameter("invitationId")

            // An invitation needs both parameters. Without a token the invitation JSON goes to
            // login; with a token the invitation is dropped and home opens with no payload.
            if(!invitationAccessToken.isNullOrEmpty() && !invitationID.isNullOrEmpty())
            {
                val token = Preference.getToken(this)
                if (token.isNullOrEmpty()) {
                    val request = JSONObject()
                    request.put("invitationAccessToken", invitationAccessToken)
                    request.put("invitationId", invitationID)
                    checkIsLoggedIn(request.toString())
                } else {
                    checkIsLoggedIn(null)
                }
                return
            }

            val customData = deepLink!!.getQueryParameter("customData")
            // For example, pageName=report&customData=x produces
            // {"pageName":"report","customData":"x"}, and customData is left out when it is empty.
            if (!pageName.isNullOrEmpty()) {
                val request = JSONObject()
                request.put("pageName", pageName)
                if (!customData.isNullOrEmpty()) {
                    request.put("customData", customData)
                }
                checkIsLoggedIn(request.toString())
            } else {
                // A link with neither an invitation nor a page routes like a plain launch.
                mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
            }
        } ?: run {
            intent?.let {
                // A ready-made dataObject string is forwarded unchanged as the payload.
                if (!it.getStringExtra("dataObject").isNullOrEmpty()) {
                    checkIsLoggedIn(intent.getStringExtra("dataObject"))
                } else if (it.extras != null) {
                    Log.d("extras", it.extras.toString())
                    createNotificationObject(it)
                } else {
                    mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
                }
            } ?: run {
                mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
            }
        }


    }

    private fun createNotificationObject(it: Intent) {
        val jsonObject = JSONObject()
        // org.json's put with a null value leaves the key out, so extras without pageName or
        // customData can yield "{}".
        jsonObject.put("pageName", it.extras?.getString("pageName"))
        jsonObject.put("customData", it.extras?.get("customData"))
        checkIsLoggedIn(jsonObject.toString())
    }

    public fun launchHomeActivity(responseObject: String?) {
        val intent = Intent(this, HomeActivity::class.java)
        Log.d("responseObject", responseObject ?: "")
        // A null or empty payload adds no extra, and home is opened without responseObject.
        if (!responseObject.isNullOrEmpty()) {
            intent.putExtra("responseObject", responseObject)
        }
        startActivity(intent)
        this@SplashActivity.finish()
        // Removing the runnable stops a pending delayed launch from starting a second screen after
        // this one.
        mDelayHandler!!.removeCallbacks(mRunnable)
    }

   

    public fun launchLoginActivity(responseObject: String?) {
        val intent = Intent(this, LoginActivity::class.java)
        // Unlike the home path, the extra is added even when it is null, and the flags clear the
        // task so login becomes its only screen.
        intent.putExtra("response", responseObject)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        this@SplashActivity.finish()
        mDelayHandler!!.removeCallbacks(mRunnable)
    }

    private fun checkIsLoggedIn(responseObject: String?) {
        val token = Preference.getToken(this)
        if (!token.isNullOrEmpty()) {
            launchHomeActivity(responseObject)
        } else {
            launchLoginActivity(responseObject)
        }
    }

    /**
     * A new intent always takes the notification path, without any dynamic link or dataObject
     * check.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            createNotificationObject(it)
        }

    }

}
