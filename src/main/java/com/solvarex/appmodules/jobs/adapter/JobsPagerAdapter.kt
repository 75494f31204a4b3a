/*
 * Serves a pager from a list of fragments that callers fill through addFragment, and takes each
 * page's title from the array at the same position. The page count follows the list, so the title
 * array needs at least that many entries.
 */
package com.solvarex.appmodules.jobs.adapter

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * With this behavior only the page on screen reaches the resumed state, and the others stop at
 * started.
 */
class JobsPagerAdapter(supportFragmentManager: FragmentManager, var tabTitles: Array<String>) :
    FragmentStatePagerAdapter(
        supportFragmentManager,
        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
    var jobsFragmentList = mutableListOf<Fragment>()

    override fun getItem(position: Int): Fragment {
        return jobsFragmentList[position]
    }

    fun addFragment(fragment: Fragment) {
        jobsFragmentList.add(fragment)
    }

    override fun getCount(): Int {
        return jobsFragmentList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }


    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * POSITION_NONE marks every page as changed, so a data-set change rebuilds all of the pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
