/*
 * Backs an autocomplete dropdown with a list of strings. addData fills both the full list mData
 * and the shown list mDataFiltered. The Filter from getFilter builds a new matching list from
 * mData, and publishResults swaps it into mDataFiltered, which getCount, getItem and getView read.
 */
package com.solvarex.appmodules.report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.solvarex.R

class StringAutoComplete : BaseAdapter(), Filterable {
    /**
     * Full option set. Filtering only reads this list and never changes it.
     */
    var mData = mutableListOf<String>()
    /**
     * Options currently shown. publishResults replaces this reference with the filter's new list,
     * so after filtering it is not the list object that addData filled.
     */
    var mDataFiltered = mutableListOf<String>()
    override fun getItem(position: Int): Any = mDataFiltered[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = mDataFiltered.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated on each call, with attachToRoot false so the adapter's caller
        // attaches it.
        val rootView = LayoutInflater.from(parent?.context).inflate(R.layout.item_autocomplete, parent, false)
        val optionTextView = rootView.findViewById<TextView>(R.id.optionText)
        optionTextView.text = mDataFiltered[position]

        return rootView

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val array = mutableListOf<String>()
                val filterResults = FilterResults()
                // A null or empty constraint gives every option.
                if (constraint == null || constraint.isEmpty()) {
                    // Filter without the constraint
                    val length = mData.size
                    for (i in 0 until length) {
                        array.add(mData[i])
                    }
                    filterResults.values = array
                    filterResults.count = array.size
                } else {
                    val length = mData.size
                    for (i in 0 until length) {
                        // The match is a case-insensitive substring test. With mData ["Cable",
                        // "Door"] and constraint "AB", "cable" contains "ab", so only "Cable" is
                        // kept.
                        if (mData[i].toLowerCase().contains(constraint.toString().toLowerCase()))
                            array.add(mData[i])
                    }
                    filterResults.values = array
                    filterResults.count = array.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The shown list changes here, on the UI thread, and never while filtering.
                if (results?.values != null) mDataFiltered = results.values as MutableList<String>
                // An empty result invalidates the data set instead of reporting a change. Any
                // match refreshes it.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

        }
    }

    /**
     * Replaces the whole option set and shows all of it without running the filter.
     */
    fun addData(datum: List<String>?) {
        mData.clear()
        mData.addAll(datum as MutableList<String>)
        mDataFiltered.clear()
        mDataFiltered.addAll(datum)
        notifyDataSetChanged()
    }

    /**
     * Empties both lists and sends one change notification per list.
     */
    fun cleardata() {
        if (mData != null) {
            mData.clear()
            notifyDataSetChanged()
        }
        if (mDataFiltered != null) {
            mDataFiltered.clear()
            notifyDataSetChanged()
        }

    }
}
