/*
 * Hosts three pages in a non-swipeable pager driven by the bottom navigation bar. onCreate builds
 * the adapter and presenter, wires the pager, requests the FCM token asynchronously and, once the
 * pager has posted, routes any notification in the launching intent. A JSON responseObject extra
 * is handed to the redirection handler; without it, a dateForCal extra goes to the calendar page.
 * changeBottomTab turns page-name strings into tab selections, which the navigation listener
 * passes on to the pager.
 */
package com.solvarex.appmodules.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvarex.R
import com.solvarex.appmodules.calender.view.CalenderFragment
import com.solvarex.appmodules.home.adapter.HomeFragmentsPagerAdapter
import com.solvarex.appmodules.home.presenter.HomePresenter
import com.solvarex.appmodules.jobs.view.JobsFragment
import com.solvarex.appmodules.profile.view.ProfileFragment
import com.solvarex.fcm.RedirectionHandler.handleScreenwithParam
import com.solvarex.utils.Preference
import com.solvarex.utils.getDeviceDetails
import com.solvarex.utils.widgets.SwipeLockableViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject

class HomeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setupViewPager adds the three fragments; casts elsewhere assume
     * list positions follow that add order.
     */
    lateinit var homeFragmentsPagerAdapter:HomeFragmentsPagerAdapter
    private lateinit var presenter: HomePresenter

    /**
     * Maps each menu id to the pager position that matches the add order. Returning true marks the
     * tapped item as selected; an unknown id returns false and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = object: BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            navigation.menu.findItem(item.itemId)
            when (item.itemId) {
                R.id.calender -> {
                    homeViewPager.currentItem = 0

                    return true
                }
                R.id.jobs -> {
                    homeViewPager.currentItem = 1
                    return true
                }
                R.id.profile -> {
                    homeViewPager.currentItem = 2
                    return true
                }
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homeFragmentsPagerAdapter= HomeFragmentsPagerAdapter(supportFragmentManager)
        presenter = HomePresenter(this)
        setupViewPager(homeViewPager)
        integrateFcm()
        // Routing waits until the pager has laid out its pages, whose views it uses.
        homeViewPager.post {
            notificationHandling(intent)

            checkIfDateInNotification(intent)
        }
    }

    private fun checkIfDateInNotification(intent: Intent?) {
        if (null != intent)
        {
            // Only a non-empty dateForCal extra reaches the calendar. Position 0 must hold the
            // CalenderFragment, or the cast throws.
            if (!intent.getStringExtra("dateForCal").isNullOrEmpty())
            {
                val calFrag = homeFragmentsPagerAdapter.homeFragmentList.get(0) as CalenderFragment
                calFrag.setSelectedDateOnCalender(intent.getStringExtra("dateForCal")!!)
            }

        }
    }

    private fun integrateFcm() {
        // The token arrives asynchronously. A failed task is only logged, so no token is stored or
        // sent.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Log.d("instanceId","getInstanceId failed", it.exception)
                return@addOnCompleteListener
            }

            // Get token
            val token = it.result

            if(token != null && !token.isEmpty())
            {

                Log.d("token", "FCM token received")
                // Stores and sends the token only when none is stored yet or the stored one is not
                // flagged as passed.
                if(Preference.getFCMToken(this).isNullOrEmpty()||!Preference.getFcmTokenPassed(this))
                {
                    Preference.setFCMToken(this, token)
                    presenter.sentTokenApi(getDeviceDetails(this))

                }

            }
        }

    }

    private fun setupViewPager(homeViewPager: SwipeLockableViewPager?) {

        homeFragmentsPagerAdapter.addFragment(CalenderFragment.newInstance())
        homeFragmentsPagerAdapter.addFragment(JobsFragment.newInstance())
        homeFragmentsPagerAdapter.addFragment(ProfileFragment.newInstance())
        homeViewPager?.adapter = homeFragmentsPagerAdapter
        // With swiping off, pages change only through currentItem, which the navigation listener
        // sets.
        homeViewPager?.setSwipePagingEnabled(false)

        // The limit equals the page count, 3, so every page stays attached and the direct fragment
        // calls made during notification routing reach created pages.
        homeViewPager?.setOffscreenPageLimit(homeViewPager?.adapter!!.count)
        homeViewPager?.setSaveEnabled(false)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

    }

    /**
     * True selects the jobs tab with ASSIGNED as the inner child; false selects it with ACCEPTED.
     */
    fun changeHomeViewPager(isAssigned: Boolean) {

        if (isAssigned) {

            changeBottomTab("JOBS_LIST_PAGE","ASSIGNED")
        } else {
            changeBottomTab("JOBS_LIST_PAGE","ACCEPTED")
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)


        // Only routing runs here; its fallback covers dateForCal when the new intent has no
        // responseObject.
        notificationHandling(intent)
    }

    fun notificationHandling(intent: Intent?) {

        if (intent != null && !intent.getStringExtra("responseObject").isNullOrEmpty())
        {

            // Malformed JSON makes this constructor throw JSONException, which is not caught here.
            val jsonObject = JSONObject(intent.getStringExtra("responseObject"))
            if (jsonObject.has("pageName"))
            {
                var customDataObj :JSONObject? = null
                if (jsonObject.has("customData"))
                {
                    // customData is read as text and parsed again, so it may arrive either as a
                    // nested object or as a string holding one.
                    customDataObj= JSONObject(jsonObject.getString("customData"))

                }

                handleScreenwithParam(this,jsonObject.getString("pageName")?:"",customDataObj,null)
            }

        }
        else
        {
            checkIfDateInNotification(intent)
        }
    }

    /**
     * setSelectedItemId acts like a tap, so the listener moves the pager. Unknown page names
     * change nothing, and innerChild is used only on the jobs page. For example, JOBS_LIST_PAGE
     * with ACCEPTED selects position 1 and then passes ACCEPTED to the JobsFragment.
     */
    fun changeBottomTab(bottomPageName:String, innerChild:String?)
    {
        when(bottomPageName)
        {
            "HOME_PAGE"->{
                navigation.setSelectedItemId(R.id.calender)

            }
            "JOBS_LIST_PAGE"->
            {
                navigation.setSelectedItemId(R.id.jobs)
                 innerChild?.let {
                     var jobsFragment = homeFragmentsPagerAdapter.homeFragmentList.get(1) as JobsFragment
                     jobsFragment.innerChild(it)
                 }
            }
            "MY_PROFILE_PAGE"->
            {
                navigation.setSelectedItemId(R.id.profile)

            }

        }
    }



}
