/*
 * Feeds a view pager fragments held in one mutable list, in the order they were added; getItem and
 * getCount both read that list, and the superclass resumes only the page on screen.
 */
package com.solvarex.appmodules.home.adapter

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * This adapter is used to load the Fragments which are shown in the Ui
 */
class HomeFragmentsPagerAdapter(supportFragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list index is the page position, so pages appear in the order addFragment was called.
     */
    var homeFragmentList: MutableList<Fragment> = ArrayList()
    override fun getItem(position: Int): Fragment {
        return homeFragmentList[position]
    }

    fun addFragment(fragment: Fragment) {
        homeFragmentList.add(fragment)

    }

    override fun getCount(): Int {
        return homeFragmentList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
    }

    fun refreshFragment(fragment: Fragment)
    {
    }

    /**
     * Returning null hands the pager no saved page state to restore later.
     */
    override fun saveState(): Parcelable? {
        return null

    }
}
