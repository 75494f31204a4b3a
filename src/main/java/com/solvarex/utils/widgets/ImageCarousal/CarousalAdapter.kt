/*
 * Feeds a ViewPager one ImageView per CarousalModel, scaled with FIT_CENTER and loaded through
 * Glide from the model's url or, when that url is empty, from its file. instantiateItem adds the
 * view to the container and returns that same view as the page key, which isViewFromObject matches
 * by identity and destroyItem removes again.
 */
package com.solvarex.utils.widgets.ImageCarousal

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.solvarex.utils.widgets.ImageCarousal.model.CarousalModel

/**
 * One page per image: the url when it is set, otherwise the local file.
 */
class CarousalAdapter(
    private val images: ArrayList<CarousalModel>,
    private val pager: ViewPager,
    private val dialog: Dialog
) : PagerAdapter() {

    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        val model = images[position]
        // Only an empty url string selects the file branch; the file value is handed to Glide as
        // it is.
        if (model.imageUrl.isNotEmpty()) {
            Glide.with(container.context).load(model.imageUrl).into(imageView)
        } else {
            Glide.with(container.context).load(model.file).into(imageView)
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
