/*
 * Callback that ignores its ResponseModel and only asks the activity to refresh its screens.
 */
package com.solvarex.appmodules.jobs.JobDetail.view

import com.solvarex.utils.ResponseModel

internal class RefreshLambda(private val activity: JobDetailActivity) : (ResponseModel) -> Unit {

    override fun invoke(it: ResponseModel) {
        activity.refreshScreens()
    }
}
