/*
 * Callback that ignores its ResponseModel, refreshes the activity's screens and then dismisses the
 * dialog it was given.
 */
package com.solvarex.appmodules.jobs.JobDetail.view

import android.app.Dialog

import com.solvarex.utils.ResponseModel

internal class RejectDialogLambda(private val activity: JobDetailActivity,
                                  private val dialog: Dialog) : (ResponseModel) -> Unit {

    override fun invoke(it: ResponseModel) {
        activity.refreshScreens()
        dialog.dismiss()
    }
}
