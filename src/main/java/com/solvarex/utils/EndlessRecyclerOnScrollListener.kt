/*
 * Triggers page-by-page loading as a RecyclerView scrolls near its end, for either a grid or a
 * linear layout manager chosen by constructor. On each scroll it reads the child count, the total
 * item count and the first visible position, and treats a rise in the total as the previous page
 * having arrived. It then asks the subclass for the next page once few enough items remain below
 * the visible window. The subclass supplies onLoadMore and scrollY, while setCurrent_page and
 * reset let the caller rewind the page counter and the loading state.
 */
package com.solvarex.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener {

    companion object {
        var TAG = EndlessRecyclerOnScrollListener::class.java.simpleName
    }

    internal var firstVisibleItem: Int = 0
    private var previousTotal = 0 // The total number of items in the dataset after the last load
    /**
     * Starts true, so no load fires until the first batch has raised the item count above
     * previousTotal.
     */
    private var loading = true // True if we are still waiting for the last set of data to load.
    private val visibleThreshold = 3 // The minimum amount of items to have below your current scroll position before loading more.
    internal var visibleItemCount: Int = 0
    internal var totalItemCount: Int = 0
    /**
     * Pre-incremented before each onLoadMore, so the first request asks for page 2.
     */
    private var current_page = 1
    private var mGridLayoutManager: GridLayoutManager? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null

    constructor(gridLayoutManager: GridLayoutManager) : super() {
        this.mGridLayoutManager = gridLayoutManager
    }

    constructor(linearLayoutManager: LinearLayoutManager) : super() {
        this.mLinearLayoutManager = linearLayoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // childCount counts the item views currently attached, and it serves as the visible item
        // count.
        visibleItemCount = recyclerView.childCount

        if (mLinearLayoutManager != null) {
            totalItemCount = mLinearLayoutManager!!.itemCount
            firstVisibleItem = mLinearLayoutManager!!.findFirstVisibleItemPosition()
        }

        // Each constructor sets only one manager, so only one of these two blocks runs.
        if (mGridLayoutManager != null) {
            totalItemCount = mGridLayoutManager!!.itemCount
            firstVisibleItem = mGridLayoutManager!!.findFirstVisibleItemPosition()
        }

        // While waiting, any growth in totalItemCount ends the wait; if a load adds nothing,
        // loading stays true and no further page is requested until reset is called.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        // For example, 20 items, 5 visible and the first visible at 12 give 20 - 5 = 15 <= 12 + 3
        // = 15, so the next page is requested.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            onLoadMore(++current_page)
            loading = true
        }

        // Runs on every scroll event, whether or not a page was requested.
        scrollY(dy)
    }

    abstract fun onLoadMore(current_page: Int)

    abstract fun scrollY(dy: Int)

    fun setCurrent_page(current_page: Int) {
        this.current_page = current_page
    }

    /**
     * For example, calling reset(0, true) after emptying the list makes the next non-empty load
     * clear the wait again.
     */
    fun reset(previousTotal: Int, loading: Boolean) {
        this.previousTotal = previousTotal
        this.loading = loading
    }
}
