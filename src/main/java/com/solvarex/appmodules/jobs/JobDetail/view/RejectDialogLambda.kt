package com.solvarex.appmodules.jobs.JobDetail.view

import android.app.Dialog

import com.solvarex.utils.ResponseModel

import kotlin.jvm.internal.Ref

internal class RejectDialogLambda(private val activity: JobDetailActivity,
                                  private val dialog: Ref.ObjectRef<Dialog?>) : (ResponseModel) -> Unit {

    override fun invoke(it: ResponseModel) {
        activity.refreshScreens()
        // The dialog is read from the Ref at call time, so it must be non-null by then.
        dialog.element!!.dismiss()
    }
}
