/*
 * Hosts a three-tab swipeable pager of job lists, where each page is a JobTypeFragment told which
 * list to show through a "screenName" argument. On view creation it sets the tab titles, builds
 * the pager and tab strip, and then subscribes to the application's refreshTabs event. tabTitles
 * must be set before setupViewPager because the adapter takes that array. A refresh event with a
 * non-null payload detaches and re-attaches this fragment, which destroys and recreates its view,
 * so the whole setup runs again with new pages. innerChild lets a caller switch to a tab by its
 * title and reload that page.
 */
package com.solvarex.appmodules.jobs.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.solvarex.R
import com.solvarex.appmodules.ZalrovexPMApplication
import com.solvarex.appmodules.jobs.JobType.view.JobTypeFragment
import com.solvarex.appmodules.jobs.adapter.JobsPagerAdapter
import com.solvarex.utils.widgets.SwipeLockableViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout

class JobsFragment : Fragment() {
    lateinit var fragActivity: AppCompatActivity
    lateinit var fragContext: Context
    lateinit var tabTitles: Array<String>
    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragContext = activity!!
        fragActivity = activity as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields such as jobPagerAdapter
        // outlive the view that is rebuilt.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_jobs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matches the pages added in setupViewPager and the indices 0, 1 and 2 used by
        // innerChild.
        tabTitles = arrayOf("ASSIGNED","ACCEPTED", "CLOSED")

        allViewRelatedWork()
        listenToRefresh()
    }

    private fun listenToRefresh() {
        if (activity?.application != null) {
            // Observing with viewLifecycleOwner ends the subscription when the view is destroyed,
            // and each new view adds a fresh observer.
            try {
                ((activity?.application) as ZalrovexPMApplication).refreshTabs.observe(viewLifecycleOwner, Observer {
                    // Only a non-null payload triggers the rebuild; the value itself is not used.
                    val value = it.contentIfNotHandled
                    if (value != null) {
                        // Re-attach this fragment to rebuild its views; detach and attach in one
                        // transaction would cancel out, so each is a transaction of its own.
                        fragmentManager?.beginTransaction()?.detach(this)?.commit()
                        fragmentManager?.beginTransaction()?.attach(this)?.commit()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun allViewRelatedWork() {
        setupViewPager(view?.findViewById(R.id.jobsViewPager))
    }

    /**
     * Set in setupViewPager, so reading it before the first view is created throws.
     */
    lateinit var jobPagerAdapter: JobsPagerAdapter
    private fun setupViewPager(jobsViewPager: SwipeLockableViewPager?) {
        jobPagerAdapter = JobsPagerAdapter(childFragmentManager, tabTitles)

        val assignedFragment = JobTypeFragment.newInstance()
        val assignedFragmentBundle = Bundle()
        assignedFragmentBundle.putString("screenName", "assigned")
        assignedFragment.arguments = assignedFragmentBundle

        val inProgressFragment = JobTypeFragment.newInstance()
        val inProgressFragmentBundle = Bundle()
        inProgressFragmentBundle.putString("screenName", "accepted")
        inProgressFragment.arguments = inProgressFragmentBundle

        val onHoldFragment = JobTypeFragment.newInstance()
        val onHoldFragmentBundle = Bundle()
        onHoldFragmentBundle.putString("screenName", "closed")
        onHoldFragment.arguments = onHoldFragmentBundle

        jobPagerAdapter.addFragment(assignedFragment)
        jobPagerAdapter.addFragment(inProgressFragment)
        jobPagerAdapter.addFragment(onHoldFragment)

        jobsViewPager?.adapter = jobPagerAdapter
        jobsViewPager?.setSwipePagingEnabled(true)
        // Equal to the page count (3), so all pages stay alive and switching tabs does not
        // recreate them.
        jobsViewPager?.offscreenPageLimit =
            jobsViewPager?.adapter!!.count
        jobsViewPager?.isSaveEnabled = true
        view!!.findViewById<SmartTabLayout>(R.id.tab_jobs).setDistributeEvenly(true)
        // The tab labels come from the adapter's page titles, so the adapter must be attached to
        // the pager first.
        view!!.findViewById<SmartTabLayout>(R.id.tab_jobs).setViewPager(jobsViewPager)
    }

    /**
     * Null and unknown names do nothing. The method needs a live view and an initialised
     * jobPagerAdapter, and getItem reads the adapter's list directly, so refreshPage runs on the
     * instance added in setupViewPager.
     */
    fun innerChild(innerChildName: String?) {
        if (innerChildName != null) {
            when (innerChildName) {
                "ASSIGNED" -> {
                    view!!.findViewById<SwipeLockableViewPager>(R.id.jobsViewPager).currentItem =
                        0
                    (jobPagerAdapter.getItem(0) as JobTypeFragment).refreshPage()
                }
                "ACCEPTED" -> {
                    view!!.findViewById<SwipeLockableViewPager>(R.id.jobsViewPager).currentItem =
                        1
                    (jobPagerAdapter.getItem(1) as JobTypeFragment).refreshPage()
                }
                "CLOSED" -> {
                    view!!.findViewById<SwipeLockableViewPager>(R.id.jobsViewPager).currentItem =
                        2
                    (jobPagerAdapter.getItem(2) as JobTypeFragment).refreshPage()
                }

            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): Fragment {
            // No arguments are set, and the tabs are built entirely in onViewCreated.
            return JobsFragment()
        }
    }
}
