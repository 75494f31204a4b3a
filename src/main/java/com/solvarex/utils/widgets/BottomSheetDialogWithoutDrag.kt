/*
 * Wraps a BottomSheetBehavior subclass that refuses all touch and nested-scroll handling, so the
 * sheet moves only when code sets its state.
 */
package com.solvarex.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

object BottomSheetDialogWithoutDrag {

    /**
     * A bottom sheet the user cannot drag; only the code changes its state. Layouts name it
     * as BottomSheetDialogWithoutDrag$LockableBottomSheetBehavior.
     */
    class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
        BottomSheetBehavior<V>(context, attrs) {

        /**
         * Returning false never intercepts touches, so they still reach the sheet's own child
         * views.
         */
        override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
            return false
        }

        /**
         * Ignores touches that do reach the behavior, so drag gestures never move the sheet.
         */
        override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
            return false
        }

        /**
         * Declining nested scrolls stops a scrolling child inside the sheet from dragging it.
         */
        override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: V,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
        ): Boolean {
            return false
        }
    }
}
