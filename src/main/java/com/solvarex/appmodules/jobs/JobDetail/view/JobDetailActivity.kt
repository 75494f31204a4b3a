/*
 * Shows one job's details and drives the actions a field user can take on it. The job comes from
 * the launching intent: a "jobId" that is looked up among JSON files saved under the external
 * "storageFiles" folder, or a serialized "JobObj". If neither gives a job, the presenter fetches
 * it by id. renderView fills the views and picks the visible action buttons from the job's flags
 * and timestamps. Start and complete stamp times into jobDetailObj, save it locally and re-render.
 * Sync uploads pending report files, syncs the report, syncs the job, deletes the local copy and
 * restarts the screen.
 */
package com.solvarex.appmodules.jobs.JobDetail.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import com.solvarex.R
import com.solvarex.appmodules.ZalrovexPMApplication
import com.solvarex.appmodules.jobs.JobDetail.model.Contacts
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.jobs.JobDetail.model.JobRescheduleRequest
import com.solvarex.appmodules.jobs.JobDetail.model.SyncApiRequest
import com.solvarex.appmodules.jobs.JobDetail.model.WrapperFileObject
import com.solvarex.appmodules.jobs.JobDetail.presenter.JobDetailPresenter
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.model.SyncReportRequest
import com.solvarex.appmodules.report.view.CreateReportActivity
import com.solvarex.databinding.ItemContactBinding
import com.solvarex.databinding.ItemJobdetailBinding
import com.solvarex.utils.Constant
import com.solvarex.utils.EventWrapper.Event
import com.solvarex.utils.Logger
import com.solvarex.utils.Utility
import com.solvarex.utils.widgets.BottomSheetDialogWithoutDrag.LockableBottomSheetBehavior
import com.bumptech.glide.Glide
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_jobdetails.*
import java.util.Calendar
import com.solvarex.utils.loadJSONFile
import com.solvarex.utils.isGPSEnabledOrNot
import com.solvarex.utils.checkLocationPermissions
import com.solvarex.utils.formateDateonlyTime
import com.solvarex.utils.formateDateWithTime
import com.solvarex.utils.titleCasing
import com.solvarex.utils.sendTextOnWhatsapp
import com.solvarex.utils.callPhone
import com.solvarex.utils.formateDateApiFormatWithTime
import com.solvarex.utils.formateOnlyDate
import com.solvarex.utils.getCurrentDateInYYYYMMddHHMMSSZZ
import com.solvarex.utils.saveFileToLocal
import com.solvarex.utils.deleteFileFromLocal
import com.solvarex.utils.navigateToNextActivityForResult
import com.solvarex.utils.formateDateForCalenderViewDDMMYYYY

class JobDetailActivity : AppCompatActivity() {


    /**
     * The job currently rendered, taken from jobDetailObj or from the detail API callback in
     * callApi; button handlers read its id, latestAssignmentId and startDatetime.
     */
    private var jobResponse: JobDetailResponse.Job? = null
    /**
     * Full job record from a saved file, the intent or the create-report result; start, complete
     * and sync read and persist this object, so it stays null when the job came only from the
     * detail API and those paths then do nothing.
     */
    internal var jobDetailObj: JobDetailResponse? = null
    /**
     * Zero means no id was supplied; checkifJobIdPresent and callApi both treat 0 as "skip".
     */
    private var jobId: Int = 0
    /**
     * Last known device location, assigned only when both coordinates are non-zero; it stays null
     * if no usable fix has arrived.
     */
    private var locationObj: Location? = null

    private lateinit var presenter: JobDetailPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jobdetails)
        // The presenter must exist before allViewRelatedWork, because callApi may call it straight
        // away.
        presenter = JobDetailPresenter(this)
        val gson = Gson()

        // "jobId" takes priority: when it is non-empty, any "JobObj" extra is ignored.
        val jobIdFromIntent = intent.getStringExtra("jobId")
        if (!jobIdFromIntent.isNullOrEmpty()) {
            // Surrounding spaces are trimmed before parsing, so " 42 " gives 42; a non-numeric
            // value makes toInt throw NumberFormatException.
            this.jobId = jobIdFromIntent.trim().toInt()
            // Prefers a locally saved copy; if none matches, jobDetailObj stays null and callApi
            // falls back to the network.
            checkifJobIdPresent()
        } else {
            val jobObjfromIntent = intent.getStringExtra("JobObj")
            if (!jobObjfromIntent.isNullOrEmpty()) {
                // On this path jobId stays 0, so callApi can render only if the parsed object has
                // a non-null job; it can never fetch.
                jobDetailObj = gson.fromJson(jobObjfromIntent, JobDetailResponse::class.java)
            }
        }

        // The views and data come first and the location lookup afterwards; the location result
        // arrives asynchronously and is only stored.
        allViewRelatedWork()
        turnOnGps()

    }

    /**
     * With id 0 nothing is read. Otherwise every saved file is parsed and the first record whose
     * job id matches wins; for example, two files both holding job 42 resolve to whichever
     * File.listFiles returns first, and that order is not sorted.
     */
    private fun checkifJobIdPresent() {
        if (jobId != 0) {
            val responseDataItems = readFileData()
            if (responseDataItems.isNotEmpty()) {
                val filesMatchedWithJobId = responseDataItems.filter { it.job?.id == jobId }
                if (filesMatchedWithJobId.isNotEmpty()) {
                    jobDetailObj = filesMatchedWithJobId.first()
                }
            }
        }

    }

    /**
     * Parses each file in the app-specific external "storageFiles" directory with Gson as a
     * JobDetailResponse. A null directory gives an empty list.
     */
    private fun readFileData(): List<JobDetailResponse> {
        val responseData = mutableListOf<JobDetailResponse>()
        val filesPath = getExternalFilesDir("storageFiles")
        if (filesPath != null) {
            for (eachfile in filesPath.listFiles()!!) {
                val savedFileDataString = loadJSONFile(eachfile)
                val responseFileData = Gson().fromJson(
                    savedFileDataString,
                    JobDetailResponse::class.java
                )
                responseData.add(responseFileData)
            }
        }



        return responseData
    }

    /**
     * Three paths. If GPS is on and permission is held, the last known location is read. If GPS is
     * off on API 23 and above, the settings client checks the location settings and may show the
     * system resolution prompt. Below API 23 a plain dialog offers to open the location settings
     * screen.
     */
    private fun turnOnGps() {
        if (isGPSEnabledOrNot(this)) {
            if (checkLocationPermissions(this)) {
                val fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(this)
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                    if (location != null) {

                        // Zero is treated as "no fix": latitude 0.0 with longitude 12.9 is
                        // rejected because either coordinate being 0.0 fails the test.
                        if (location.latitude != 0.0 && location.longitude != 0.0) {
                            locationObj = location

                        }
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This request only feeds the settings check: high accuracy, 1000 ms interval and 500
            // ms fastest interval. No location updates are requested with it.
            val locationRequest = LocationRequest
                .create()
                .setInterval(1000)
                .setFastestInterval(500)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

            val locationSettingsRequest = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)

            LocationServices.getSettingsClient(this)
                .checkLocationSettings(locationSettingsRequest.build())
                .addOnSuccessListener(this) {
                    // Success only means the settings are satisfied; permission is checked again
                    // before reading the last location.
                    if (checkLocationPermissions(this)) {
                        getCoordinates()

                    }
                }
                .addOnFailureListener(this) { ex ->
                    if (ex is ResolvableApiException) {
                        try {
                            // The prompt's outcome comes back to onActivityResult with request
                            // code 12345, which has no branch there. A failure to send the intent
                            // is swallowed.
                            ex.startResolutionForResult(this, 12345)
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // ignore here
                        }
                    }
                }
        } else {
            // The pre-API 23 fallback just links to the system location settings; Cancel closes
            // the dialog with no further action.
            AlertDialog.Builder(this)
                .setMessage("Turn on GPS")
                .setPositiveButton("Open Location Settings") { dialogInterface, i ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    private fun allViewRelatedWork() {
        setUpToolbar()
        callApi()
    }

    /**
     * Renders from the local or intent copy when it has a job. Otherwise it fetches by jobId, and
     * does nothing if jobId is 0. refreshScreens and onActivityResult call it again to re-render
     * the current jobDetailObj.
     */
    private fun callApi() {
        if (jobDetailObj != null && jobDetailObj!!.job != null) {
            jobResponse = jobDetailObj!!.job
            renderView(jobDetailObj!!.job!!)

        } else {
            if (jobId != 0) {
                presenter.callDetailApi(jobId) { responseObj ->
                    jobResponse = responseObj.job
                    renderView(responseObj.job!!)

                }
            }
        }
    }

    /**
     * Binds every field of the job to the views, then wires the click listeners. Because it runs
     * again after each refresh, list containers are cleared before they are refilled.
     */
    private fun renderView(jobResponse: JobDetailResponse.Job) {
        jobResponse.run {

            if (!jobResponse.startDatetime.isNullOrEmpty()) {
                // The formatted time is split at its AM or PM marker. For example, "10:30 AM" puts
                // "10:30 " in txtTimeDetail and "AM" in txtTimeAmPmDetail. If neither marker is
                // present, both views keep their previous text.
                val startdate = formateDateonlyTime(jobResponse.startDatetime!!)
                if (!startdate.isNullOrEmpty()) {
                    if (startdate.indexOf("AM") != -1) {
                        txtTimeDetail.setText(startdate.substring(0, startdate.indexOf("AM")))
                        txtTimeAmPmDetail.setText("AM")
                    } else if (startdate.indexOf("PM") != -1) {
                        txtTimeDetail.setText(startdate.substring(0, startdate.indexOf("PM")))
                        txtTimeAmPmDetail.setText("PM")
                    }

                } else {
                    txtTimeDetail.setText("")
                    txtTimeAmPmDetail.setText("")
                }

            } else {
                txtTimeDetail.setText("")
                txtTimeAmPmDetail.setText("")
            }

            if (jobType != null) {
                requestLayoutDetail.visibility = View.VISIBLE
                if (!jobType?.name.isNullOrEmpty()) {
                    txtJobTypeDetail.setText(jobType!!.name)
                } else {
                    txtJobTypeDetail.setText("")
                }

                if (!jobType?.tagBackgroundColorCode.isNullOrEmpty()) {
                    // The drawable is wrapped so the tint applies to the wrapped copy used as this
                    // background. Color.parseColor accepts forms like "#FF8800" and throws
                    // IllegalArgumentException on a malformed code.
                    val drawable = AppCompatResources.getDrawable(this@JobDetailActivity, R.drawable.rect_date)
                    var wrapped = DrawableCompat.wrap(drawable!!)
                    DrawableCompat.setTint(
                        wrapped,
                        Color.parseColor(jobType?.tagBackgroundColorCode!!)
                    )
                    requestLayoutDetail.setBackground(wrapped)
                }
                if (!jobType?.tagTextColorCode.isNullOrEmpty()) {
                    txtJobTypeDetail.setTextColor(Color.parseColor(jobType?.tagTextColorCode!!))
                }


            } else {
                requestLayoutDetail.visibility = View.GONE
                txtJobTypeDetail.setText("")
            }

            if (!jobResponse.title.isNullOrEmpty()) {
                txtDetailHeading.visibility = View.VISIBLE
                txtDetailHeading.setText(jobResponse.title)
            } else {
                txtDetailHeading.visibility = View.GONE
                txtDetailHeading.setText("")
            }

            if (!jobResponse.startDatetime.isNullOrEmpty()) {
                scheduleTiming.setText(formateDateWithTime(jobResponse.startDatetime!!))
            } else {
                scheduleTiming.setText("")
            }

            if (jobResponse.house != null) {
                // The address line is the building/unit text from Utility.getBuildingName, plus ",
                // " and the society name when one exists. With neither building nor unit it falls
                // back to the property type, and to empty text without one.
                if (!jobResponse.house!!.buildingName.isNullOrEmpty() || !jobResponse.house!!.unitNumber.isNullOrEmpty()) {
                    var scheduledString = StringBuilder("")
                    val buildingName = Utility.getBuildingName(
                        jobResponse.house!!.buildingName,
                        jobResponse.house!!.unitNumber
                    )

                    scheduledString.append(buildingName)

                    if (jobResponse.house!!.society != null) {
                        if (!jobResponse.house!!.society!!.name.isNullOrEmpty()) {
                            scheduledString.append(", " + jobResponse.house!!.society!!.name)
                        }
                    }
                    // When the built string is empty, txtScheduledFor keeps whatever it showed
                    // before.
                    if (scheduledString.isNotEmpty()) {
                        txtScheduledFor.setText(scheduledString.toString())
                    }
                } else {
                    if (!jobResponse.house!!.propertyType.isNullOrEmpty()) {
                        txtScheduledFor.setText(jobResponse.house!!.propertyType)
                    } else {
                        txtScheduledFor.setText("")
                    }
                }
            } else {
                txtScheduledFor.setText("")
            }


            if (!jobResponse.description.isNullOrEmpty()) {
                txtDescription.visibility = View.VISIBLE
                txtDescription.setText(jobResponse.description)
            } else {

                txtDescription.visibility = View.GONE
                txtDescription.setText("")
            }

            if (!jobResponse.contacts.isNullOrEmpty()) {
                linearcontactDetails.visibility = View.VISIBLE
                // Old rows are removed first so that repeated renders do not stack duplicate
                // contacts.
                linearContactDetailsContainer.removeAllViews()

                for (j in 0 until jobResponse.contacts!!.size) {
                    val item = jobResponse.contacts!![j]
                    // The row is inflated without attaching so that its listeners can be set
                    // first; addView at the end of the loop attaches it.
                    val contactView = DataBindingUtil.inflate<ItemContactBinding>(
                        LayoutInflater.from(this@JobDetailActivity),
                        R.layout.item_contact,
                        linearContactDetailsContainer,
                        false
                    )

                    if (!item.fullName.isNullOrEmpty()) {
                        contactView.root.findViewById<TextView>(R.id.txtContactName)
                            .setText(titleCasing(item.fullName!!, null))
                    } else {
                        contactView.root.findViewById<TextView>(R.id.txtContactName).setText("")
                    }
                    if (!item.identity.isNullOrEmpty()) {
                        contactView.root.findViewById<TextView>(R.id.txtContactType)
                            .setText(item.identity)
                    } else {
                        contactView.root.findViewById<TextView>(R.id.txtContactType).setText("")
                    }

                    // Stays null when the contact has no phone numbers or none is marked primary;
                    // both the WhatsApp and call buttons then do nothing.
                    var primaryPhonenumber: Contacts.PhoneNumbers? = null
                    if (!item.phoneNumbers.isNullOrEmpty()) {
                        primaryPhonenumber = getPrimaryNumber(item)
                    }

                    // Every contact row gets the same default profile drawable; no per-contact
                    // image is loaded.
                    Glide.with(contactView.root.findViewById<AppCompatImageView>(R.id.tenantImage).context)
                        .load(R.drawable.ic_profile_def)
                        .into(
                            contactView.root.findViewById<AppCompatImageView>(R.id.tenantImage)
                        )

                    contactView.root.findViewById<LinearLayout>(R.id.linearWhatsapp)
                        .setOnClickListener {
                            if (primaryPhonenumber != null) {
                                // Country code and number are trimmed and joined with no
                                // separator, so "+1" and " 5550100" become "+15550100".
                                var phoneNumber = StringBuilder("")
                                if (!primaryPhonenumber!!.countryCode.isNullOrEmpty()) {
                                    phoneNumber.append(primaryPhonenumber!!.countryCode!!.trim())
                                }
                                if (!primaryPhonenumber!!.number.isNullOrEmpty()) {
                                    phoneNumber.append(primaryPhonenumber!!.number!!.trim())
                                }

                                // If both parts were empty, no message action is started.
                                if (phoneNumber.isNotEmpty()) {
                                    sendTextOnWhatsapp(this@JobDetailActivity, phoneNumber.toString(), "")
                                }
                            }

                        }
                    // Builds the number the same way as the WhatsApp button and passes it to
                    // callPhone.
                    contactView.root.findViewById<LinearLayout>(R.id.linearCall)
                        .setOnClickListener {
                            if (primaryPhonenumber != null) {
                                var phoneNumber = StringBuilder("")
                                if (!primaryPhonenumber!!.countryCode.isNullOrEmpty()) {
                                    phoneNumber.append(primaryPhonenumber!!.countryCode!!.trim())
                                }
                                if (!primaryPhonenumber!!.number.isNullOrEmpty()) {
                                    phoneNumber.append(primaryPhonenumber!!.number!!.trim())
                                }

                                if (phoneNumber.isNotEmpty()) {
                                    callPhone(this@JobDetailActivity, phoneNumber.toString())
                                }
                            }
                        }

                    linearContactDetailsContainer.addView(contactView.root)

                }
            } else {

                linearcontactDetails.visibility = View.GONE

            }


            if (!jobResponse.additionalDetails.isNullOrEmpty()) {

                // Rows are cleared and rebuilt; this block is skipped entirely when the list is
                // null or empty.
                linearJobDetailAdditional.removeAllViews()


                for (j in 0 until jobResponse.additionalDetails!!.size) {
                    val item = jobResponse.additionalDetails!![j]
                    val view = DataBindingUtil.inflate<ItemJobdetailBinding>(
                        LayoutInflater.from(this@JobDetailActivity),
                        R.layout.item_jobdetail,
                        linearJobDetailAdditional,
                        false
                    )

                    if (!item.key.isNullOrEmpty()) {
                        view.itemKey.setText(item.key)
                    } else {
                        view.itemKey.setText("")
                    }
                    if (!item.value.isNullOrEmpty()) {
                        view.itemValue.setText(item.value)
                    } else {
                        view.itemValue.setText("")
                    }

                    // Zebra striping by index: rows 0, 2, 4… get the dull-white background and
                    // rows 1, 3, 5… the white one.
                    if (j % 2 == 0) {
                        view.linearBg.background = AppCompatResources.getDrawable(
                            this@JobDetailActivity,
                            R.drawable.lesscorner_dullwhite
                        )
                    } else {
                        view.linearBg.background = AppCompatResources.getDrawable(
                            this@JobDetailActivity,
                            R.drawable.lesscorner_white
                        )
                    }

                    linearJobDetailAdditional.addView(view.root)

                }

            }



            imgEdit.setOnClickListener {
                // The edit button opens the create-report screen directly, without the
                // confirmation dialog that imgCreateReport uses.
                launchCreateReport()
            }
            //INPROGRESS
            if (this.isInProgress) {
                // An in-progress job shows the in-progress banner and hides the rescheduled one.
                // Otherwise the rescheduled banner follows isRescheduled.
                linearInProgress.visibility = View.VISIBLE
                linearRescheduled.visibility = View.GONE

            } else {

                if (this.isRescheduled) {
                    linearRescheduled.visibility = View.VISIBLE
                } else {
                    linearRescheduled.visibility = View.GONE
                }
                linearInProgress.visibility = View.GONE
            }

            //COMPLETED
            if (!this.jobCompleteTime.isNullOrEmpty()) {
                // A completion time overrides both banners above. If a job is in progress,
                // rescheduled and completed all at once, only the completed banner shows.
                linearCompleted.visibility = View.VISIBLE
                linearInProgress.visibility = View.GONE
                linearRescheduled.visibility = View.GONE
            } else {
                linearCompleted.visibility = View.GONE
            }

            //BUTTONS
            if (!this.jobSavedOffline) {
                //REJECT
                if (this.isAllowedToReject) {
                    // This branch is for jobs not saved offline. Server permission flags drive
                    // accept, reject, reschedule and save-offline. Start, create report, edit,
                    // complete and sync are not touched here, so they keep their layout or earlier
                    // state.
                    imgReject.visibility = View.VISIBLE
                } else {
                    imgReject.visibility = View.GONE
                }
                //RESCHEDULE
                if (this.isAllowedToReschedule) {
                    imgReschedule.visibility = View.VISIBLE
                } else {
                    imgReschedule.visibility = View.GONE
                }
                //REJECT
                if (this.isAllowedToReject) {
                    imgReject.visibility = View.VISIBLE
                } else {
                    imgReject.visibility = View.GONE
                }
                // Offline button only when saving is allowed and the job isn't saved offline yet
                if (this.isAllowedToSave) {
                    //OFFLINE

                    if (!this.jobSavedOffline) {
                        imgOffline.visibility = View.VISIBLE
                    } else {
                        imgOffline.visibility = View.GONE
                    }

                } else {
                    imgOffline.visibility = View.GONE
                }
                //ACCEPT
                if (this.isAllowedToAccept) {
                    imgAccept.visibility = View.VISIBLE
                } else {
                    imgAccept.visibility = View.GONE
                }

            } else {
                // For a job saved offline, the local timestamps drive the buttons. Save-offline
                // and reschedule are hidden, while accept and reject keep their current
                // visibility.
                imgOffline.visibility = View.GONE
                imgReschedule.visibility = View.GONE
                //START/CREATE REPORT
                if (this.jobStartTime.isNullOrEmpty()) {

                    // Without a report type, show Start instead of Create Report
                    if (this.report != null) {
                        if (!this.report!!.reportType.isNullOrEmpty()) {
                            // Before the job starts, a job with a non-empty report type offers
                            // Create Report in place of Start. A missing report, or one with an
                            // empty type, offers Start.
                            imgCreateReport.visibility = View.VISIBLE
                            imgStart.visibility = View.GONE
                        } else {
                            imgCreateReport.visibility = View.GONE
                            imgStart.visibility = View.VISIBLE
                        }

                    } else {
                        imgCreateReport.visibility = View.GONE
                        imgStart.visibility = View.VISIBLE
                    }
                } else {
                    // Once a start time exists, both pre-start buttons are hidden.
                    imgCreateReport.visibility = View.GONE
                    imgStart.visibility = View.GONE
                }
                //EDIT
                if (!this.jobStartTime.isNullOrEmpty()) {

                    // Started but not completed: Complete is always shown, and Edit only when a
                    // report type exists. Create Report is forced hidden in both cases.
                    if (this.jobCompleteTime.isNullOrEmpty()) {
                        if (this.report != null &&
                            !this.report!!.reportType.isNullOrEmpty()
                        ) {
                            imgEdit.visibility = View.VISIBLE
                            imgCreateReport.visibility = View.GONE
                        } else {
                            imgEdit.visibility = View.GONE
                            imgCreateReport.visibility = View.GONE
                        }
                        imgComplete.visibility = View.VISIBLE
                    } else {
                        imgEdit.visibility = View.GONE
                        imgComplete.visibility = View.GONE
                    }
                } else {
                    imgEdit.visibility = View.GONE
                    imgComplete.visibility = View.GONE
                }
                //SYNC
                //when jobStartTime & completeTime available,then Sync button is show
                if (!this.jobStartTime.isNullOrEmpty() &&
                    !this.jobCompleteTime.isNullOrEmpty()
                ) {
                    // Sync appears only after both the start and completion times are set locally.
                    imgSync.visibility = View.VISIBLE
                } else {
                    imgSync.visibility = View.GONE
                }

            }
        }

        //EDIT/RESCHEDULE/REJECT/START/SYNC
        imgSync.setOnClickListener {
            // Pending report photos are uploaded before the report and the job are synced

            var reportType: String? = null
            // With a non-empty report type, syncing goes through the photo-upload chain. If
            // syncReportRequest is null in that case, the click does nothing. Every other case
            // syncs the job directly.
            if (jobDetailObj != null &&
                jobDetailObj!!.job != null
            ) {
                if (jobDetailObj!!.job!!.report != null) {
                    reportType = jobDetailObj!!.job!!.report!!.reportType
                    if (!reportType.isNullOrEmpty()) {
                        if (jobDetailObj!!.syncReportRequest != null) {
                            uploadPhotoFirstThenSyncApis(jobDetailObj!!.syncReportRequest!!)
                        }
                    } else {
                        syncApi()
                    }
                } else {
                    syncApi()
                }
            } else {
                syncApi()
            }


        }

        imgOffline.setOnClickListener {
            // Uses the id of the rendered job.
            presenter.callSaveJobOfflineApi(this@JobDetailActivity.jobResponse!!.id, SaveOfflineLambda(this@JobDetailActivity))
        }
        imgAccept.setOnClickListener {
            if (this@JobDetailActivity.jobResponse != null) {
                // Acceptance sends "YES" with null remarks for the job's latest assignment.
                presenter.callAcceptRejectApi(
                    this@JobDetailActivity.jobResponse!!.latestAssignmentId,
                    "YES",
                    null,
                    RefreshLambda(this@JobDetailActivity)
                )
            }
        }
        imgReject.setOnClickListener {
            showRejectDialog()
        }
        imgStart.setOnClickListener {
            // showStartDialog modes: 1 is start, 2 is complete, 3 is create report.
            showStartDialog(1)
        }
        // This listener object is built with jobResponse as it stands at this render; a later
        // render replaces it.
        imgComplete.setOnClickListener(RenderViewClickListener(jobResponse, this@JobDetailActivity))

        // The cast throws ClassCastException if the sheet's behavior in the layout is not a
        // LockableBottomSheetBehavior.
        val sheetBehavior =
            BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.rescheduleDialog)) as LockableBottomSheetBehavior<FrameLayout>

        imgReschedule.setOnClickListener {
            if (this@JobDetailActivity.jobResponse != null) {
                // Pre-fills the sheet with the current start date and time. Without a start time
                // the fields keep their previous contents.
                if (!this@JobDetailActivity.jobResponse!!.startDatetime.isNullOrEmpty()) {
                    rescheduleDialog.findViewById<EditText>(R.id.edtDateSheet)
                        .setText(formateOnlyDate(this@JobDetailActivity.jobResponse!!.startDatetime!!))
                    rescheduleDialog.findViewById<EditText>(R.id.edtTimeSheet)
                        .setText(formateDateonlyTime(this@JobDetailActivity.jobResponse!!.startDatetime!!))

                }
            }
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            // The sheet's listeners are set again on every open, and each replaces the previous
            // one.
            rescheduleDialog.findViewById<EditText>(R.id.edtDateSheet).setOnClickListener {
                openDatePicker(rescheduleDialog.findViewById<EditText>(R.id.edtDateSheet))
            }

            rescheduleDialog.findViewById<ImageView>(R.id.imgCalender).setOnClickListener {
                openDatePicker(rescheduleDialog.findViewById<EditText>(R.id.edtDateSheet))
            }
            rescheduleDialog.findViewById<EditText>(R.id.edtTimeSheet).setOnClickListener {
                openTimePicker(rescheduleDialog.findViewById<EditText>(R.id.edtTimeSheet))
            }
            rescheduleDialog.findViewById<ImageView>(R.id.imgTime).setOnClickListener {
                openTimePicker(rescheduleDialog.findViewById<EditText>(R.id.edtTimeSheet))
            }
            rescheduleDialog.findViewById<ImageView>(R.id.closeSheet).setOnClickListener {

                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

            }
            rescheduleDialog.findViewById<Button>(R.id.btnSchedule).setOnClickListener {
                // Only checks that date and time are non-empty; the spinner and remarks are not
                // validated.
                val validate = validateReschedule(rescheduleDialog)
                if (validate) {

                    // The shown job's id, which is also set when the activity was opened with
                    // JobObj.
                    val rescheduleRequest = JobRescheduleRequest()
                    rescheduleRequest.jobId = this@JobDetailActivity.jobResponse!!.id
                    rescheduleRequest.remarksCategory =
                        rescheduleDialog.findViewById<Spinner>(R.id.rescheduleSpinner)
                            .selectedItem.toString()
                    rescheduleRequest.remarks =
                        rescheduleDialog.findViewById<EditText>(R.id.edtRemarksSheet).text.toString()

                    val date =
                        rescheduleDialog.findViewById<EditText>(R.id.edtDateSheet).text.toString()
                    val time =
                        rescheduleDialog.findViewById<EditText>(R.id.edtTimeSheet).text.toString()
                    // The string handed to formateDateApiFormatWithTime is the date field, a comma
                    // and a space, then the time field. For example, date D and time "10:05 AM"
                    // give "D, 10:05 AM".
                    var rescheduledString = getdateTime(date, time)

                    rescheduleRequest.startDatetime =
                        formateDateApiFormatWithTime(rescheduledString)

                    // The callback object receives the sheet behavior along with this activity.
                    presenter.callRescheduleJobApi(rescheduleRequest, BottomSheetCollapseLambda(
                        sheetBehavior, this@JobDetailActivity))
                }
            }
        }
        imgCreateReport.setOnClickListener {
            // Create Report confirms first, then starts the job (mode 3) before opening the report
            // screen.
            showStartDialog(3)
        }
    }

    // Uploads the pending report photos first, then syncs the report form and the job
    fun uploadPhotoFirstThenSyncApis(
        syncReportRequest: SyncReportRequest
    ) {
        // A null report means nothing happens, including no sync. With no pending files it goes
        // straight to syncFormData.
        syncReportRequest.report?.let { it ->

            val wrapperList = createWrapperList(it)
            if (wrapperList.isNotEmpty()) {
                uploadPhotoOneByOne(wrapperList, it)
            } else {
                syncFormData()
            }


        }
    }

    /**
     * Report sections are collected before utility sections, which fixes the upload order.
     */
    private fun createWrapperList(data: SyncReportRequest.Report): ArrayList<WrapperFileObject> {
        val wrapperFileList = arrayListOf<WrapperFileObject>()
        if (!data.reportSections.isNullOrEmpty()) {
            wrapperFileList.addAll(
                createReportFileFromReportSectionList(
                    data.reportSections!!,
                    false
                )
            )
        }
        if (!data.utilitiesSections.isNullOrEmpty()) {
            wrapperFileList.addAll(
                createReportFileFromReportSectionList(
                    data.utilitiesSections!!,
                    true
                )
            )
        }

        return wrapperFileList
    }

    /**
     * Collects every report file that has no url yet, from section-level files and from each
     * item's files. Each wrapper records whether it came from the utilities list, the section
     * index, and the file index. Item-level files also keep their item, while section-level ones
     * leave it null.
     */
    private fun createReportFileFromReportSectionList(
        reportSectionList: List<CreateReportResponse.Report.ReportSection>?,
        isUtilityArray: Boolean
    ): ArrayList<WrapperFileObject> {
        val wrapperList = arrayListOf<WrapperFileObject>()
        reportSectionList?.let {
            for (i in it.indices) {
                val eachObject = it[i]
                if (!eachObject.reportSectionFiles.isNullOrEmpty()) {
                    for (index in 0 until eachObject.reportSectionFiles!!.size) {
                        // Files that already have a url are left out of the upload list.
                        if (eachObject.reportSectionFiles!![index].url.isNullOrEmpty()) {
                            val wrapperObj = WrapperFileObject()
                            wrapperObj.isUtilityObj = isUtilityArray
                            wrapperObj.reportSectionPosition = i
                            wrapperObj.reportFile = eachObject.reportSectionFiles!![index]
                            wrapperObj.nestedReportItemObj = null
                            wrapperObj.nestedReportFilePosition = index
                            wrapperList.add(wrapperObj)
                        }

                    }
                }

                if (!eachObject.reportItems.isNullOrEmpty()) {
                    for (elementIndex in 0 until eachObject.reportItems!!.size) {
                        val nestedReportItem = eachObject.reportItems!![elementIndex]
                        val reportItemFiles: List<CreateReportResponse.Report.ReportItemFile> =
                            nestedReportItem.reportItemFiles!!
                        for (index in 0 until reportItemFiles.size) {
                            if (reportItemFiles[index].url.isNullOrEmpty()) {
                                val wrapperObj = WrapperFileObject()
                                wrapperObj.isUtilityObj = isUtilityArray
                                wrapperObj.reportSectionPosition = i
                                wrapperObj.reportFile = reportItemFiles[index]
                                wrapperObj.nestedReportItemObj = nestedReportItem
                                wrapperObj.nestedReportFilePosition = index
                                wrapperList.add(wrapperObj)
                            }

                        }

                    }
                }


            }

        }
        return wrapperList
    }

    /**
     * Uploads only the head of the list, passing the whole list and report to the callback object.
     * An empty list moves on to syncFormData.
     */
    fun uploadPhotoOneByOne(
        wrapperFileList: ArrayList<WrapperFileObject>,
        data: SyncReportRequest.Report
    ) {
        if (wrapperFileList.isNotEmpty()) {
            val wrapperObj = wrapperFileList[0]

            // If the head has no reportFile or already has a url, no upload starts and the chain
            // stops here. The !! on file throws if the wrapper has no local file.
            if (wrapperObj.reportFile != null && wrapperObj.reportFile?.url.isNullOrEmpty()) {
                presenter.uploadUserCreateRequestPhotos(
                    wrapperObj.reportFile!!.file!!,
                    UploadPhotoLambda(wrapperObj, data, this, wrapperFileList)
                )
            }
        } else {
            syncFormData()
        }
    }

    /**
     * Syncs the report form and, only in its callback, the job itself. Without a syncReportRequest
     * neither call is made.
     */
    private fun syncFormData() {
        if (jobDetailObj != null &&
            jobDetailObj!!.syncReportRequest != null
        ) {
            presenter.callSyncReportApi(jobDetailObj!!.syncReportRequest!!) {
                syncApi()
            }
        }
    }

    private var fileSynced = false

    /**
     * Requires a non-empty status on every report item, in both report and utility sections. The
     * section scan stops at its first gap through the labeled break; the utility scan returns
     * false at its first gap. Each gap found shows the toast.
     */
    internal fun validateStatus(): Boolean {
        var status = true
        if (!jobDetailObj?.syncReportRequest?.report?.reportSections.isNullOrEmpty()) {
            sections@ for (i in 0 until jobDetailObj!!.syncReportRequest!!.report!!.reportSections!!.size) {
                val item = jobDetailObj!!.syncReportRequest!!.report!!.reportSections!![i]
                if (!item.reportItems.isNullOrEmpty()) {
                    for (j in 0 until item.reportItems!!.size) {
                        val subItem = item.reportItems!![j]
                        if (subItem.status.isNullOrEmpty()) {
                            Logger.toast(this, "Status are compulsory for all items")
                            status = false
                            break@sections
                        }
                    }
                }
            }

        }

        if (!jobDetailObj?.syncReportRequest?.report?.utilitiesSections.isNullOrEmpty()) {
            for (i in 0 until jobDetailObj!!.syncReportRequest!!.report!!.utilitiesSections!!.size) {
                val item = jobDetailObj!!.syncReportRequest!!.report!!.utilitiesSections!![i]
                if (!item.reportItems.isNullOrEmpty()) {
                    for (j in 0 until item.reportItems!!.size) {
                        val subItem = item.reportItems!![j]
                        if (subItem.status.isNullOrEmpty()) {
                            Logger.toast(this, "Status are compulsory for all items")
                            return false
                        }
                    }
                }
            }

        }



        return status
    }

    /**
     * Sends the job id as a string, the local start and completion times, and terminalStatus
     * "YES". Without a job in jobDetailObj nothing is sent.
     */
    private fun syncApi() {
        val req = SyncApiRequest()
        if (jobDetailObj != null &&
            jobDetailObj!!.job != null
        ) {
            req.jobId = jobDetailObj!!.job!!.id.toString()
            req.executionStartDatetime = jobDetailObj!!.job!!.jobStartTime
            req.terminalStatusMarkedAt = jobDetailObj!!.job!!.jobCompleteTime
            req.terminalStatus = "YES"


            presenter.callSyncApi(req) {

                // The restart below happens only if the local copy was deleted. If deletion fails,
                // the screen stays as it is.
                val deleted = deleteFileFromLocal(this@JobDetailActivity, jobDetailObj!!)
                if (deleted) {
                    if (application != null) {
                        (application as ZalrovexPMApplication).refreshCalender.value =
                            Event(true)
                        (application as ZalrovexPMApplication).refreshTabs.value = Event(true)
                    }
                    // The same intent is reused with "jobId" added. Since the saved file is gone,
                    // the new instance finds no local match and fetches job 42, for example, from
                    // the API; an intent that came with JobObj now takes the jobId path too.
                    intent.putExtra("jobId", jobDetailObj?.job?.id.toString())
                    finish()
                    startActivity(intent)
                }
            }


        }
    }


    /**
     * Returns the first entry whose isPrimary is exactly true. Null entries are skipped through
     * the safe call, and the result is null when none qualifies.
     */
    private fun getPrimaryNumber(item: Contacts): Contacts.PhoneNumbers? {
        val list = item.phoneNumbers
        val primaryNumber = list?.firstOrNull { it?.isPrimary == true }
        return primaryNumber
    }

    private fun validateReschedule(sheetView: View): Boolean {
        val edtDate = sheetView.findViewById<EditText>(R.id.edtDateSheet).text.toString()
        if (edtDate.isEmpty()) {
            Logger.toast(this, "Please enter Date")
            return false
        }
        val time = sheetView.findViewById<EditText>(R.id.edtTimeSheet).text.toString()
        if (time.isEmpty()) {
            Logger.toast(this, "Please enter Time")
            return false
        }
        return true
    }

    private fun getdateTime(date: String, time: String): String {
        val dateTime = StringBuilder("")
        dateTime.append(date).append(", ").append(time)
        return dateTime.toString()
    }

    /**
     * Opens on today's date, and minDate is set to now so earlier days cannot be picked. The month
     * from Calendar is zero-based and is passed straight back to Calendar.set, so the two match.
     */
    private fun openDatePicker(edtDate: EditText) {
        val calendar = Calendar.getInstance()
        val cYear = calendar.get(Calendar.YEAR)
        val cMonth = calendar.get(Calendar.MONTH)
        val cDay = calendar.get(Calendar.DAY_OF_MONTH)

        val dpd =
            DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth -> //Here u get date
                val c = Calendar.getInstance()
                // set(year, month, day) changes only the date fields; only the date is formatted
                // into the field.
                c.set(year, monthOfYear, dayOfMonth)
                edtDate.setText(formateDateForCalenderViewDDMMYYYY(c.time))

            }, cYear, cMonth, cDay)

        dpd.datePicker.minDate = System.currentTimeMillis()
        dpd.show()
    }

    /**
     * Posts refresh events to the application's calendar and tabs observers, then re-renders from
     * the current jobDetailObj.
     */
    fun refreshScreens() {
        if (application != null) {
            (application as ZalrovexPMApplication).refreshCalender.value =
                Event(true)

            (application as ZalrovexPMApplication).refreshTabs.value = Event(true)
        }
        callApi()
    }


    /**
     * A confirmation dialog 70% of the screen wide, so 1080 px gives 756 px. Modes 1 and 3 start
     * the job, and 3 also opens the report screen. Mode 2 stamps the completion time. Any other
     * value keeps the layout's default text, and Yes then does nothing.
     */
    internal fun showStartDialog(job: Int) {
        val dialog = Dialog(this@JobDetailActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = (resources.displayMetrics.widthPixels * 0.7).toInt()

        dialog.setContentView(R.layout.popup_start)
        if (job == 1) {
            dialog.findViewById<AppCompatTextView>(R.id.heading).setText("Start your job")
            dialog.findViewById<TextView>(R.id.description)
                .setText("Are you sure you want to start this job?")
        } else if (job == 2) {
            dialog.findViewById<AppCompatTextView>(R.id.heading).setText("Complete Job")
            dialog.findViewById<TextView>(R.id.description)
                .setText("Are you sure you want to complete this job?")
        } else if (job == 3) {
            dialog.findViewById<AppCompatTextView>(R.id.heading).setText("Create Report")
            dialog.findViewById<TextView>(R.id.description)
                .setText("Are you sure you want to create this report?")
        }
        dialog.findViewById<Button>(R.id.btnNo).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<ImageView>(R.id.imgCloseStart).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btnYes).setOnClickListener {
            //Start job
            if (job == 1) {
                callStartJobApi(dialog, job)
            } else if (job == 2) {
                if (jobDetailObj != null) {
                    // The !! throws if jobDetailObj has no job. The dialog stays open when
                    // jobDetailObj is null.
                    jobDetailObj!!.job!!.jobCompleteTime = getCurrentDateInYYYYMMddHHMMSSZZ()
                    saveFileToLocal(this@JobDetailActivity, jobDetailObj!!)
                    refreshScreens()
                    dialog.dismiss()
                }

            } else if (job == 3) {
                //Create Report
                //call start job api, then launch Create Report activity with Job obj
                callStartJobApi(dialog, job)
            }


        }

        dialog.window!!.setLayout(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        dialog.setCancelable(true)
        // Skips showing when the activity is already finishing, since a dialog cannot be attached
        // to a closing window.
        if (!isFinishing) {
            dialog.show()
        }

    }

    private fun showCompleteDialog() {
        val dialog = Dialog(this@JobDetailActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = (resources.displayMetrics.widthPixels * 0.7).toInt()

        dialog.setContentView(R.layout.popup_start)


        dialog.findViewById<Button>(R.id.btnNo).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<ImageView>(R.id.imgCloseStart).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btnYes).setOnClickListener {

        }

        dialog.window!!.setLayout(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        dialog.setCancelable(true)
        if (!isFinishing) {
            dialog.show()
        }

    }

    private fun callStartJobApi(dialog: Dialog?, job: Int) {
        callApiForStartJob(dialog, job, locationObj)
    }

    /**
     * Stamps the current time as the start, marks the job in progress, saves it, refreshes the
     * screens, opens the report for mode 3, then dismisses the dialog. With a null jobDetailObj
     * none of this runs and the dialog stays open.
     */
    private fun callApiForStartJob(dialog: Dialog?, job: Int, location: Location?) {

        if (jobDetailObj != null) {
            jobDetailObj!!.job!!.jobStartTime = getCurrentDateInYYYYMMddHHMMSSZZ()

            jobDetailObj!!.job!!.isInProgress = true
            saveFileToLocal(this@JobDetailActivity, jobDetailObj!!)
            refreshScreens()
            if (job == 3) {
                launchCreateReport()

            }

            dialog?.dismiss()
        }
    }

    /**
     * Passes the whole jobDetailObj as JSON, plus the report type when a report exists. Because
     * toString is called on a nullable value, a null reportType is sent as the text "null".
     * Request code 122 is the one onActivityResult handles.
     */
    private fun launchCreateReport() {
        val gson = Gson()
        val intent = Intent(this, CreateReportActivity::class.java)
        intent.putExtra("jobDetailObj", gson.toJson(jobDetailObj))
        if (jobDetailObj?.job != null &&
            jobDetailObj?.job?.report != null
        ) {
            intent.putExtra("reportType", jobDetailObj?.job?.report?.reportType.toString())
        }
        navigateToNextActivityForResult(this, intent, false, 122)
    }

    /**
     * Rejection requires remarks, then sends "NO" with those remarks for the latest assignment.
     * Without a rendered job, Yes does nothing.
     */
    private fun showRejectDialog() {
        val dialog = Dialog(this@JobDetailActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = (resources.displayMetrics.widthPixels * 0.7).toInt()

        dialog.setContentView(R.layout.popup_reject)


        dialog.findViewById<Button>(R.id.btnNo).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<ImageView>(R.id.imgCloseReject).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btnYes).setOnClickListener {
            if (jobResponse != null) {
                val remarks = dialog.findViewById<EditText>(R.id.edtRemarks).text.toString()
                val validate = validateRemarks(remarks)

                if (validate) {
                    presenter.callAcceptRejectApi(
                        jobResponse!!.latestAssignmentId,
                        "NO",
                        remarks,
                        RejectDialogLambda(this@JobDetailActivity, dialog)
                    )
                }
            }
        }

        dialog.window!!.setLayout(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        dialog.setCancelable(true)
        if (!isFinishing) {
            dialog.show()
        }

    }


    /**
     * Length counts every character, spaces included: "too short" (9 characters) is rejected and
     * "ten chars!" (10 characters) passes. Only the first failing rule shows a toast.
     */
    private fun validateRemarks(remarks: String?): Boolean {
        var isValid = true
        if (remarks.isNullOrEmpty()) {
            isValid = false
            Logger.toast(this, "Please enter remarks")
        } else if (remarks.length < 10) {
            isValid = false
            Logger.toast(this, "Please enter minimum 10 characters")
        }
        return isValid
    }


    private fun setUpToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.jobDetailToolbar)
        setSupportActionBar(toolbar)
        // setSupportActionBar above has just installed the toolbar, so supportActionBar is
        // non-null here.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.toolbarTitle).setText("Job")
    }


    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        // Up navigation behaves like Back. The super result is still returned for every item,
        // including home.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Converts the picked 24-hour time into a 12-hour string with the minute padded and the hour
     * unpadded. For example, 0:05 gives "12:05 AM", 12:30 gives "12:30 PM" and 13:07 gives "1:07
     * PM". The space before AM or PM matches the split done in renderView.
     */
    private fun openTimePicker(edtTime: EditText) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val timePickerDialog =
            TimePickerDialog(this, { timePicker, selectedHour, selectedMinute ->
                val aM_PM: String
                var hourOfDay = selectedHour
                when {
                    hourOfDay == 0 -> {

                        hourOfDay += 12

                        aM_PM = " AM"

                    }
                    hourOfDay == 12 -> aM_PM = " PM"
                    hourOfDay > 12 -> {
                        hourOfDay -= 12
                        aM_PM = " PM"
                    }
                    else -> aM_PM = " AM"
                }

                var twoDigitsMin = ""
                if (selectedMinute < 10) {
                    twoDigitsMin = "0"
                }
                edtTime.setText("${hourOfDay}:$twoDigitsMin${selectedMinute}${aM_PM}")


            }, hour, minute, false)
        timePickerDialog.setTitle("Select Time")
        timePickerDialog.show()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked; a granted first permission triggers the location
        // read.
        if (requestCode == Constant.REQUEST_CODE_ASK_LOCATION_PERMISSION) {
            // Check if the only required permission has been granted
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, fetch the coordinates
                getCoordinates()

            } else {

                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Reached only after a permission check in turnOnGps or after a grant in
     * onRequestPermissionsResult, which is what the lint suppression relies on.
     */
    @SuppressLint("MissingPermission")
    private fun getCoordinates() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // Applies the same non-zero coordinate rule as turnOnGps before storing the fix.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {

                if (location.latitude != 0.0 && location.longitude != 0.0) {
                    locationObj = location

                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK for request 122, the create-report screen, are handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                122 -> {
                    if (data != null) {
                        // The returned key is "jobObj", lowercase, unlike the launch extra
                        // "JobObj". When it is present, it replaces jobDetailObj. With data but no
                        // such extra, the screen re-renders from the existing object.
                        val jobObj = data.getStringExtra("jobObj")
                        if (!jobObj.isNullOrEmpty()) {
                            jobDetailObj = Gson().fromJson(jobObj, JobDetailResponse::class.java)
                        }
                        callApi()
                    }
                }
            }
        }
    }

    private fun checkSectionImageAndFormdata() {
    }


}
