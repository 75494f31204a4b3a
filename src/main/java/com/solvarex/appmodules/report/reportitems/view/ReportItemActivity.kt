/*
 * The screen edits one report section handed in as JSON. Each of its items gets its own row where
 * the user sets a name, a RED, YELLOW or GREEN status and a count, and attaches up to 4 photos;
 * the section itself takes up to 10 photos and one overall comment. onCreate decodes the section
 * and house from the intent, builds the suggestion names, renders the rows and sets up the
 * toolbar, and renderingWork relies on the suggestions being built first. Photo picks return
 * through onActivityResult, which needs the row tapped last, stored in selectedReportItemObj and
 * selectedBinding. Save validates, drops items lacking a name or status, and returns the section,
 * position and isUtilityObject with RESULT_OK; cancel, up and back all go through a confirmation
 * dialog.
 */
package com.solvarex.appmodules.report.reportitems.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.solvarex.Callback.DialogCallbacks
import com.solvarex.R
import com.solvarex.appmodules.report.adapter.StringAutoComplete
import com.solvarex.appmodules.report.model.CreateReportResponse
import com.solvarex.appmodules.report.reportitems.presenter.ReportItemPresenter
import com.solvarex.databinding.ItemInsectionBinding
import com.solvarex.databinding.ItemPhotosBinding
import com.solvarex.utils.ShowMultiImageWithCameraDialog
import com.solvarex.utils.Constant
import com.solvarex.utils.Logger
import com.solvarex.utils.MyImageUtils
import com.solvarex.utils.PermissionUtils
import com.solvarex.utils.callDialogWithPositiveCallback
import com.solvarex.utils.getGenericRealPathFromURI
import com.solvarex.utils.photoURI as uri
import com.solvarex.utils.widgets.ImageCarousal.CustomCarousalDialog
import com.solvarex.utils.widgets.ImageCarousal.model.CarousalModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_reportitem.*
import kotlinx.android.synthetic.main.item_insection.view.*
import kotlinx.android.synthetic.main.item_photos.view.*

import java.io.File
import java.util.Locale

/**
 * Every ReportItem keeps its own row binding in bindingReportItem, so rows can be renumbered from
 * the model list after an add or delete without searching the layout.
 */
class ReportItemActivity : AppCompatActivity() {

    /**
     * Decoded from the itemObject extra and changed in place by every handler; its JSON is the
     * screen's result.
     */
    internal var sectionObj: CreateReportResponse.Report.ReportSection? = null
    private var houseObj: CreateReportResponse.Report.House? = null
    /**
     * Set, together with selectedBinding, when a row's add-photo area is tapped; the item photo
     * limit check, initPostImage and handleImageAfterAdding all act on whichever row was tapped
     * last.
     */
    internal var selectedReportItemObj: CreateReportResponse.Report.ReportItem? = null
    internal var selectedBinding: ItemInsectionBinding? = null

    /**
     * Reset to true on each Save tap; validate sets it to false at the first invalid item, and
     * only a true value lets the result be sent.
     */
    private var shouldSaveSection: Boolean = true
    /**
     * Read as a string from the intent and put back unchanged into the result intent, together
     * with isUtilityObject.
     */
    private var position: String? = null
    private var isUtilityObject: Boolean = false

    /**
     * Filled once in onCreate, and each row copies it into its own autocomplete adapter, so rows
     * rendered before it is built would get no suggestions.
     */
    private var suggestionData: ArrayList<String> = ArrayList()
    private lateinit var presenter: ReportItemPresenter

    /**
     * The limit toasts repeat these numbers as literal text, so a new limit needs the message text
     * changed too.
     */
    private val IMAGE_SELECTION_MAX_LIMIT: Int = 4
    private val IMAGE_SELECTION_SECTION_MAX_LIMIT: Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ReportItemPresenter(this)
        setContentView(R.layout.activity_reportitem)
        // A missing or empty extra leaves sectionObj or houseObj null; nothing here stops the
        // screen when sectionObj stays null.
        val itemObject: String? = intent.getStringExtra("itemObject")
        val houseObject: String? = intent.getStringExtra("houseObject")
        this@ReportItemActivity.position = intent.getStringExtra("position")
        this@ReportItemActivity.isUtilityObject = intent.getBooleanExtra("isUtilityObject", false)
        if (!itemObject.isNullOrEmpty()) {
            sectionObj =
                Gson().fromJson(itemObject, CreateReportResponse.Report.ReportSection::class.java)
        }
        if (!houseObject.isNullOrEmpty()) {
            houseObj = Gson().fromJson(houseObject, CreateReportResponse.Report.House::class.java)
        }
        // The suggestions must exist before renderViewBasedSectionObj inflates the rows, because
        // each row reads suggestionData once while it is being built.
        suggestionData = showSuggestionBasedSection()
        renderViewBasedSectionObj()
        setUpToolbar()
    }

    /**
     * When the house has suggested sections and the section has a name, the item names come from
     * the first suggested section with a matching name; a named section with no match falls back
     * to the house's general items, and an unnamed section uses the general items directly. A null
     * item name is added as an empty string, and a house with no suggestions at all gives an empty
     * list.
     */
    private fun showSuggestionBasedSection(): ArrayList<String> {
        val suggestedList: ArrayList<String> = ArrayList()
        if (houseObj != null && !houseObj!!.suggestedReportSections.isNullOrEmpty()
            && !sectionObj!!.name.isNullOrEmpty()
        ) {
            val listSbSections: ArrayList<CreateReportResponse.Report.House.SuggestedReportSection> =
                ArrayList()
            // Only the suggested name is trimmed before both sides are lowercased: a suggested "
            // Kitchen " matches a section named "kitchen", but a section named "Kitchen " matches
            // nothing.
            houseObj!!.suggestedReportSections!!.filter {
                it.name!!.trim().lowercase(Locale.getDefault()) == sectionObj!!.name!!.lowercase(Locale.getDefault())
            }
                .map {
                    listSbSections.add(it)
                }
            // A match whose item list is empty returns an empty list; the general items are not
            // used in that case.
            if (listSbSections.isNotEmpty()) {
                if (!listSbSections.first().suggestedReportItems.isNullOrEmpty()) {
                    listSbSections.first().suggestedReportItems!!.forEach {
                        suggestedList.add(it.name ?: "")
                    }
                }
                return suggestedList
            } else if (houseObj != null && !houseObj!!.generalSuggestedReportItems.isNullOrEmpty()) {
                houseObj!!.generalSuggestedReportItems!!.forEach {
                    suggestedList.add(it.name ?: "")
                }
                return suggestedList
            }
            return suggestedList
        } else if (houseObj != null && sectionObj != null && sectionObj!!.name.isNullOrEmpty()
            && !houseObj!!.generalSuggestedReportItems.isNullOrEmpty()
        ) {

            houseObj!!.generalSuggestedReportItems!!.forEach {
                suggestedList.add(it.name ?: "")
            }
        }
        return suggestedList
    }

    /**
     * Wires Save, add-photo, add-item and Cancel, then draws one row per existing item, or a
     * single blank row when there are none, plus the section photos and the first section comment.
     */
    private fun renderViewBasedSectionObj() {

        // Any earlier comments are replaced by one entry holding the text box's current text, even
        // when that text is empty.
        btnSave.setOnClickListener {
            shouldSaveSection = true
            val comments = ArrayList<String>()
            comments!!.add(edtOverallSectionComment.text.toString())
            sectionObj!!.comments = comments
            // Items are checked in list order. An item with no status, comment, name or photos is
            // skipped; the first item with some content but no name, or else no status, blocks the
            // save and shows a toast.
            validate(sectionObj!!.reportItems)
            if (shouldSaveSection) {
                // Blank rows pass validate but are removed here, because only items with both a
                // name and a status are kept. For example, [Roof/GREEN, blank] saves as
                // [Roof/GREEN], while [Roof/GREEN, Door with no status] does not save at all.
                sectionObj?.reportItems =
                    removeUnwantedReportItems(sectionObj?.reportItems) as ArrayList<CreateReportResponse.Report.ReportItem>
                val data = Intent()
                data.putExtra("sectionObj", Gson().toJson(sectionObj))
                data.putExtra("position", position)
                data.putExtra("isUtilityObject", isUtilityObject)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        // Request code ADD_IMAGE_SECTION marks section photos, and ADD_IMAGE marks item photos;
        // onActivityResult tells them apart by these codes.
        sectionPhotoContainer.setOnClickListener {
            if (PermissionUtils.hasPermissionGranted(this@ReportItemActivity))
                ShowMultiImageWithCameraDialog(
                    this@ReportItemActivity,
                    true,
                    Constant.ADD_IMAGE_SECTION
                )
        }
        // The row is rendered before the item joins the list, since renderingWork stores the
        // binding on the item and the counter is then set through that binding.
        linearAddNewItem.setOnClickListener {
            val item: CreateReportResponse.Report.ReportItem = CreateReportResponse.Report.ReportItem()
            renderingWork(item)
            if (sectionObj?.reportItems.isNullOrEmpty()) {
                sectionObj?.reportItems = ArrayList()
                sectionObj?.reportItems!!.add(item)
            } else {
                sectionObj?.reportItems!!.add(item)
            }
            // The counter shows the 1-based place in the list: a fourth item displays "4".
            val position = sectionObj?.reportItems!!.indexOf(item)
            sectionObj?.reportItems?.get(position)?.bindingReportItem?.root!!.itemTextCount?.text = "${position + 1}"

        }

        btnCancel.setOnClickListener {
            showDialog()
        }

        // When the section has items, each one is rendered in list order and numbered 1 to n.
        if (sectionObj != null) {
            if (!sectionObj?.reportItems.isNullOrEmpty()) {
                sectionObj?.reportItems?.forEach {
                    renderingWork(it)

                    val position: Int = sectionObj?.reportItems!!.indexOf(it)
                    sectionObj?.reportItems?.get(position)?.bindingReportItem?.root!!.itemTextCount?.text =
                        "${position + 1}"
                }
            } else {
                // An empty section still gets one blank row, so the screen never opens with zero
                // rows.
                val item: CreateReportResponse.Report.ReportItem =
                    CreateReportResponse.Report.ReportItem()
                renderingWork(item)
                if (sectionObj?.reportItems.isNullOrEmpty()) {
                    sectionObj?.reportItems = ArrayList()
                    sectionObj?.reportItems!!.add(item)
                } else {
                    sectionObj?.reportItems!!.add(item)
                }
                val position = sectionObj?.reportItems!!.indexOf(item)
                sectionObj?.reportItems?.get(position)?.bindingReportItem?.root!!.itemTextCount?.text =
                    "${position + 1}"
            }
            // Section photos are drawn only when the permission check passes; when it fails they
            // stay in sectionObj and are still returned on save.
            if (!sectionObj!!.reportSectionFiles.isNullOrEmpty() && PermissionUtils.hasPermissionGranted(
                    this
                )
            ) {
                sectionObj?.reportSectionFiles?.forEach {
                    addImageToSectionContainer(it, sectionObj)
                }
            }
            // Only the first comment is shown, and it is the only one Save writes back.
            if (sectionObj?.comments.isNullOrEmpty().not() && sectionObj!!.comments?.get(0)
                    .isNullOrEmpty().not()
            ) {
                edtOverallSectionComment.setText(sectionObj!!.comments?.get(0))
            }
        }
    }

    /**
     * Keeps only items that have both a non-empty name and a non-empty status; the caller casts
     * the filtered list back to ArrayList.
     */
    private fun removeUnwantedReportItems(reportItems: ArrayList<CreateReportResponse.Report.ReportItem>?): List<CreateReportResponse.Report.ReportItem> {
        return reportItems!!.filter { !it.name.isNullOrEmpty() && !it.status.isNullOrEmpty() }
    }

    /**
     * Only the positive button closes the screen, without setting a result; "No" keeps the user on
     * the screen with the edits intact.
     */
    private fun showDialog() {
        callDialogWithPositiveCallback(this@ReportItemActivity,
            "Are you sure you want to go back ? Any changes that you haven't saved will be lost.",
            "Yes",
            "No",
            object : DialogCallbacks {
                override fun onPositiveClick() {
                    finish()
                }
            })
    }

    /**
     * Validity is reported through shouldSaveSection and a toast; the caller ignores the returned
     * value.
     */
    private fun validate(reportItems: ArrayList<CreateReportResponse.Report.ReportItem>?): Boolean {
        reportItems!!.forEachIndexed { index, reportItem ->

            // A completely empty item is skipped; it is dropped before saving
            if (reportItems[index].status.isNullOrEmpty() && reportItems[index].comment.isNullOrEmpty()
                && reportItems[index].name.isNullOrEmpty() && reportItems[index].reportItemFiles.isNullOrEmpty()
            ) {
                return@forEachIndexed
            } else {
                // Name is checked before status, so an item missing both shows only the name
                // message.
                if (reportItems[index].name.isNullOrEmpty()) {
                    shouldSaveSection = false
                    Logger.toast(
                        this@ReportItemActivity,
                        "Item name is Compulsory for all Items"
                    )
                    return true
                } else if (reportItems[index].status.isNullOrEmpty()) {
                    shouldSaveSection = false
                    Logger.toast(
                        this@ReportItemActivity,
                        "Status are compulsory for all items"
                    )
                    return true
                }
            }
        }
        return true
    }

    /**
     * Builds one item row from item_insection without attaching it during inflation, wires its
     * count spinner, suggestions, delete, status and photo controls, draws its stored photos and
     * appends it to the end of linearLayoutSection.
     */
    private fun renderingWork(itemValue: CreateReportResponse.Report.ReportItem?) {
        val bindingItem =
            DataBindingUtil.inflate<ItemInsectionBinding>(
                LayoutInflater.from(this),
                R.layout.item_insection,
                linearLayoutSection,
                false
            )
        bindingItem.data = itemValue
        bindingItem.executePendingBindings()
        val linearStatus: LinearLayout = bindingItem.root.findViewById(R.id.linearStatus)
        linearStatus.visibility = View.VISIBLE
        // The spinner offers counts 1 to 12, so spinner index = count - 1; a stored count of 5
        // selects index 4.
        val items = arrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bindingItem.spinnerCount.adapter = adapter

        // A stored count of 0 (or null) leaves the spinner on its first entry, 1.
        itemValue?.count?.let { pos ->
            if (pos != 0) {
                val spinnerPosition = items.indexOf(pos)
                bindingItem.spinnerCount.setSelection(spinnerPosition)
            }
        }
        val adapterSuggestion: StringAutoComplete = StringAutoComplete()
        adapterSuggestion.addData(suggestionData)
        bindingItem.autoSuggestionItem.setAdapter(adapterSuggestion)
        // Suggestions appear after the first typed character.
        bindingItem.autoSuggestionItem.threshold = 1

        // The chosen number is parsed from its text and written straight into the item's count.
        bindingItem.spinnerCount.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem: Any = parentView.selectedItem
                itemValue!!.count = selectedItem.toString().toInt()
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }

        // With several items the row and its item are removed and the rest renumbered from their
        // stored bindings; with only one item left, that item is cleared instead and its row
        // stays.
        val imageDelete: ImageView = bindingItem.root.findViewById(R.id.deleteSection)
        imageDelete.setOnClickListener {
            if (sectionObj!!.reportItems!!.size > 1) {
                linearLayoutSection.removeView(bindingItem.root)
                sectionObj!!.reportItems!!.remove(itemValue)
                try {
                    // Renumbering follows list order: after deleting item 2 of 3, the old item 3
                    // now shows "2". An exception here is only printed, so numbering may stay
                    // stale but the removal stands.
                    for (index in 0 until sectionObj!!.reportItems!!.size) {
                        sectionObj?.reportItems!![index].bindingReportItem!!.root.itemTextCount.text =
                            "${index + 1}"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // The last item is cleared instead of removed
                sectionObj!!.reportItems!![0].count = 1
                // Resets the single remaining item to count 1, an empty name and comment, and no
                // status or photos, then clears its photo tiles and rebinds the row so the fields
                // show the cleared values.
                sectionObj!!.reportItems!![0].comment = ""
                sectionObj!!.reportItems!![0].reportItemFiles = null
                sectionObj!!.reportItems!![0].name = ""
                sectionObj!!.reportItems!![0].status = null
                bindingItem.linearItemPhotos.removeAllViews()
                bindingItem.spinnerCount.setSelection(0)
                bindingItem.data = itemValue
                bindingItem.executePendingBindings()
            }
        }
        // Each status button stores its status string and rebinds the row so the layout shows the
        // new status; Save needs a non-empty status.
        bindingItem.linearTickRed.setOnClickListener {

            itemValue?.status = "RED"
            bindingItem.data = itemValue
            bindingItem.executePendingBindings()

        }
        bindingItem.linearTickYellow.setOnClickListener {

            itemValue?.status = "YELLOW"
            bindingItem.data = itemValue
            bindingItem.executePendingBindings()

        }
        bindingItem.linearTickGreen.setOnClickListener {

            itemValue?.status = "GREEN"
            bindingItem.data = itemValue
            bindingItem.executePendingBindings()

        }

        // Stored item photos are drawn only when the permission check passes; when it fails they
        // stay in the model.
        if (!itemValue?.reportItemFiles.isNullOrEmpty() && PermissionUtils.hasPermissionGranted(
                this
            ) && itemValue != null
        ) {
            itemValue.reportItemFiles?.forEach {
                addImageToContainer(it, bindingItem, itemValue)
            }
        }
        // Photos picked after this tap are attached to this row. The row's item and binding are
        // held until onActivityResult with code ADD_IMAGE uses them.
        bindingItem.addPhotoContainer.setOnClickListener {
            selectedReportItemObj = itemValue
            selectedBinding = bindingItem
            if (PermissionUtils.hasPermissionGranted(this))
                ShowMultiImageWithCameraDialog(
                    this@ReportItemActivity,
                    true,
                    Constant.ADD_IMAGE
                )
        }
        // The binding has to be stored on the item before the row numbering code in the add and
        // delete handlers reads it.
        itemValue!!.bindingReportItem = bindingItem
        linearLayoutSection.addView(bindingItem.root)
    }

    /**
     * Shows the up arrow and uses the section name as the title, or "Report" when the section or
     * its name is missing.
     */
    private fun setUpToolbar() {
        setSupportActionBar(reportItemToolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (sectionObj != null && !sectionObj?.name.isNullOrEmpty()) {
            toolbarTitle.text = sectionObj?.name
        } else {
            toolbarTitle.text = "Report"
        }
    }

    /**
     * The up arrow opens the same confirmation as Cancel and Back, so leaving always needs a Yes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            showDialog()
        return super.onOptionsItemSelected(item)
    }

    /**
     * ADD_IMAGE adds photos to the selected item and ADD_IMAGE_SECTION adds them to the section.
     * Branches are tried in order: a single picked uri, then a camera bitmap in the extras, then a
     * multi-select clip, then no data. Each checks the photo limit before anything is added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constant.ADD_IMAGE -> {
                    if (data != null && data.data != null) {
                        val imageUri: ArrayList<Uri> = java.util.ArrayList()
                        // When getPickImageResultUri gives null, the list stays empty and
                        // initPostImage adds nothing.
                        val pickedUri: Uri? = MyImageUtils().getPickImageResultUri(data, this)
                        if (isImageSelectionLimitNotExceed(1)) {
                            if (pickedUri != null) imageUri.add(pickedUri)
                            initPostImage(imageUri)
                        }
                    } else if (data != null && data.extras != null) {
                        try {
                            val imageUri: ArrayList<Uri> = java.util.ArrayList()
                            // For item photos, the bitmap itself is not used; the image is taken
                            // from the shared uri. Section photos (ADD_IMAGE_SECTION) convert the
                            // bitmap instead.
                            if (isImageSelectionLimitNotExceed(1) && uri != null) {
                                imageUri.add(uri!!)
                                initPostImage(imageUri)
                            }
                        } catch (e: Exception) {
                        }

                    } else if (data != null && null != data.clipData) {
                        try {
                            // The whole clip is checked against the limit as one batch: an item
                            // holding 2 photos cannot take a clip of 3 (2 + 3 > 4), so none of the
                            // 3 are added.
                            val size = data.clipData!!.itemCount
                            if (isImageSelectionLimitNotExceed(size)) {
                                val imageUri = java.util.ArrayList<Uri>()
                                for (i in 0 until size) {
                                    imageUri.add(data.clipData!!.getItemAt(i).uri)
                                }
                                initPostImage(imageUri)
                            }
                        } catch (e: Exception) {
                            Log.e("POST IMAGE SELECTION ", e.message ?: "")
                        }

                    } else if (data == null) {
                        // Photo taken with the camera is stored at the shared uri
                        if (isImageSelectionLimitNotExceed(1) && uri != null) {
                            val imageUri: ArrayList<Uri> = java.util.ArrayList()
                            imageUri.add(uri!!)
                            initPostImage(imageUri)
                        }
                    }
                }
                Constant.ADD_IMAGE_SECTION -> {
                    if (data != null && data.data != null) {
                        val imageUri: ArrayList<Uri> = java.util.ArrayList()
                        val pickedUri: Uri? = MyImageUtils().getPickImageResultUri(data, this)
                        if (isImageSelectionLimitNotExceedForSection(1)) {
                            if (pickedUri != null) imageUri.add(pickedUri)
                            initandHandlePostImage(imageUri)
                        }
                    } else if (data != null && data.extras != null) {
                        try {
                            // The camera thumbnail under "data" is turned into a uri by
                            // MyImageUtils.getImageUri; if the cast or that call throws, the
                            // exception is swallowed and no photo is added.
                            val selectedImage = data.extras?.get("data") as Bitmap
                            val imageUri: ArrayList<Uri> = java.util.ArrayList()
                            if (isImageSelectionLimitNotExceedForSection(1)) {
                                imageUri.add(MyImageUtils.getImageUri(applicationContext, selectedImage))
                                initandHandlePostImage(imageUri)
                            }
                        } catch (e: Exception) {
                        }

                    } else if (data != null && null != data.clipData) {
                        try {
                            val size = data.clipData!!.itemCount
                            if (isImageSelectionLimitNotExceedForSection(size)) {
                                val imageUri = java.util.ArrayList<Uri>()
                                for (i in 0 until size) {
                                    imageUri.add(data.clipData!!.getItemAt(i).uri)
                                }
                                initandHandlePostImage(imageUri)
                            }
                        } catch (e: Exception) {
                            Log.e("POST IMAGE SELECTION ", e.message ?: "")
                        }

                    } else if (data == null) {
                        // Photo taken with the camera is stored at the shared uri
                        if (isImageSelectionLimitNotExceedForSection(1) && uri != null) {
                            val imageUri: ArrayList<Uri> = java.util.ArrayList()
                            imageUri.add(uri!!)
                            initandHandlePostImage(imageUri)
                        }
                    }
                }
            }
        }
    }

    //FOR CHECKING LIMIT AMONG THE SELECTED ITEM'S PHOTOS
    private fun isImageSelectionLimitNotExceed(countLimit: Int): Boolean {
        // Counts the photos already on the last tapped item. With 3 attached, one more gives 4 and
        // passes, while two more gives 5 > 4, which shows the toast and returns false.
        val currentSelectedCount =
            if (selectedReportItemObj?.reportItemFiles.isNullOrEmpty()) 0 else selectedReportItemObj?.reportItemFiles!!.size
        if (currentSelectedCount + countLimit > IMAGE_SELECTION_MAX_LIMIT) {
            Logger.toast(this@ReportItemActivity, "Max 4 Photos are allowed !!")
            return false
        }
        return true
    }

    //FOR CHECKING LIMIT AMONG SECTION PHOTOS
    private fun isImageSelectionLimitNotExceedForSection(countLimit: Int): Boolean {
        // Same check against the section's photos with a limit of 10: 9 + 1 passes, 9 + 2 is
        // refused.
        val currentSelectedCount =
            if (sectionObj?.reportSectionFiles.isNullOrEmpty()) 0 else sectionObj?.reportSectionFiles!!.size
        if (currentSelectedCount + countLimit > IMAGE_SELECTION_SECTION_MAX_LIMIT) {
            Logger.toast(this@ReportItemActivity, "Max 10 Photos are allowed !!")
            return false
        }
        return true
    }

    /**
     * Turns each uri into a file path with getGenericRealPathFromURI and passes it through
     * MyImageUtils.decodeFile. A uri that throws is logged and skipped, and the others still go
     * on.
     */
    private fun initPostImage(it: ArrayList<Uri>) {
        val imageReportFiles: ArrayList<File> = ArrayList()
        it.forEach {
            try {
                imageReportFiles.add(
                    MyImageUtils.decodeFile(
                        getGenericRealPathFromURI(this@ReportItemActivity, it)
                    )
                )
            } catch (e: Exception) {
                Log.e("POST IMAGE EXCEPTIOn", "")
            }
        }
        // Each decoded file becomes a ReportItemFile with no url, so addImageToContainer loads it
        // from the local file; it is appended to the last tapped item and drawn in that item's
        // row.
        imageReportFiles.forEachIndexed { _, item ->
            val file = CreateReportResponse.Report.ReportItemFile()
            file.file = item
            if (selectedReportItemObj?.reportItemFiles == null) {
                selectedReportItemObj?.reportItemFiles = ArrayList()
                selectedReportItemObj?.reportItemFiles?.add(file)
            } else {
                selectedReportItemObj?.reportItemFiles?.add(file)
            }
            addImageToContainer(file, selectedBinding!!, selectedReportItemObj)
        }
    }

    /**
     * Section counterpart of initPostImage: decoded files are appended to reportSectionFiles,
     * which is created on first use, and drawn in linearSectionPhotos.
     */
    private fun initandHandlePostImage(it: ArrayList<Uri>) {
        val imageReportFiles: ArrayList<File> = ArrayList()
        it.forEach {
            try {
                imageReportFiles.add(
                    MyImageUtils.decodeFile(
                        getGenericRealPathFromURI(this@ReportItemActivity, it)
                    )
                )
            } catch (e: Exception) {
                Log.e("POST IMAGE EXCEPTIOn", "")
            }
        }
        imageReportFiles.forEachIndexed { _, item ->
            val file = CreateReportResponse.Report.ReportItemFile()
            file.file = item
            if (sectionObj?.reportSectionFiles == null) {
                sectionObj?.reportSectionFiles = ArrayList()
                sectionObj?.reportSectionFiles!!.add(file)
            } else {
                sectionObj?.reportSectionFiles?.add(file)
            }
            addImageToSectionContainer(file, sectionObj)
        }
    }

     /**
      * Uploads the first file, waits for the presenter's callback, then removes that file and
      * calls itself again, so the caller's list is emptied as the chain runs. For example, [a, b]
      * uploads a, then b, and stops on the empty list.
      */
     internal fun handleImageAfterAdding(compressedFiles: ArrayList<File>) {

        // Uploads the files one after another, each after the previous upload has answered
        if (compressedFiles.isNotEmpty() && compressedFiles.size > 0) {
            var file = compressedFiles[0]
            presenter.uploadUserCreateRequestPhotos(file) {
                // Only a response with a non-null, non-zero id is kept. It takes the local file,
                // is drawn in the last tapped row and is added to that item's files; any other
                // response is dropped, and the chain still moves on.
                if (it?.id != null && (it.id == null || it.id != 0)) {
                    it.file = file
                    addImageToContainer(it, selectedBinding!!, selectedReportItemObj)
                    if (selectedReportItemObj?.reportItemFiles == null) {
                        selectedReportItemObj?.reportItemFiles = ArrayList()
                        selectedReportItemObj?.reportItemFiles?.add(it)
                    } else {
                        selectedReportItemObj?.reportItemFiles?.add(it)
                    }
                }
                compressedFiles.remove(file)
                handleImageAfterAdding(compressedFiles)
            }
        }
    }

    private fun handleSectionImageAfterAdding(compressedFiles: ArrayList<File>) {

        if (compressedFiles.isNotEmpty()) {
            for (file in compressedFiles) {
                presenter.uploadUserCreateRequestPhotos(file) {
                    if (it?.id != null && (it.id == null || it.id != 0)) {
                        it.file = file
                        if (sectionObj?.reportSectionFiles == null) {
                            sectionObj?.reportSectionFiles = ArrayList()
                            sectionObj?.reportSectionFiles!!.add(it)
                        } else {
                            sectionObj?.reportSectionFiles?.add(it)
                        }
                        addImageToSectionContainer(it, sectionObj)
                    }
                }
                compressedFiles.remove(file)
                handleSectionImageAfterAdding(compressedFiles)
                break
            }
        }
    }

    /**
     * Adds one photo tile to an item row and makes the photo strip visible. The close and tap
     * handlers act on the item passed in here, not on whichever row is selected later.
     */
    fun addImageToContainer(
        item: CreateReportResponse.Report.ReportItemFile,
        bindingItem: ItemInsectionBinding,
        selectedReportItemObj: CreateReportResponse.Report.ReportItem?
    ) {
        bindingItem.linearItemPhotos.visibility = View.VISIBLE
        val bindingPhoto =
            DataBindingUtil.inflate<ItemPhotosBinding>(
                LayoutInflater.from(this),
                R.layout.item_photos,
                bindingItem.linearItemPhotos,
                false
            )
        bindingPhoto.root.imageClose.visibility = View.VISIBLE
        // A url wins over a local file and marks the entry as uploaded; an entry with neither gets
        // a tile with no image.
        if (!item.url.isNullOrEmpty()) {
            Glide.with(this).load(item.url).into(bindingPhoto.root.userActImage)
            item.fileUploaded = true
        } else if (item.file != null) {
            Glide.with(this).load(item.file).into(bindingPhoto.root.userActImage)
        }

        // Removes both the tile and the matching entry from this item's files, so the photo limit
        // count drops by one.
        bindingPhoto.root.imageClose.setOnClickListener {
            bindingItem.linearItemPhotos.removeView(bindingPhoto.root)
            selectedReportItemObj?.reportItemFiles?.remove(item)
        }
        // Opens the carousel over all of this item's photos, starting at this tile's place in the
        // list: tapping the second of three opens at index 1.
        bindingPhoto.root.setOnClickListener {

            val listFiles: ArrayList<CarousalModel> = ArrayList()
            selectedReportItemObj?.reportItemFiles?.forEach {
                val model = CarousalModel()
                model.imageUrl = it.url ?: ""
                model.file = it.file
                model.identifier = it?.identifier ?: ""
                listFiles.add(model)
            }
            val position = selectedReportItemObj?.reportItemFiles?.indexOf(item)
            if (listFiles.isNotEmpty())
                CustomCarousalDialog.show(this, listFiles, position!!)
        }
        bindingItem.linearItemPhotos.addView(bindingPhoto.root)
    }

    /**
     * Section version of addImageToContainer that draws into linearSectionPhotos. It loads the url
     * when present and otherwise the file, and sets no uploaded flag; the handlers use the
     * sectionObj passed in.
     */
    fun addImageToSectionContainer(
        item: CreateReportResponse.Report.ReportItemFile,
        sectionObj: CreateReportResponse.Report.ReportSection?
    ) {
        val bindingPhoto =
            DataBindingUtil.inflate<ItemPhotosBinding>(
                LayoutInflater.from(this),
                R.layout.item_photos,
                this@ReportItemActivity.linearSectionPhotos,
                false
            )
        bindingPhoto.root.imageClose.visibility = View.VISIBLE
        if (!item.url.isNullOrEmpty()) {
            Glide.with(this).load(item.url).into(bindingPhoto.root.userActImage)
        } else {
            Glide.with(this).load(item.file).into(bindingPhoto.root.userActImage)
        }
        // Removing a tile also removes its entry from reportSectionFiles, freeing one of the 10
        // section slots.
        bindingPhoto.root.imageClose.setOnClickListener {
            this@ReportItemActivity.linearSectionPhotos.removeView(bindingPhoto.root)
            sectionObj?.reportSectionFiles!!.remove(item)
        }
        // Builds the carousel from every section photo, each with its url (or an empty string),
        // file and identifier, and opens it at the tapped photo's index.
        bindingPhoto.root.setOnClickListener {
            val listFiles: ArrayList<CarousalModel> = ArrayList()
            sectionObj?.reportSectionFiles!!.forEach {
                val model = CarousalModel()
                model.imageUrl = it.url ?: ""
                model.file = it.file
                model.identifier = it?.identifier ?: ""
                listFiles.add(model)
            }
            val position = sectionObj?.reportSectionFiles?.indexOf(item)
            if (listFiles.isNotEmpty())
                CustomCarousalDialog.show(this, listFiles, position!!)
        }
        this@ReportItemActivity.linearSectionPhotos.addView(bindingPhoto.root)
    }


    /**
     * The base back handling is not called, so the system Back button closes the screen only
     * through the dialog's Yes.
     */
    override fun onBackPressed() {
        showDialog()
    }

}
