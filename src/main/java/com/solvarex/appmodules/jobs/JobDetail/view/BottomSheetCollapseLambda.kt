/*
 * Callback taking a ResponseModel that collapses the activity's lockable bottom sheet and then
 * asks the activity to refresh its screens.
 */
package com.solvarex.appmodules.jobs.JobDetail.view

import android.widget.FrameLayout

import com.solvarex.utils.ResponseModel
import com.solvarex.utils.widgets.BottomSheetDialogWithoutDrag.LockableBottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetCollapseLambda(private val bottomSheetBehavior: LockableBottomSheetBehavior<FrameLayout>,
                                         private val activity: JobDetailActivity) : (ResponseModel) -> Unit {

    /**
     * The response is ignored. The sheet collapses and then the screens refresh.
     */
    override fun invoke(it: ResponseModel) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Runs after the collapse is requested, so the refresh follows the state change.
        activity.refreshScreens()
    }
}
