/*
 * Lets the user edit a job's report and save it to local storage. The job arrives as JSON in the
 * launching intent, and its embedded report fills the header fields, one utility section and a
 * list of ordinary section rows. The activity keeps utilityForSend and reportSectionsForSend as
 * the working copies that are edited and saved. Tapping a row's or the utility's item count opens
 * ReportItemActivity for a result, and onActivityResult puts the returned section back by its
 * position extra or its isUtilityObject flag. Saving checks that every item has a status, attaches
 * a SyncReportRequest to the job and stores the job with saveFileToLocal. Leaving through back,
 * the toolbar home button or btnNo asks for confirmation, then stores the report held in the job
 * and returns the job.
 */
package com.solvarex.appmodules.report.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import com.solvarex.Callback.DialogCallbacks
import com.solvarex.R
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.appmodules.report.adapter.StringAutoComplete
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportSection
import com.solvarex.appmodules.report.model.SyncReportRequest
import com.solvarex.appmodules.report.presenter.CreateReportPresenter
import com.solvarex.appmodules.report.reportitems.view.ReportItemActivity
import com.solvarex.databinding.ItemSectionBinding
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.Utility
import com.solvarex.utils.callDialogWithPositiveCallback
import com.solvarex.utils.callPhone
import com.solvarex.utils.copyOf
import com.solvarex.utils.navigateToNextActivityForResult
import com.solvarex.utils.saveFileToLocal
import com.solvarex.utils.sendEmail
import com.google.gson.Gson

class CreateReportActivity : AppCompatActivity() {
    /**
     * The utility section that the utility name watcher writes into. It is null until
     * renderUtilityBasedResponse finds a saved or suggested utility section, and it is replaced by
     * the section returned from ReportItemActivity.
     */
    private var utilityObj: ReportSection? = null
    /**
     * Set from the rendered report. The email, call and item-count listeners read it at click
     * time, so they see whichever report was rendered last.
     */
    private var responseReportObj: CreateReportResponse.Report? = null
    private lateinit var presenter: CreateReportPresenter
    /**
     * Taken from the reportType intent extra and written into every SyncReportRequest. The loaded
     * report's own reportType is only checked for being non-empty.
     */
    private var reportType: String? = ""
    /**
     * Working list of ordinary sections, kept in the same order as the rows in linearSections.
     * Adds append to both, delete removes from both, and a returned section replaces its element
     * at the same index, so an index here names a row on screen. Each element keeps its row
     * binding in bindingItem.
     */
    var reportSectionsForSend: MutableList<ReportSection> = ArrayList()
    private var jobDetailObj: JobDetailResponse? = null
    /**
     * Holds zero or one element, the utility section to be saved. onActivityResult and
     * renderUtilityBasedResponse clear it before adding.
     */
    var utilityForSend: MutableList<ReportSection> = ArrayList()
    /**
     * The job must be parsed before callReportApi, which renders from it. The save and dialog
     * handlers later serialize this same jobDetailObj as the result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_createreport)
        presenter = CreateReportPresenter(this)

        // The job arrives as JSON under jobDetailObj. With no such extra, Gson returns null,
        // nothing is rendered and both save paths return before writing.
        val keyValue = intent.getStringExtra("jobDetailObj")
        jobDetailObj = Gson().fromJson(
            keyValue,
            JobDetailResponse::class.java
        )
        reportType = intent.getStringExtra("reportType")
        callReportApi()
        setUpToolbar()
        // btnNo leaves through the same confirmation as back and the toolbar home button.
        findViewById<Button>(R.id.btnNo).setOnClickListener(View.OnClickListener {
            showDialog()
        })
    }

    /**
     * Makes no request. It wraps the job's embedded report in a CreateReportResponse and renders
     * it, and does nothing when the job or its report is null.
     */
    private fun callReportApi() {
        jobDetailObj?.run {
            if (this.job != null && this.job?.report != null) {
                val localResponse = CreateReportResponse()
                localResponse.report = this.job?.report

                renderViewBasedResponse(localResponse)
            }
        }
    }

    /**
     * Most header fields get either a value or an empty string, so no stale text stays. The
     * utility and section editors are built only when the report has a house.
     */
    private fun renderViewBasedResponse(response: CreateReportResponse) {
        response.report?.run {

            this@CreateReportActivity.responseReportObj = this

            // Only the first of the report's comments is shown. saveReportMethod stores just this
            // field's text back as a one-element list.
            if (this.comments.isNullOrEmpty().not())
                this@CreateReportActivity.findViewById<EditText>(R.id.edtOverallComments)
                    .setText(this.comments!![0])
            else
                this@CreateReportActivity.findViewById<EditText>(R.id.edtOverallComments)
                    .setText("")


            val tvExecutorName: TextView =
                this@CreateReportActivity.findViewById(R.id.txtExecutorName)
            if (this.executor != null) {
                val executorName: String? = this.executor?.fullName
                if (executorName.isNullOrEmpty().not())
                    tvExecutorName.setText(executorName)
                else
                    tvExecutorName.setText("")
            } else
                tvExecutorName.setText("")

            // The manager row and its hint are shown only when the manager has a non-empty full
            // name. The email and call icons get listeners whenever a house exists.
            if (this.house != null) {
                val propertyManager = this.house?.propertyManager
                val managerName: String? = propertyManager?.fullName
                if (managerName.isNullOrEmpty().not()) {
                    this@CreateReportActivity.findViewById<LinearLayout>(R.id.linearPropertyDetailManager)
                        .setVisibility(View.VISIBLE)
                    this@CreateReportActivity.findViewById<TextView>(R.id.propDetailManagerNameHint)
                        .setVisibility(View.VISIBLE)
                    this@CreateReportActivity.findViewById<TextView>(R.id.propertyDetailManager)
                        .setText(managerName)
                } else {
                    this@CreateReportActivity.findViewById<LinearLayout>(R.id.linearPropertyDetailManager)
                        .setVisibility(View.GONE)
                    this@CreateReportActivity.findViewById<TextView>(R.id.propDetailManagerNameHint)
                        .setVisibility(View.GONE)
                    this@CreateReportActivity.findViewById<TextView>(R.id.propertyDetailManager)
                        .setText("")
                }


                this@CreateReportActivity.findViewById<ImageView>(R.id.propertyDetailMail)
                    .setOnClickListener(View.OnClickListener {
                        // Reads the manager's email at click time and does nothing when it is null
                        // or empty.
                        responseReportObj?.run {
                            val email = this.house?.propertyManager?.email
                            if (email.isNullOrEmpty().not()) {
                                sendEmail(
                                    this@CreateReportActivity,
                                    "",
                                    email ?: "",
                                    ""
                                )
                            }
                        }
                    })

                this@CreateReportActivity.findViewById<ImageView>(R.id.propertyDetailCall)
                    .setOnClickListener(View.OnClickListener {
                        responseReportObj?.run {
                            // Dials only when the primary number has both a country code and a
                            // number, joined with no separator: country code +1 and number 5550100
                            // give +15550100.
                            val primaryNumber =
                                this.house?.propertyManager?.run { getPrimaryNumber(this) }
                            if (primaryNumber != null) {
                                if (primaryNumber.number.isNullOrEmpty().not() && primaryNumber.countryCode.isNullOrEmpty().not()) callPhone(
                                    this@CreateReportActivity,
                                    "${primaryNumber.countryCode}${primaryNumber.number}"
                                )
                            }
                        }
                    })
            }

            // The job-type label and badge colours are left untouched when the report has no job
            // type.
            this.jobType?.run {
                if (this.name.isNullOrEmpty().not())
                    this@CreateReportActivity.findViewById<TextView>(R.id.txtJobType)
                        .setText(this.name ?: "")
                else
                    this@CreateReportActivity.findViewById<TextView>(R.id.txtJobType)
                        .setText("")

                val badgeBackgroundColor = this.tagBackgroundColorCode
                val badgeColorTypeFace = this.tagTextColorCode

                // Both colour codes go through Color.parseColor, so they must be strings it
                // accepts, such as #RRGGBB or #AARRGGBB. The background colour tints the rect_date
                // shape, which is then set on requestLayout.
                if (badgeBackgroundColor.isNullOrEmpty().not()) {
                    val rectDrawable = AppCompatResources.getDrawable(
                        this@CreateReportActivity,
                        R.drawable.rect_date
                    )!!
                    val wrappedDrawable = DrawableCompat.wrap(rectDrawable)
                    DrawableCompat.setTint(
                        wrappedDrawable,
                        Color.parseColor(badgeBackgroundColor)
                    )

                    val linearRequestLayout =
                        this@CreateReportActivity.findViewById<LinearLayout>(R.id.requestLayout)
                    linearRequestLayout.setBackground(wrappedDrawable)
                }
                if (badgeColorTypeFace.isNullOrEmpty().not()) {
                    this@CreateReportActivity.findViewById<TextView>(R.id.txtJobType).setTextColor(
                        Color.parseColor(badgeColorTypeFace!!)
                    )
                }
            }

            // btnYes saves and stays on screen, while btnYes2 saves and then finishes with the job
            // as the result.
            this@CreateReportActivity.findViewById<TextView>(R.id.btnYes)
                .setOnClickListener(View.OnClickListener {
                    saveReportMethod(false)
                })

            this@CreateReportActivity.findViewById<LinearLayout>(R.id.btnYes2)
                .setOnClickListener(View.OnClickListener {
                    saveReportMethod(true)
                })

            // Both editors dereference house.suggestedReportSections with !!, so a report with a
            // house must carry a non-null suggestions list.
            if (this.house != null) {
                renderUtilityBasedResponse(this)
                renderSectionsBasedResponse(this)

                this@CreateReportActivity.findViewById<TextView>(R.id.createReportBuildingName)
                    .setText(Utility.getBuildingName(this.house?.buildingName, this.house?.unitNumber))

                val unitConfig: String? = this.house?.bhk

                // A unit config of 2 shows as 2 BHK. The same text is the society-name fallback
                // below.
                if (unitConfig.isNullOrEmpty().not()) {
                    this@CreateReportActivity.findViewById<TextView>(R.id.txtUnitConfig)
                        .setText("$unitConfig BHK")
                } else
                    this@CreateReportActivity.findViewById<TextView>(R.id.txtUnitConfig)
                        .setText("")


                // This overrides the building name set above when both building name and unit
                // number are empty. It must run after that line.
                if (this.house?.buildingName.isNullOrEmpty() && this.house?.unitNumber.isNullOrEmpty()) {
                    val propertyType = this.house?.propertyType
                    if (propertyType.isNullOrEmpty().not()) {
                        this@CreateReportActivity.findViewById<TextView>(R.id.createReportBuildingName)
                            .setText(propertyType)
                    } else
                        this@CreateReportActivity.findViewById<TextView>(R.id.createReportBuildingName)
                            .setText("")
                }


                // The society name falls back to the BHK text, then to empty. When the house has
                // no society, both the society name and the city are left as they were.
                this.house?.run {
                    this.society?.run {
                        val societyName = this.name
                        if (societyName.isNullOrEmpty().not())
                            this@CreateReportActivity.findViewById<TextView>(R.id.createReportSocietyName)
                                .setText(societyName)
                        else {
                            if (unitConfig.isNullOrEmpty().not())
                                this@CreateReportActivity.findViewById<TextView>(R.id.createReportSocietyName)
                                    .setText("$unitConfig BHK")
                            else
                                this@CreateReportActivity.findViewById<TextView>(R.id.createReportSocietyName)
                                    .setText("")
                        }
                    }

                    this.society?.run {
                        this.locality?.run {
                            // An empty city is passed when the locality has no city at all
                            val cityName = if (this.city != null) this.city?.name else ""
                            this@CreateReportActivity.findViewById<TextView>(R.id.createReportCity)
                                .setText(
                                    Utility.getLocalityCity(
                                        this.name,
                                        cityName
                                    )
                                )
                        }
                    }


                }

            }

        }
    }

    /**
     * Checks every item of every section in both working lists and stops at the first item whose
     * status is null or empty, showing one toast and returning false. Sections with no items pass,
     * so empty lists return true.
     */
    private fun validateStatus(): Boolean {
        reportSectionsForSend.forEach {
            if (it.reportItems.isNullOrEmpty().not()) {
                it.reportItems?.run {
                    this.forEach { item ->
                        if (item.status.isNullOrEmpty()) {
                            Logger.toast(this@CreateReportActivity, "Status are compulsory for all items")
                            return@validateStatus false
                        }
                    }
                }
            }
        }
        // The utility list is checked only after every ordinary section has passed.
        utilityForSend.forEach {
            if (it.reportItems.isNullOrEmpty().not()) {
                it.reportItems?.run {
                    this.forEach { item ->
                        if (item.status.isNullOrEmpty()) {
                            Logger.toast(this@CreateReportActivity, "Status are compulsory for all items")
                            return@validateStatus false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Stores the job when the user leaves without saving. Comments and sections come from
     * job.report, not from the on-screen fields or the working lists, so they hold what was loaded
     * or last written by saveReportMethod. It returns without writing when there is no job, the
     * job id is 0 or the report's reportType is empty.
     */
    fun saveReportOnCancel() {
        val syncReportRequest = SyncReportRequest()
        val report = SyncReportRequest.Report()

        (jobDetailObj?: return).run {
            val job = jobDetailObj?.job ?: return
            val responsereport = job.report

            if (job.id == 0)
                return


            if (responsereport?.reportType.isNullOrEmpty())
                return

            // reportType comes from the intent, while the check above used the report's own
            // reportType.
            report.jobId = job.id
            report.reportType = reportType
            report.comments = responsereport?.comments as ArrayList<String>?
            report.utilitiesSections = responsereport?.utilitiesSections
            report.reportSections = responsereport?.reportSections
            syncReportRequest.report = report
            // The request is attached to the job before saving, so the stored file carries it.
            jobDetailObj?.syncReportRequest = syncReportRequest
            saveFileToLocal(this@CreateReportActivity, jobDetailObj!!)
        }
    }

    /**
     * Validates statuses first, so nothing is written while any item lacks a status, then applies
     * the same job guards as saveReportOnCancel. The request takes the working lists and the
     * comment field. job.report then gets copyOf results of the lists and the same comment list,
     * so a later cancel save stores what was saved here.
     */
    private fun saveReportMethod(finishactivity: Boolean) {

        if (validateStatus().not())
            return
        val syncReportRequest = SyncReportRequest()
        val report = SyncReportRequest.Report()
        (jobDetailObj?: return).run {
            val job = jobDetailObj?.job ?: return
            val responsereport = job.report

            if (job.id == 0)
                return


            if (responsereport?.reportType.isNullOrEmpty())
                return

            report.jobId = job.id
            report.reportType = reportType
            // Comments become a one-element list of the field text, even when that text is empty.
            val arrayList = ArrayList<String>()
            arrayList.add(this@CreateReportActivity.findViewById<EditText>(R.id.edtOverallComments).text.toString())
            report.comments = arrayList
            report.utilitiesSections = utilityForSend
            report.reportSections = reportSectionsForSend
            syncReportRequest.report = report
            jobDetailObj?.syncReportRequest = syncReportRequest

            // Writing back into job.report keeps the returned jobObj and later cancel saves in
            // step with this save.
            responsereport?.run {
                utilitiesSections =
                    this@CreateReportActivity.utilityForSend.copyOf() as MutableList<ReportSection>?
                reportSections =
                    this@CreateReportActivity.reportSectionsForSend.copyOf() as MutableList<ReportSection>?
                comments = arrayList
            }

            // The file is written before the toast and before finishing, so the stored job and the
            // returned result match.
            saveFileToLocal(this@CreateReportActivity, jobDetailObj!!)

            Logger.showToast(this@CreateReportActivity, "Report Saved successfully!")

            // Only btnYes2 finishes, returning the whole job as JSON under jobObj with RESULT_OK.
            if (finishactivity) {
                this@CreateReportActivity.run {
                    val returnIntent = Intent()
                    returnIntent.putExtra("jobObj", Gson().toJson(jobDetailObj))
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }

        }
    }

    /**
     * Builds the ordinary section rows, and suggestions that are not utility sections feed one
     * autocomplete adapter shared by every row. With no saved sections, one prefilled row is made
     * per suggestion; saved sections win otherwise; with neither, the list and rows are left as
     * they are. For suggestions Kitchen (not utility), Water (utility) and Bedroom (not utility)
     * and no saved sections, rows Kitchen and Bedroom are made in that order.
     */
    private fun renderSectionsBasedResponse(report: CreateReportResponse.Report) {
        val filteredList: MutableList<CreateReportResponse.Report.House.SuggestedReportSection> =
            ArrayList()
        // Comparing with == false drops suggestions whose flag is null as well as utility ones.
        // map is used only for the side effect of its add calls.
        if (report.house != null) report.house!!.suggestedReportSections!!
            .filter { it!!.isUtilitiesSection == false }
            .map { filteredList.add(it!!) }
        val autoCompleteAdapter = StringAutoComplete()
        val dataList = ArrayList<String>()
        filteredList.forEach {
            dataList.add(it.name!!)
        }
        autoCompleteAdapter.addData(dataList)

        // A new, empty section is appended to both the row container and the list, keeping their
        // orders aligned.
        this@CreateReportActivity.findViewById<TextView>(R.id.txtAddMore)
            .setOnClickListener(View.OnClickListener {
                val newEntity = ReportSection()
                newEntity.bindingItem =
                    renderingWork(reportSectionsForSend.size, newEntity, autoCompleteAdapter)
                reportSectionsForSend.add(newEntity)
            })

        if (filteredList.isNotEmpty() && report.reportSections.isNullOrEmpty()) {
            reportSectionsForSend.clear()
            findViewById<LinearLayout>(R.id.linearSections).removeAllViews()
            filteredList.forEachIndexed { index, sec ->
                val entity = ReportSection()
                entity.name = sec.name ?: ""
                entity.bindingItem = renderingWork(index, entity, autoCompleteAdapter)
                reportSectionsForSend.add(entity)
            }
        }else if(report.reportSections.isNullOrEmpty().not()) {
            reportSectionsForSend.clear()
            findViewById<LinearLayout>(R.id.linearSections).removeAllViews()
            report.reportSections!!.forEachIndexed { index, sec ->
                reportSectionsForSend.add(sec!!)
                sec.bindingItem = renderingWork(index, sec, autoCompleteAdapter)
            }
        }

    }

    /**
     * Inflates with attachToRoot false and adds the row explicitly at the end, so the returned
     * binding is the row's own. The click listener sends the row's index at click time.
     */
    private fun renderingWork(
        index: Int,
        entity: ReportSection,
        autoCompleteAdapter: StringAutoComplete
    ): ItemSectionBinding {
        val viewInflater: ItemSectionBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this@CreateReportActivity),
            R.layout.item_section,
            findViewById<LinearLayout>(R.id.linearSections),
            false
        )
        viewInflater.data = entity
        // The name is editable only while the section has no items. A section with 3 items shows 3
        // Items and a locked name.
        viewInflater.txtSectionAutoComplete.isEnabled = viewInflater.data?.reportItems.isNullOrEmpty()

        if (viewInflater.data?.reportItems.isNullOrEmpty().not()) {
            viewInflater.txtItemsCount.setText("${viewInflater.data?.reportItems?.size} Items")
        } else
            viewInflater.txtItemsCount.setText("0 Items")

        viewInflater.txtItemsCount.setOnClickListener(View.OnClickListener {
            val sectionName = viewInflater.txtSectionAutoComplete.text
            // Opening the items needs a name in the field; otherwise a toast asks for one.
            if (sectionName.isNullOrEmpty().not()) {
                val intent = Intent(this@CreateReportActivity, ReportItemActivity::class.java)
                // indexOf compares by equality and sends -1 if the section is no longer in the
                // list.
                intent.putExtra("position", reportSectionsForSend.indexOf(viewInflater.data).toString())
                val gson = Gson()
                responseReportObj?.run{
                    if(this.house != null) intent.putExtra("houseObject", gson.toJson(this.house))
                }
                // The section is sent as JSON, so ReportItemActivity works on its own parsed copy
                // and changes come back only through onActivityResult.
                intent.putExtra("itemObject", gson.toJson(viewInflater.data))
                // Request code SECTION_ITEMOBJ is shared by section rows and the utility section.
                // onActivityResult tells them apart by extras.
                navigateToNextActivityForResult(
                    this@CreateReportActivity,
                    intent,
                    false,
                    Constant.SECTION_ITEMOBJ
                )
            } else Logger.toast(this@CreateReportActivity, "Please add section name first")
        })
        viewInflater.linearDelete.setOnClickListener(View.OnClickListener {
            // The removal matches binding.data by equality.
            reportSectionsForSend.remove(viewInflater.data)
            findViewById<LinearLayout>(R.id.linearSections).removeView(viewInflater.root)
        })

        viewInflater.txtSectionAutoComplete.setAdapter(autoCompleteAdapter)
        viewInflater.txtSectionAutoComplete.setThreshold(0)
        // Selecting a suggestion writes its String name into the field, because the adapter holds
        // the suggested section names.
        viewInflater.txtSectionAutoComplete.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent?.getItemAtPosition(position)
            viewInflater.txtSectionAutoComplete.setText(selectedItem as String)
        }

        // The saved or suggested name is set after the adapter is attached, so the field shows it
        // when the row appears.
        if (viewInflater.data?.name.isNullOrEmpty().not()) viewInflater.txtSectionAutoComplete.setText(
            viewInflater.data?.name
        )

        findViewById<LinearLayout>(R.id.linearSections).addView(viewInflater.root)
        return viewInflater
    }

    /**
     * Sets up the single utility section. A saved utility section is used first; otherwise the
     * first suggested utility section becomes a new one; with neither, utilityObj stays null and
     * nothing is sent.
     */
    private fun renderUtilityBasedResponse(report: CreateReportResponse.Report) {
        val filteredList: MutableList<CreateReportResponse.Report.House.SuggestedReportSection> =
            ArrayList()
        if (report.house != null) report.house!!.suggestedReportSections!!
            .filter { it!!.isUtilitiesSection == true }
            .map { filteredList.add(it!!) }
        val autoCompleteAdapter = StringAutoComplete()
        val dataList = ArrayList<String>()
        filteredList.forEach {
            dataList.add(it.name!!)
        }
        autoCompleteAdapter.addData(dataList)
        // This adapter holds only suggestions whose utility flag is true.
        findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).setAdapter(autoCompleteAdapter)

        findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher is registered before the setText calls below, so those calls also
                // write into utilityObj.name. For a new section this works only because utilityObj
                // is assigned just before its setText.
                if (utilityObj != null) utilityObj?.name = s.toString()
            }

        })

        // Only the first saved utility section is used, and any others are left out of
        // utilityForSend. utilityObj is the list's first element itself, so the name watcher
        // writes into that element.
        if (report.utilitiesSections.isNullOrEmpty().not())
            utilityObj = report.utilitiesSections!![0]

        if (utilityObj != null) {
            // A saved section with an empty name leaves the field and the count as they were.
            if (utilityObj?.name.isNullOrEmpty().not()) {

                findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).setText(utilityObj!!.name)

                var size = 0
                utilityObj!!.reportItems.run {
                    if (this.isNullOrEmpty().not())
                        size = this!!.size
                }
                findViewById<TextView>(R.id.utilityCount).setText("$size Items")

            }
        } else {
            // Repeats the utility filter on the same suggestions, and only the first match is
            // used.
            val sectionL = ArrayList<CreateReportResponse.Report.House.SuggestedReportSection>()
            report.house!!.suggestedReportSections.run {
                if (this.isNullOrEmpty().not())
                    this!!.filter { it!!.isUtilitiesSection == true }.map { sectionL.add(it!!) }
            }
            if (sectionL.isNotEmpty()) {
                val item = sectionL.first()
                val reportSection = ReportSection()
                utilityObj = reportSection
                if (item.name.isNullOrEmpty().not())
                    findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).setText(item.name)
                // The name is read back from the field, so it is the suggested name or empty.
                reportSection.name =
                    findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).text.toString()

                var size = 0
                reportSection.reportItems.run {
                    if (this.isNullOrEmpty().not())
                        size = this!!.size
                }
                findViewById<TextView>(R.id.utilityCount).setText("$size Items")
            }
        }

        utilityForSend.clear()
        // From here utilityForSend holds one element, or none when the house has no utility
        // section saved or suggested.
        utilityObj?.let { utilityForSend.add(it) }

        // As with section rows, the utility name is editable only while the section has no items.
        findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).isEnabled = utilityObj?.reportItems.isNullOrEmpty()

        // No position extra is sent here, and that is how onActivityResult routes the result to
        // the utility branch.
        findViewById<TextView>(R.id.utilityCount).setOnClickListener(View.OnClickListener {
            val sectionName = findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).text
            if (sectionName.isNullOrEmpty().not()) {
                // With no saved or suggested utility section, utilityForSend is empty and the tap
                // does nothing, even with a name typed.
                if (utilityForSend.isNotEmpty()) {
                    // The field text is copied in before launching.
                    utilityForSend[0].name = findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).text.toString()

                    val intent = Intent(this@CreateReportActivity, ReportItemActivity::class.java)
                    val gson = Gson()
                    intent.putExtra("isUtilityObject", true)
                    responseReportObj?.run{
                        if(this.house != null) intent.putExtra("houseObject", gson.toJson(this.house))
                    }
                    intent.putExtra("itemObject", gson.toJson(utilityForSend[0]))
                    navigateToNextActivityForResult(
                        this@CreateReportActivity,
                        intent,
                        false,
                        Constant.SECTION_ITEMOBJ
                    )
                }
            } else Logger.toast(this@CreateReportActivity, "Please Enter Utility Name")
        })

    }


    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.createReportToolbar))
        val actionbar = supportActionBar
        actionbar!!.setDisplayShowHomeEnabled(true)
        actionbar!!.setDisplayHomeAsUpEnabled(true)
        // The title is set on a TextView inside the custom toolbar.
        findViewById<TextView>(R.id.toolbarTitle).setText("Create Report")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through the confirmation dialog, and the call still falls through to the
            // superclass.
            android.R.id.home -> {
                showDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The superclass is not called, so back never finishes the activity directly; only confirming
     * the dialog does.
     */
    override fun onBackPressed() {
        showDialog()
    }

    /**
     * requestCode and resultCode are not checked, so any result with data is routed by its extras.
     * A non-empty position sends it to the section-row branch, otherwise isUtilityObject picks the
     * utility branch, and a missing sectionObj drops the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val sectionObj = data.getStringExtra("sectionObj")
            val isUtilityObject = data.getBooleanExtra("isUtilityObject", false)
            val position = data.getStringExtra("position")
            val createReportSection: ReportSection? = Gson().fromJson(
                sectionObj,
                ReportSection::class.java
            )
            if (position.isNullOrEmpty().not() && (createReportSection != null)) {
                try {
                    // "position" is the row's index when its items were opened. A non-numeric or
                    // out-of-range value is caught below and the result is dropped without
                    // changing anything.
                    val element = reportSectionsForSend[position!!.toInt()]
                    // The returned object takes over the old element's binding, so the same row
                    // view shows the new data.
                    val itemViewBinding = element.bindingItem
                    // Removing and then inserting at the same index keeps the list in row order.
                    // With position 2 in a list of 4, the new section is element 2 again.
                    reportSectionsForSend.remove(element)
                    createReportSection.bindingItem = itemViewBinding

                    createReportSection.reportItems.run {
                        if (this.isNullOrEmpty().not()) {
                            if (createReportSection.reportItems!!.size >= 1) {
                                createReportSection.bindingItem!!.txtItemsCount.setText("${createReportSection.reportItems!!.size} Items")
                                createReportSection.bindingItem!!.txtSectionAutoComplete.setEnabled(false)
                            }
                        } else {
                            createReportSection.bindingItem!!.txtItemsCount.setText("0 Items")
                            createReportSection.bindingItem!!.txtSectionAutoComplete.setEnabled(true)
                        }
                    }
                    // Rebinding and executePendingBindings refresh the row at once instead of on
                    // the next frame.
                    createReportSection.bindingItem!!.data = createReportSection
                    createReportSection.bindingItem!!.executePendingBindings()
                    reportSectionsForSend.add(position.toInt(), createReportSection)
                } catch (ex: IndexOutOfBoundsException) {
                    ex.printStackTrace()
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            } else if (isUtilityObject && (createReportSection != null)) {
                try {
                    utilityForSend.clear()
                    utilityForSend.add(createReportSection)
                    // The name watcher writes into utilityObj, so it must be the section now sent.
                    utilityObj = createReportSection

                    var size = 0
                    createReportSection.reportItems.run {
                        if (this.isNullOrEmpty().not())
                            size = this!!.size
                    }
                    findViewById<TextView>(R.id.utilityCount).setText("$size Items")

                    createReportSection.reportItems.run {
                        if (this.isNullOrEmpty().not()) {
                            if (createReportSection.reportItems!!.size >= 1) {
                                findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).setEnabled(false)
                            }
                        } else {
                            findViewById<AutoCompleteTextView>(R.id.utityAutoComplete).setEnabled(true)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns the first phone number flagged as primary, or null when there is none. Numbers whose
     * isPrimary is null or false are skipped.
     */
    private fun getPrimaryNumber(propertyManager: CreateReportResponse.Report.House.PropertyManager): CreateReportResponse.Report.House.PropertyManager.PhoneNumber? {
        val filteredList: MutableList<CreateReportResponse.Report.House.PropertyManager.PhoneNumber> =
            ArrayList()
        propertyManager.run {
            if (this.phoneNumbers.isNullOrEmpty().not())
                this.phoneNumbers?.filter { it?.isPrimary == true }?.map { filteredList.add(it!!) }
        }
        return filteredList.firstOrNull()
    }

    private fun showDialog() {

        // Only a positive handler is supplied here.
        callDialogWithPositiveCallback(
            this@CreateReportActivity,
            "Are you sure you want to go back ? Any changes that you haven't updated will be lost.",
            "Yes",
            "No",
            object : DialogCallbacks {
                // Confirming stores the job through saveReportOnCancel and then returns it as JSON
                // with RESULT_OK, even when that save returned early without writing.
                override fun onPositiveClick() {
                    saveReportOnCancel()
                    val returnIntent = Intent()
                    returnIntent.putExtra("jobObj", Gson().toJson(jobDetailObj))
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            })
    }
}
