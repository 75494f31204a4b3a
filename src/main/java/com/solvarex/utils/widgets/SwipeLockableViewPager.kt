/*
 * Turns off a ViewPager's own drag handling while swipePagingEnabled is false. Both touch
 * callbacks then return false without reaching ViewPager, so touches go on to other views and the
 * page changes only when code sets it; swiping is enabled until told otherwise.
 */
package com.solvarex.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off; pages then change only through currentItem.
 */
class SwipeLockableViewPager : ViewPager {

    private var swipePagingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setSwipePagingEnabled(enabled: Boolean) {
        swipePagingEnabled = enabled
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return swipePagingEnabled && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return swipePagingEnabled && super.onInterceptTouchEvent(ev)
    }
}
