/*
 * Shows a list of jobs as cards in a RecyclerView and routes taps on a card or its accept button.
 * onCreateViewHolder inflates one data-bound card layout, and onBindViewHolder hands each job and
 * its position to bindData, which sets every text, visibility and colour from the job and from the
 * adapter's jobType mode. In mode 2, bindData also reads offlineCount and onlineCount to place
 * section headers, so callers set both counts before the list is bound or notified. Tapping a card
 * either passes an offline job to the callback or opens JobDetailActivity. Accepting a job goes
 * through the presenter and then asks the callback to refresh.
 */
package com.solvarex.appmodules.jobs.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.solvarex.R
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.jobs.JobDetail.presenter.JobDetailPresenter
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity
import com.solvarex.appmodules.jobs.JobType.callback.RefreshJobCallback
import com.solvarex.databinding.ItemJobtypeBinding
import com.solvarex.utils.Utility
import com.solvarex.utils.formateDate
import com.solvarex.utils.formateDateonlyTime
import com.solvarex.utils.navigateToNextActivity

/**
 * jobType picks the display mode: 1 allows the accept button, 2 shows offline/online section
 * headers, and 0 changes the card fill. jobDetailPresenter may be null, and then tapping accept
 * does nothing.
 */
class JobTypeAdapter(val activity: AppCompatActivity, val jobType: Int, val jobDetailPresenter: JobDetailPresenter?, val callback: RefreshJobCallback) : RecyclerView.Adapter<JobTypeAdapter.MyPropertyViewHolder>() {
    /**
     * Callers change this list directly; only clearListForRefresh notifies the adapter, so any
     * other change must be followed by a notify call from the caller.
     */
    var jobTypeList: MutableList<JobDetailResponse.Job> = arrayListOf()
    var shownOnlineCount = false
    var onlineCount = 0
    var offlineCount = 0

    /**
     * Empties the list and redraws everything, so the RecyclerView shows no cards until new data
     * is added and notified.
     */
    fun clearListForRefresh() {
        jobTypeList.clear()
        notifyDataSetChanged()
    }

    inner class MyPropertyViewHolder(var binding: ItemJobtypeBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Most views are set for both outcomes of each check, so a rebound holder does not keep
         * text or visibility left from earlier data.
         */
        fun bindData(data: JobDetailResponse.Job, position: Int) {

            // Job type 2: show offline/online section headers
            if (jobType == 2) {
                itemView.findViewById<LinearLayout>(R.id.linearItemCountAccepted).visibility = View.GONE

                // Offline jobs are expected to come first and fill positions 0 until offlineCount.
                // For example, with offlineCount 3 and onlineCount 10, position 0 shows "3 Offline
                // Jobs" and position 3 shows "7 Online Jobs" (10 - 3). With offlineCount 0, an
                // online job at position 0 shows "10 Online Jobs".
                if (offlineCount == 0 && !data.jobSavedOffline && position == 0) {
                    itemView.findViewById<LinearLayout>(R.id.linearItemCountAccepted).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.txtItemCountAccepted).text = "$onlineCount Online Jobs"
                } else if (offlineCount > 0 && data.jobSavedOffline && position == 0) {
                    itemView.findViewById<LinearLayout>(R.id.linearItemCountAccepted).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.txtItemCountAccepted).text = "$offlineCount Offline Jobs"
                } else if (offlineCount > 0 && onlineCount > 0 && position == offlineCount) {
                    itemView.findViewById<LinearLayout>(R.id.linearItemCountAccepted).visibility = View.VISIBLE
                    val countOf = onlineCount - offlineCount
                    // When the difference is zero or less, the header is still made visible but
                    // its text is left as it was.
                    if (countOf > 0) {
                        itemView.findViewById<TextView>(R.id.txtItemCountAccepted).text = "$countOf Online Jobs"
                    }
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.linearItemCountAccepted).visibility = View.GONE
            }

            if (jobType == 0) {
                val shapeDrawable: GradientDrawable = itemView.findViewById<LinearLayout>(R.id.linearContainer).background as GradientDrawable
                shapeDrawable.setColor(Color.parseColor("#0f9a7dc7"))
                shapeDrawable.setStroke(1, Color.parseColor("#f6f4fd"))
            }

            // Marks jobs that were saved offline with a visible indicator.
            if (data.jobSavedOffline) {
                binding.linearOffline.visibility = View.VISIBLE
            } else {
                binding.linearOffline.visibility = View.GONE
            }

            // The intent is built on every tap but is only used for online jobs. Offline jobs go
            // to callback.loadDetailScreen instead, and online ones pass their id as a string
            // extra named "jobId".
            binding.root.setOnClickListener {
                val intent = Intent(activity, JobDetailActivity::class.java)

                if (data.jobSavedOffline){
                    callback.loadDetailScreen(data)
                }else {
                    intent.putExtra("jobId", data.id.toString())
                    navigateToNextActivity(activity, intent, false)
                }
            }

            // Accept button only for job type 1
            if (jobType == 1) {
                // The accept button shows only in mode 1 and only when the job allows accepting;
                // it is hidden in every other case.
                if (data.isAllowedToAccept) {
                    itemView.findViewById<LinearLayout>(R.id.linearAcceptBtn).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.linearAcceptBtn).visibility = View.GONE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.linearAcceptBtn).visibility = View.GONE
            }

            if (data.isOverdue) {
                // The cast needs the container's background to be a GradientDrawable, or it throws
                // ClassCastException. Both branches reset the fill and the stroke, so the overdue
                // colours do not carry over to a card that is not overdue.
                val shapeDrawable: GradientDrawable = itemView.findViewById<LinearLayout>(R.id.linearContainer).background as GradientDrawable
                shapeDrawable.setColor(Color.parseColor("#fffbea"))
                shapeDrawable.setStroke(1, Color.parseColor("#ffeed3"))
                itemView.findViewById<TextView>(R.id.overDueText).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgOverdue).visibility = View.VISIBLE
            } else {
                val shapeDrawable: GradientDrawable = itemView.findViewById<LinearLayout>(R.id.linearContainer).background as GradientDrawable
                shapeDrawable.setColor(Color.parseColor("#ffffff"))
                shapeDrawable.setStroke(1, Color.parseColor("#f3f3f5"))
                itemView.findViewById<TextView>(R.id.overDueText).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgOverdue).visibility = View.GONE

            }

            if (!data.title.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.txtHeading).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtHeading).text = data.title
            } else {
                itemView.findViewById<TextView>(R.id.txtHeading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.txtHeading).text = ""
            }
            // Sends an accept ("YES") for the job's latestAssignmentId with null as the third
            // argument. The refresh callback runs inside the lambda passed to the presenter.
            itemView.findViewById<LinearLayout>(R.id.linearAcceptBtn).setOnClickListener {

                jobDetailPresenter?.callAcceptRejectApi(data.latestAssignmentId, "YES", null) {
                    callback?.refresh()
                }
            }
            // When there is no start time, the date text is cleared instead of left stale.
            if (!data.startDatetime.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.txtDate).text = formateDate(data.startDatetime!!)
            } else {
                itemView.findViewById<TextView>(R.id.txtDate).text = ""
            }

            // Splits the formatted time into number and meridiem. For "10:30 AM", txtTime gets
            // "10:30 " (everything before "AM", including the trailing space) and txtTimeAmPm gets
            // "AM". If the string contains neither "AM" nor "PM", neither view is updated.
            if (!data.startDatetime.isNullOrEmpty()) {
                val startTime = formateDateonlyTime(data.startDatetime!!)

                if (!startTime.isNullOrEmpty()) {
                    if (startTime.indexOf("AM") != -1) {
                        val end = startTime.indexOf("AM")
                        itemView.findViewById<TextView>(R.id.txtTime).text = startTime.substring(0, end)
                        itemView.findViewById<TextView>(R.id.txtTimeAmPm).text = "AM"
                    } else if (startTime.indexOf("PM") != -1) {
                        val end = startTime.indexOf("PM")
                        itemView.findViewById<TextView>(R.id.txtTime).text = startTime.substring(0, end)
                        itemView.findViewById<TextView>(R.id.txtTimeAmPm).text = "PM"
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.txtTime).text = ""
                    itemView.findViewById<TextView>(R.id.txtTimeAmPm).text = ""
                }
            } else {
                itemView.findViewById<TextView>(R.id.txtTime).text = ""
                itemView.findViewById<TextView>(R.id.txtTimeAmPm).text = ""
            }

            // The job-type tag is shown only when a jobType object exists, and its name may still
            // be blank.
            if (data.jobType != null) {
                itemView.findViewById<LinearLayout>(R.id.requestLayout).visibility = View.VISIBLE
                if (!data.jobType?.name.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.txtJobType).text = data.jobType?.name
                } else {
                    itemView.findViewById<TextView>(R.id.txtJobType).text = ""
                }
                if (!data.jobType?.tagBackgroundColorCode.isNullOrEmpty()) {
                    // Tints a drawable loaded from resources with the job's tag colour.
                    // Color.parseColor throws IllegalArgumentException for strings it can't parse.
                    // When the colour code is empty, the tag keeps its current background.
                    val shapeDrawable: Drawable = AppCompatResources.getDrawable(activity, R.drawable.rect_date)!!
                    val wrapedDrawable = DrawableCompat.wrap(shapeDrawable)
                    DrawableCompat.setTint(wrapedDrawable, Color.parseColor(data.jobType?.tagBackgroundColorCode!!))
                    itemView.findViewById<LinearLayout>(R.id.requestLayout).background = (wrapedDrawable)
                }

                // When the text colour code is empty, the tag text keeps whatever colour the view
                // already has.
                if (!data.jobType?.tagTextColorCode.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.txtJobType)
                            .setTextColor(Color.parseColor(data.jobType?.tagTextColorCode!!))
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.requestLayout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.txtJobType).text = ""
            }

            // Builds the address line. Utility.getBuildingName combines building and unit, and the
            // society name is then appended after a comma. For example, "A-101" with society
            // "Green Park" gives "A-101, Green Park". If getBuildingName returns nothing but a
            // society exists, the line starts with ", ". When building and unit are both empty,
            // propertyType is used instead, and then an empty string.
            if (data.house != null) {
                itemView.findViewById<TextView>(R.id.txtBuildingName).visibility = View.VISIBLE
                if (!data.house?.buildingName.isNullOrEmpty() || !data.house?.unitNumber.isNullOrEmpty()) {
                    val finalText = Utility.getBuildingName(data.house?.buildingName, data.house?.unitNumber)
                    itemView.findViewById<TextView>(R.id.txtBuildingName).visibility = View.VISIBLE
                    val stringBuilder = StringBuilder("")
                    if (!finalText.isNullOrEmpty()) {
                        stringBuilder.append(finalText)
                    }

                    if (data.house?.society != null) {
                        val society = data.house?.society?.name
                        if (!society.isNullOrEmpty()) {
                            stringBuilder.append(", $society")
                        }
                    }
                    // The text view is hidden only when neither the building text nor the society
                    // produced any characters.
                    if (!stringBuilder.toString().isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.txtBuildingName).text = stringBuilder.toString()
                    } else {
                        itemView.findViewById<TextView>(R.id.txtBuildingName).visibility = View.GONE
                    }
                } else if (!data.house?.propertyType.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.txtBuildingName).text = data.house?.propertyType
                } else {
                    itemView.findViewById<TextView>(R.id.txtBuildingName).text = ""
                }
            } else {
                itemView.findViewById<TextView>(R.id.txtBuildingName).text = ""
                itemView.findViewById<TextView>(R.id.txtBuildingName).visibility = View.GONE
            }
        }
    }

    /**
     * Item ids are positions, so an id follows the slot and not the job; after items are inserted
     * or removed, the same id can refer to a different job.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     * onCreateViewHolder ignores viewType because every type uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Only stores the count and does not trigger a redraw; the new value appears at the next bind.
     */
    fun setOfflineItemCount(count: Int) {
        offlineCount = count
    }

    /**
     * Only stores the count. In mode 2, bindData subtracts offlineCount from it to get the number
     * shown in the second header.
     */
    fun setOnlineItemCount(count: Int) {
        onlineCount = count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPropertyViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so that the layout params are resolved.
        val itemBinding = DataBindingUtil.inflate<ItemJobtypeBinding>(LayoutInflater.from(parent.context), R.layout.item_jobtype, parent, false)
        return MyPropertyViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return jobTypeList.size
    }

    override fun onBindViewHolder(holder: MyPropertyViewHolder, position: Int) {
        // position indexes jobTypeList directly, so the list must not shrink without a notify
        // call, or the index goes out of range.
        holder.bindData(jobTypeList[position], position)

    }
}
