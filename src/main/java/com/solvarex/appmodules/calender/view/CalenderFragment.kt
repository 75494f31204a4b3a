/*
 * Shows a week-strip calendar above a paged list of open jobs that start on the selected day.
 * Every reload path (swipe, date tap, the application's refreshCalender event,
 * setSelectedDateOnCalender) clears the adapter and calls callApi with a first-page request from
 * getDefaultRequestBaseCalDate. Scrolling near the end asks for further pages, offset by the rows
 * already held, while that count is below itemCount. callApi hands the request to
 * CalenderPresenter with three callbacks: one fills the list or empty view and the banner, one
 * sets the job count label and itemCount, and one turns the banner into an offline-saved count.
 * After each page the collapsing toolbar's scroll flags follow whether the list can scroll.
 */
package com.solvarex.appmodules.calender.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalrovex.AppModules.LoginSignUp.presenter.CalenderPresenter
import com.solvarex.R
import com.solvarex.appmodules.ZalrovexPMApplication
import com.solvarex.appmodules.calender.model.JobsRequest
import com.solvarex.appmodules.home.HomeActivity
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.jobs.JobType.callback.RefreshJobCallback
import com.solvarex.appmodules.jobs.JobType.model.JobTypeResponse
import com.solvarex.appmodules.jobs.adapter.JobTypeAdapter
import com.solvarex.utils.DateSelector
import com.solvarex.utils.EndlessRecyclerOnScrollListener
import com.solvarex.utils.EventWrapper.Event
import com.solvarex.utils.addOneDayinDateObject
import com.solvarex.utils.formateDateForCalenderView
import com.google.android.material.appbar.AppBarLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_calender.*

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh directly, and the other reload
 * paths reuse that method.
 */
class CalenderFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var fragActivity: AppCompatActivity
    lateinit var fragContext: Context
    lateinit var adapter: JobTypeAdapter
    lateinit var presenter: CalenderPresenter
    /**
     * Page size sent with every request, both the first page and each load-more page.
     */
    var limit = 10
    /**
     * Total job count from the count callback. Load-more stops at this many rows: with 25 and a
     * limit of 10, pages use offsets 0, 10 and 20, and nothing is requested while it is 0.
     */
    private var itemCount: Int = 0
    private lateinit var layoutManager: LinearLayoutManager
    private var endlessRecyclerOnScrollListener: EndlessRecyclerOnScrollListener? = null
    /**
     * Reset to false when each job page arrives and set to true by the offline callback; it picks
     * the argument the banner click passes to changeHomeViewPager.
     */
    private var changePagerToAccepted = false

    lateinit var tabTitles: Array<String>

    /**
     * used to listen swipe event and call api
     */
    override fun onRefresh() {
        // The spinner is cleared at once rather than when the request ends, because
        // setSelectedDateOnCalender and the stale-page path also call this method.
        swipeRefresh.isRefreshing = false
        recyclerCalJobType.removeAllViews()
        adapter.jobTypeList.clear()
        adapter.notifyDataSetChanged()
        callApi(getDefaultRequestBaseCalDate())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both fields hold the host activity, not the passed context; the cast on the next line
        // throws if the host is not an AppCompatActivity.
        fragContext = requireActivity()
        fragActivity = requireActivity() as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance, and fields such as itemCount, across configuration changes;
        // views are still recreated, so onViewCreated runs again.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it creates layoutManager, which is lateinit and is assigned to the list
        // below.
        allViewRelatedWork()
        // setting up the presenter
        presenter = CalenderPresenter(fragActivity)
        adapter = JobTypeAdapter(fragActivity, 0, null, object:
            RefreshJobCallback {
            override fun refresh() {
            }

            override fun loadDetailScreen(jobObj: JobDetailResponse.Job) {
            }
        })
        recyclerCalJobType.layoutManager =
            layoutManager
        recyclerCalJobType.adapter = adapter
        swipeRefresh.setOnRefreshListener(this)
        //setting up calender view
        val calendarView = view.findViewById<MaterialCalendarView>(R.id.calendarView)
        calendarView.addDecorator(DateSelector(activity))

        // Redraws decorators for the new selection, then clears and reloads the same way onRefresh
        // does, but without touching the swipe spinner.
        calendarView.setOnDateChangedListener { widget, date, selected ->
            widget.invalidateDecorators()
            recyclerCalJobType.removeAllViews()
            adapter.jobTypeList.clear()
            adapter.notifyDataSetChanged()
            callApi(getDefaultRequestBaseCalDate())
        }
        calendarView.setSelectedDate(LocalDate.now())
        // Needed because the setSelectedDate call above does not trigger the date listener.
        callApi(getDefaultRequestBaseCalDate())
        listenToRefresh()
    }

    fun setSelectedDateOnCalender(date: String){
        // The input must be a four-digit year, two-digit month and two-digit day joined by
        // hyphens; any other shape makes LocalDate.parse throw.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val localDate = LocalDate.parse(date, formatter)
        calendarView.setSelectedDate(localDate)
        // Setting the date from code calls no date listener, so the day's jobs are loaded here.
        onRefresh()
    }

    private fun listenToRefresh() {
        if (activity?.application != null) {
            // Any exception here, including a failed cast to ZalrovexPMApplication, is logged so that
            // the fragment still opens.
            try {
                (activity?.application as ZalrovexPMApplication).refreshCalender
                    .observe(viewLifecycleOwner, Observer { event: Event<*> ->
                        event.contentIfNotHandled?.let {
                            recyclerCalJobType.removeAllViews()
                            adapter.jobTypeList.clear()
                            adapter.notifyDataSetChanged()
                            callApi(getDefaultRequestBaseCalDate())
                        }

                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * provide default request value based on selected calender date
     */

    private fun getDefaultRequestBaseCalDate(): JobsRequest {
        // A fresh first-page request on each call: offset 0, the page limit, OPEN state, ascending
        // start time. The window starts at the selected day through formateDateForCalenderView and
        // ends at that helper applied to addOneDayinDateObject of the day. With no selection, both
        // fields keep the JobsRequest defaults.
        val jobRequest = JobsRequest()
        jobRequest.limit = limit
        jobRequest.offset = 0
        jobRequest.acknowledged = null
        jobRequest.state = "OPEN"
        jobRequest.order = "JOB_START_DATETIME_ASC"
        getSelectedDate()?.let {
            jobRequest.minimumStartDatetime = formateDateForCalenderView(it)
            jobRequest.maximumStartDatetime = formateDateForCalenderView(addOneDayinDateObject(it))
        }
        return jobRequest
    }

    /**
     * calling jobtype api
     * @param jobsRequest
     */
    private fun callApi(jobsRequest: JobsRequest) {
        val countTypes = arrayOf("UNACKNOWLEDGED_JOBS_COUNT")
        presenter.callJobsApi(jobsRequest, countTypes,
            { it: JobTypeResponse ->
                // A page for a day that is no longer selected (the date changed while it loaded)
                // is dropped, and the selected day is loaded once this call has finished.
                if (jobsRequest.minimumStartDatetime != getDefaultRequestBaseCalDate().minimumStartDatetime) {
                    swipeRefresh.post { onRefresh() }
                    return@callJobsApi
                }
                changePagerToAccepted = false
                linearUnacknowledged.visibility = View.GONE
                if (it.jobs.isNullOrEmpty().not()) {
                    emptyViewCalender.visibility = View.GONE
                    recyclerCalJobType.visibility = View.VISIBLE
                    // Appends rather than replaces; that is how load-more pages extend the list,
                    // and the first-page callers clear the list beforehand.
                    adapter.jobTypeList.addAll(it.jobs!!)
                    adapter.notifyDataSetChanged()
                    // Checked once the list has laid out the new rows.
                    recyclerCalJobType.post { checkIfRecyclerScrollable() }
                } else {
                    // With no rows there is nothing to lay out, so the check runs at once instead
                    // of being posted.
                    checkIfRecyclerScrollable()
                    emptyViewCalender.visibility = View.VISIBLE
                    emptyViewCalender.findViewById<ImageView>(R.id.illusTop)
                        .setImageResource(R.drawable.ic_ill_no_job_home)
                    emptyViewCalender.findViewById<TextView>(R.id.emptyHeading).text =
                        "No jobs"
                    emptyViewCalender.findViewById<TextView>(R.id.txtDescription).text =
                        "You have no incomplete jobs for this date"
                    recyclerCalJobType.visibility = View.GONE
                }
                // The close button hides the banner only until the next page arrives, which hides
                // it again and may show it anew.
                if (it.unacknowledgedJobsCount != 0) {
                    linearUnacknowledged.visibility = View.VISIBLE
                    txtUnacknowledged.text = it.unacknowledgedJobsCount.toString()
                    txtUnacknowledgedJobLabel.text = " jobs are yet to be accepted."
                    linearClose.setOnClickListener {
                        linearUnacknowledged.visibility = View.GONE
                    }
                } else {
                    linearUnacknowledged.visibility = View.GONE
                }
            }
            ,
            { it: String ->
                if (it.isNotEmpty()) {
                    linearJobCount.visibility = View.VISIBLE
                    itemCount = it.trim().toInt()
                    if (itemCount > 1) {
                        jobsCount.text = "$itemCount jobs"
                    } else if (itemCount == 0) {
                        linearJobCount.visibility = View.GONE
                    } else {
                        jobsCount.text = "$itemCount job"
                    }
                }
            }, {
                // This callback shows how many entries are saved offline. Setting
                // changePagerToAccepted makes a tap on the banner call changeHomeViewPager(false)
                // instead of true.
                val isoffline = checkOfflineFilePresentCount()
                // This shares the banner with the unacknowledged count, so whichever of the two
                // callbacks runs last decides its visibility and label.
                if (isoffline > 0) {
                    changePagerToAccepted = true
                    linearUnacknowledged.visibility = View.VISIBLE
                    txtUnacknowledgedJobLabel.text = "${checkOfflineFilePresentCount()} jobs are saved offline"
                } else {
                    linearUnacknowledged.visibility = View.GONE
                }
            }
        )
    }

    private fun checkIfRecyclerScrollable() {
        // A list that fits on screen gets scroll flags 0, so the toolbar stays in place; a longer
        // list lets it scroll off until collapsed.
        if(isRecyclerScrollable()){
            enableScroll()
        }else{
            disableScroll()
        }
    }



    /**
     * perform calender related work
     */
    private fun allViewRelatedWork() {
        // The selectable range is 10 days back to 3 months ahead of today. MONTH is 0-based in
        // Calendar while CalendarDay.from takes 1-based months, hence the +1, so January (0)
        // becomes 1.
        val calendarMin = Calendar.getInstance()
        val calendarMax = Calendar.getInstance()
        calendarMin.add(Calendar.DATE, -10)
        calendarMax.add(Calendar.MONTH, 3)
        calendarView.state().edit()
            .setMinimumDate(
                CalendarDay.from(
                    calendarMin.get(Calendar.YEAR),
                    calendarMin.get(Calendar.MONTH) + 1,
                    calendarMin.get(Calendar.DATE)
                )
            )
            .setMaximumDate(
                CalendarDay.from(
                    calendarMax.get(Calendar.YEAR),
                    calendarMax.get(Calendar.MONTH) + 1,
                    calendarMax.get(Calendar.DATE)
                )
            )
            .setCalendarDisplayMode(CalendarMode.WEEKS)
            .commit()
        // This one instance is shared by the RecyclerView and the endless scroll listener, which
        // reads positions from it.
        layoutManager =
            LinearLayoutManager(activity)

        setLoadMoreListener(layoutManager)
        // The cast requires the host to be HomeActivity. changePagerToAccepted true (offline
        // banner) passes false; otherwise true is passed.
        linearUnacknowledged.setOnClickListener {
            if (activity != null) {
                if (changePagerToAccepted){
                    (activity as HomeActivity).changeHomeViewPager(false)
                }else {
                    (activity as HomeActivity).changeHomeViewPager(true)
                }
            }
        }
    }


    private fun setLoadMoreListener(layoutManager: LinearLayoutManager) {
        endlessRecyclerOnScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int) {
                // With itemCount 25 and 20 rows held, this asks for offset 20 and up to 10 more
                // rows. The request matches getDefaultRequestBaseCalDate except for the offset,
                // and current_page is not used.
                if (itemCount != 0 && adapter.jobTypeList.size < itemCount) {
                    val jobsRequest = JobsRequest()
                    jobsRequest.limit = limit
                    jobsRequest.offset = adapter.jobTypeList.size
                    jobsRequest.acknowledged = null
                    jobsRequest.state = "OPEN"
                    jobsRequest.order = "JOB_START_DATETIME_ASC"
                    getSelectedDate()?.let {
                        jobsRequest.minimumStartDatetime = formateDateForCalenderView(it)
                        jobsRequest.maximumStartDatetime =
                            formateDateForCalenderView(addOneDayinDateObject(it))
                    }
                    callApi(jobsRequest)
                }
            }

            override fun scrollY(dy: Int) {

            }
        }
        recyclerCalJobType.addOnScrollListener(endlessRecyclerOnScrollListener!!)
    }

    /**
     * Turns the CalendarDay (1-based month) into a Date at local midnight; month is reduced by 1
     * because Calendar months are 0-based. Returns null when no day is selected.
     */
    private fun getSelectedDate(): Date? {
        val date = calendarView.selectedDate

        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = date.day
            calendar[Calendar.YEAR] = date.year
            calendar[Calendar.MONTH] = date.month - 1
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.time
        }
        return null
    }

    private fun disableScroll() {
        val params =
            collapsibleTool.layoutParams as AppBarLayout.LayoutParams

        // Flags of 0 pin the toolbar so that scrolling the list does not move it.
        params.scrollFlags = 0
        collapsibleTool!!.layoutParams = params
    }

    private fun enableScroll() {
        val params =
            collapsibleTool.layoutParams as AppBarLayout.LayoutParams
        // SCROLL lets the toolbar leave with the list, and EXIT_UNTIL_COLLAPSED stops it at its
        // collapsed minimum height. Assigning layoutParams back is what applies the change.
        params.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        collapsibleTool!!.layoutParams = params
    }

    private fun enabelDisableScroll() {
        val handler = Handler()
        handler.postDelayed({
            if (recyclerCalJobType.canScrollVertically(1) ||
                recyclerCalJobType.canScrollVertically(-1)) {
                enableScroll()
            } else {
                disableScroll()
            }
        }, 100)
    }


    /**
     * True only when the last fully visible row comes before the last row. With 12 rows and row 7
     * last fully visible, 7 < 11 gives true; with all 5 rows visible, 4 < 4 gives false. An empty
     * list gives -1 < -1, false, and a missing adapter also gives false.
     */
    fun isRecyclerScrollable(): Boolean {
        val linearLayoutManager = recyclerCalJobType.layoutManager as LinearLayoutManager
        val adapter = recyclerCalJobType.adapter
        return adapter?.run {
            linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapter.itemCount -1)
        } ?: false
    }

    /**
     * Counts the entries in the app's external "storageFiles" directory; returns 0 when there is
     * no activity or getExternalFilesDir returns null.
     */
    private fun checkOfflineFilePresentCount(): Int {
        val file: File? = activity?.getExternalFilesDir("storageFiles")
        file?.let {
            return file.listFiles().size
        }
        return 0
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts with the same default state.
         */
        @JvmStatic
        fun newInstance(

        ): Fragment =
            CalenderFragment()
    }
}
