/*
 * Shows one of three job lists, picked by the "screenName" argument, in a swipe-to-refresh
 * RecyclerView that loads pages from the server through CalenderPresenter. On the first resume of
 * each view, the argument sets jobtype and the adapter and endless-scroll listener are built. For
 * type 2, jobs stored as JSON files are placed at the top, and then the first page is requested.
 * Each response appends its rows, minus any already shown from files, and advances apiOffsetCount.
 * A separate count callback sets the total that the scroll listener compares that offset against.
 * A refresh clears the list and repeats the file load and the first-page load from offset 0.
 */
package com.solvarex.appmodules.jobs.JobType.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalrovex.AppModules.LoginSignUp.presenter.CalenderPresenter
import com.solvarex.R
import com.solvarex.appmodules.calender.model.JobsRequest
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.jobs.JobDetail.presenter.JobDetailPresenter
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity
import com.solvarex.appmodules.jobs.JobType.callback.RefreshJobCallback
import com.solvarex.appmodules.jobs.JobType.model.JobTypeResponse
import com.solvarex.appmodules.jobs.adapter.JobTypeAdapter
import com.solvarex.utils.EndlessRecyclerOnScrollListener
import com.solvarex.utils.checkDateTimeAfter
import com.solvarex.utils.loadJSONFile
import com.solvarex.utils.navigateToNextActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_jobtype.*

import java.util.Calendar
import java.util.Date

class JobTypeFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set again in onViewCreated and cleared after the first resume, so each new view loads once.
     */
    var firstHitOnresume = true
    var limit = 10
    /**
     * Counts the rows the server has returned so far, before duplicates of file jobs are dropped.
     * It is the offset of the next page and goes back to 0 on refresh.
     */
    var apiOffsetCount = 0
    lateinit var presenter: CalenderPresenter
    lateinit var adapter: JobTypeAdapter
    lateinit var fragActivity: AppCompatActivity
    lateinit var fragContext: Context
    private var endlessRecyclerOnScrollListener: EndlessRecyclerOnScrollListener? = null
    /**
     * Holds the total from the count callback. While it is 0, onLoadMore requests nothing.
     */
    private var itemCount: Int = 0
    private lateinit var jobDetailPresenter: JobDetailPresenter
    /**
     * Holds the jobs read from files and is filled only when jobtype is 2. For other types it
     * stays empty, so filteredData removes nothing.
     */
    var jobList: ArrayList<JobDetailResponse.Job> = ArrayList()
    /**
     * Holds the full responses read from files. The detail screen opens only for a job found here.
     */
    var jobDetailResponseList: List<JobDetailResponse> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both fields hold the host activity, not the passed context. The cast throws if the host
        // is not an AppCompatActivity.
        fragContext = activity!!
        fragActivity = activity as AppCompatActivity
    }

    /**
     * Holds 1 for "assigned", 2 for "accepted" and 3 for any other non-empty screenName. It picks
     * the request filters, the file load, the count banner text and the empty-view art.
     */
    var jobtype = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            val fragment = JobTypeFragment()
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_jobtype, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view, also one built after a configuration change, is loaded from the first
        // page on its first resume.
        firstHitOnresume = true
        apiOffsetCount = 0
        // Built here because onAttach has already set fragActivity.
        presenter = CalenderPresenter(fragActivity)
        jobDetailPresenter = JobDetailPresenter(fragActivity)
        allViewRelatedWork()
    }

    private fun getOfflineData() {
        if (jobtype == 2) {
            jobDetailResponseList = readFileData()
            jobList.clear()
            if (jobDetailResponseList.isNotEmpty()) {
                for (obj in jobDetailResponseList)
                    jobList.add(obj.job!!)

                for (job in jobList) {
                    if (job.jobSavedOffline) {
                        if (!job.startDatetime.isNullOrEmpty()) {
                            // A positive result from checkDateTimeAfter marks the job overdue.
                            // Jobs without a start time keep their flag.
                            if (checkDateTimeAfter(job.startDatetime!!) > 0)
                                job.isOverdue = true
                            else job.isOverdue = false
                        }
                    }
                }
                if (jobList.isNotEmpty()) {
                    // Inserted at position 0 so that file jobs sit above server rows, and the
                    // adapter is told how many lead the list.
                    adapter.jobTypeList.addAll(0, jobList)
                    adapter.setOfflineItemCount(jobList.size)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun readFileData(): List<JobDetailResponse> {
        val jobDetailResponse: ArrayList<JobDetailResponse> = ArrayList()
        // Each file in this folder is parsed as one JobDetailResponse. A missing folder gives an
        // empty list.
        val dir = activity?.getExternalFilesDir("storageFiles")
        if (dir != null) {
            for (obj in dir.listFiles()!!) {
                val jsonString = loadJSONFile(obj)
                val responseObj = Gson().fromJson(jsonString, JobDetailResponse::class.java)
                jobDetailResponse.add(responseObj)
            }
        }
        return jobDetailResponse
    }

    fun refreshPage() {
        onRefresh()
    }

    override fun onRefresh() {
        // Clears the rows and resets the scroll listener and the offset to page 0 before
        // reloading. File jobs go in first so that jobList is rebuilt before filteredData runs on
        // the new server page.
        recyclerJobType.removeAllViews()
        adapter.jobTypeList.clear()
        adapter.notifyDataSetChanged()
        endlessRecyclerOnScrollListener!!.reset(0, true)
        apiOffsetCount = 0
        getOfflineData()
        // The spinner stops at once, not when the response arrives.
        swipeRefreshJobs.isRefreshing = false
        callApi(getDefaultRequest())
    }

    private fun allViewRelatedWork() {
        swipeRefreshJobs.setOnRefreshListener(this)
    }

    private fun callApiIfArgumentPresent() {
        val bundle = this.arguments
        if (bundle != null) {
            val screenName = bundle.getString("screenName")
            if (!screenName.isNullOrEmpty()) {
                if (screenName == "assigned")
                    jobtype = 1
                else if (screenName == "accepted")
                    jobtype = 2
                else
                    jobtype = 3

                // The adapter must exist before getOfflineData and callApi write to its list.
                initialiseAdapter()
                getOfflineData()
                callApi(getDefaultRequest())
            }
        }
    }

    private fun initialiseAdapter() {
        adapter = JobTypeAdapter(fragActivity, jobtype, jobDetailPresenter, object : RefreshJobCallback {
            override fun refresh() {
                onRefresh()
            }

            override fun loadDetailScreen(jobObj: JobDetailResponse.Job) {
                val intent = Intent(fragActivity, JobDetailActivity::class.java)
                // Looks up the full response among file jobs by id. A job that was not read from a
                // file finds no match and opens nothing.
                val collectionResponse = jobDetailResponseList.filter { it.job!!.id == jobObj.id }
                if (collectionResponse.isNotEmpty()) {
                    intent.putExtra("JobObj", Gson().toJson(collectionResponse.first()))
                    navigateToNextActivity(fragActivity, intent, false)
                }
            }
        })
        val layoutManager = LinearLayoutManager(fragActivity)
        recyclerJobType.layoutManager = layoutManager
        recyclerJobType.adapter = adapter
        setLoadMoreListener(layoutManager)
    }

    private fun getDefaultRequest(): JobsRequest {
        val requestModel = JobsRequest()
        requestModel.limit = limit
        requestModel.offset = 0

        // Type 1 asks for acknowledged 0, no status, OPEN, oldest start first. Type 2 asks for
        // acknowledged 1, status YES, OPEN, oldest first. Type 3 asks for acknowledged 1, no
        // status, CLOSED, newest start first.
        if (jobtype == 2 || jobtype == 3) {
            requestModel.acknowledged = 1
        } else
            requestModel.acknowledged = 0

        if (jobtype == 2)
            requestModel.acknowledgementStatus = "YES"
        else
            requestModel.acknowledgementStatus = null

        if (jobtype == 3) {
            requestModel.state = "CLOSED"
            requestModel.order = "JOB_START_DATETIME_DESC"
        } else {
            requestModel.state = "OPEN"
            requestModel.order = "JOB_START_DATETIME_ASC"
        }
        return requestModel
    }

    private fun callApi(requestModel: JobsRequest) {
        // The count banner stays hidden unless the count callback supplies a count.
        linearItemCount.visibility = View.GONE
        // Each request, first or later, takes its offset from the rows received so far, so the 0
        // set in getDefaultRequest is replaced.
        requestModel.offset = apiOffsetCount
        presenter.callJobsApi(requestModel, null, listener = { it: JobTypeResponse ->
            if (!it.jobs.isNullOrEmpty()) {
                // Advances by the full page size before filtering. For example, a page of 10 that
                // holds 2 jobs already read from files adds 8 rows but moves the offset from 10 to
                // 20.
                apiOffsetCount = apiOffsetCount + it.jobs.size

                emptyView.visibility = View.GONE
                adapter.jobTypeList.addAll(it.jobs.toMutableList().filteredData())
                adapter.notifyDataSetChanged()

            } else {
                // The empty view shows only when an empty page arrives and nothing, file jobs
                // included, is listed.
                if (adapter.jobTypeList.isNullOrEmpty()) {
                    setTextImageBasedJobType()
                    emptyView.visibility = View.VISIBLE
                }
            }
        },
                listenerCount = {
                    // the total job count arrives as text
                    if (it.isNotEmpty()) {

                        // The trimmed text must parse as an integer, or toInt throws
                        // NumberFormatException.
                        itemCount = it.trim().toInt()
                        linearItemCount.visibility = View.VISIBLE
                        if (jobtype == 1) {
                            // A count of 1 shows the singular text, and 0 hides the banner again.
                            if (itemCount > 1)
                                txtItemCount.text = "$itemCount new jobs"
                            else if (itemCount == 0)
                                linearItemCount.visibility = View.GONE
                            else
                                txtItemCount.text = "$itemCount new job"
                        } else if (jobtype == 2) {
                            // The accepted list shows no banner; the server total goes to the
                            // adapter instead.
                            linearItemCount.visibility = View.GONE
                            adapter.setOnlineItemCount(itemCount)
                        } else if (jobtype == 3) {
                            if (itemCount > 1)
                                txtItemCount.text = "$itemCount closed jobs"
                            else if (itemCount == 0)
                                linearItemCount.visibility = View.GONE
                            else
                                txtItemCount.text = "$itemCount closed job"
                        }
                    }
                },
                listenerNoInternet = {
                })
    }

    // Drops jobs already shown from the offline list.
    private fun MutableList<JobDetailResponse.Job>.filteredData(): Collection<JobDetailResponse.Job> {
        // Removes at most one matching row per file job and returns the same list it changed. For
        // example, file ids 4 and 7 against a page with ids 3, 4 and 5 leave 3 and 5.
        for (index in 0..(jobList.size - 1)) {
            val item = jobList[index]
            val result = this.filter { it.id == item.id }
            if (result.isNotEmpty())
                this.remove(result.first())
        }
        return this
    }

    private fun setTextImageBasedJobType() {
        when (jobtype) {
            1 -> {
                // Only the image and the two texts differ between the three cases.
                val emptyView: View = requireView().findViewById(R.id.emptyView)
                emptyView.findViewById<ImageView>(R.id.illusTop).setImageResource(R.drawable.ic_ill_assigned)
                emptyView.findViewById<TextView>(R.id.emptyHeading).text = "No jobs"
                emptyView.findViewById<TextView>(R.id.txtDescription).text = "You have not been assigned any new jobs"
            }
            2 -> {
                val emptyView: View = requireView().findViewById(R.id.emptyView)
                emptyView.findViewById<ImageView>(R.id.illusTop).setImageResource(R.drawable.ic_checklist)
                emptyView.findViewById<TextView>(R.id.emptyHeading).text = "No jobs"
                emptyView.findViewById<TextView>(R.id.txtDescription).text = "You have closed all your accepted jobs"
            }
            3 -> {

                val emptyView: View = requireView().findViewById(R.id.emptyView)
                emptyView.findViewById<ImageView>(R.id.illusTop).setImageResource(R.drawable.ic_ill_closed)
                emptyView.findViewById<TextView>(R.id.emptyHeading).text = "No jobs"
                emptyView.findViewById<TextView>(R.id.txtDescription).text = "You have not closed any jobs yet"
            }
        }
    }

    private fun setLoadMoreListener(linearLayoutManager: LinearLayoutManager) {
        // Kept in a field so that onRefresh can reset its page state.
        endlessRecyclerOnScrollListener = object : EndlessRecyclerOnScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int) {

                // Pages only once a total has arrived through the count callback and fewer rows
                // than that total have been received. With a total of 25 and a limit of 10, pages
                // load at offsets 0, 10 and 20; the offset then reaches 25 and loading stops.
                if (itemCount != 0 && apiOffsetCount < itemCount) {
                    // The next page has the first page's filters and order; callApi sets its
                    // offset.
                    callApi(getDefaultRequest())
                }
            }

            override fun scrollY(dy: Int) {
            }
        }
        // This is the same RecyclerView as recyclerJobType, looked up from the fragment's view.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerJobType)
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener!!)
    }

    private fun getSelectedDate(): Date {
        val calendar = Calendar.getInstance()
        return calendar.time
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume of a view. Later resumes keep the current list, and
        // retainInstance keeps the fields across configuration changes.
        if (firstHitOnresume) {
            // Without a non-empty screenName nothing loads and the adapter is never built.
            callApiIfArgumentPresent()
            firstHitOnresume = false
        }
    }
}
