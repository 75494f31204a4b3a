/*
 * Opens a full-screen, title-less black dialog whose layout holds a pager, fills the pager through
 * setUpImageCarousalView, moves it to the requested position, and then shows the dialog unless the
 * activity is finishing.
 */
package com.solvarex.utils.widgets.ImageCarousal

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.solvarex.R
import com.solvarex.databinding.CarousalDialogBinding
import com.solvarex.utils.setUpImageCarousalView
import com.solvarex.utils.widgets.ImageCarousal.model.CarousalModel

/**
 * Shows the images full screen in a pager, starting at position.
 */
object CustomCarousalDialog {

    fun show(activity: Activity, images: ArrayList<CarousalModel>, position: Int) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val binding = DataBindingUtil.inflate<CarousalDialogBinding>(
            LayoutInflater.from(activity), R.layout.carousal_dialog, null, false
        )
        dialog.setContentView(binding.root)
        setUpImageCarousalView(images, binding.fullScreenPager, dialog)
        // Set after setUpImageCarousalView, because ViewPager ignores currentItem while it has no
        // adapter or no pages; a position out of range is clamped to the first or last page.
        binding.fullScreenPager.currentItem = position
        if (!activity.isFinishing) dialog.show()
    }
}
