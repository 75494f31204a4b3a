/*
 * Offers a dialog that lets the user get images either by taking a photo or by opening the
 * document picker, and starts the chosen activity for a result under the caller's request code.
 * The capture path creates an output file, wraps it in a FileProvider content URI, stores that URI
 * in the file-level photoURI and hands it to the camera, so the same URI can be read back through
 * getUri afterwards. Each path dismisses the dialog after launching, and an exception while
 * building the dialog is only logged.
 */
package com.solvarex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.solvarex.R
import java.io.File
import java.io.IOException

/**
 * Process-wide slot that each successful capture click overwrites; it stays null until a capture
 * has been started, and nothing here clears it after launch.
 */
var photoURI: Uri? = null
fun getUri(): Uri? {
    return photoURI
}
fun ShowMultiImageWithCameraDialog(activity: Activity, allowMutliple: Boolean, imageCode: Int) {
    try {
        val personalInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams") val view: View = personalInflater.inflate(R.layout.multi_image, null)
        val dialog = Dialog(activity)
        dialog.setContentView(view)
        // The width is 90 percent of getWidth(activity), computed in integer steps, so 1080 / 100
        // = 10, times 90, gives 972.
        dialog.window?.setLayout(getWidth(activity) / 100 * 90, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The show is skipped for a finishing activity, but the click listeners below are still
        // attached.
        if (!activity.isFinishing) dialog.show()

        dialog.findViewById<TextView>(R.id.txtCapture).setOnClickListener {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Create the File where the photo should go
            var photoFile: File? = null


            // If the file cannot be created, the IOException is dropped and photoFile stays null,
            // so no camera is started, but the dialog still closes.
            try {
                photoFile = MyImageUtils.getOutputMediaFile(activity)
            } catch (ex: IOException) {
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoURI = null
                // getUriForFile needs a provider registered under this authority whose paths cover
                // photoFile; the outer try does not reach code that runs inside this listener.
                photoURI = FileProvider.getUriForFile(activity,"com.solvarex.provider",photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // With EXTRA_OUTPUT the camera writes the full image to photoURI, so the stored
                // URI, not the result data, points to the photo.
                activity.startActivityForResult(takePictureIntent, imageCode)
            }
            if (!activity.isFinishing) dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.txtGallery).setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            // setDataAndType sets both values in one call, because calling setType on its own
            // would clear the data and calling setData would clear the type.
            val dir = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path)
            intent.setDataAndType(dir, "image/*")
            // With EXTRA_ALLOW_MULTIPLE the picker may return several URIs as clip data instead of
            // a single data URI.
            if (allowMutliple) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, and
            // EXTRA_LOCAL_ONLY asks for content already on the device.
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, imageCode)
            if (!activity.isFinishing) dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            if (!activity.isFinishing) dialog.dismiss()
        }

    } catch (e: Exception) {
        // Only failures during dialog setup land here; errors thrown later inside the click
        // listeners run outside this try.
        Log.e("DIALOG EXCEPTION", e.message ?: "")
    }
}
