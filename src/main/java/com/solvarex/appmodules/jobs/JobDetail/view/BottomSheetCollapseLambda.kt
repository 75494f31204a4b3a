package com.solvarex.appmodules.jobs.JobDetail.view

import android.widget.FrameLayout

import com.solvarex.utils.ResponseModel
import com.solvarex.utils.widgets.BottomSheetDialogWithoutDrag.LockableBottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.jvm.internal.Ref

internal class BottomSheetCollapseLambda(private val bottomSheetBehavior: Ref.ObjectRef<LockableBottomSheetBehavior<FrameLayout>>,
                                         private val activity: JobDetailActivity) : (ResponseModel) -> Unit {

    /**
     * The response is ignored. The sheet collapses and then the screens refresh. The behavior is
     * read through the Ref at call time.
     */
    override fun invoke(it: ResponseModel) {
        bottomSheetBehavior.element.state = BottomSheetBehavior.STATE_COLLAPSED
        activity.refreshScreens()
    }
}
