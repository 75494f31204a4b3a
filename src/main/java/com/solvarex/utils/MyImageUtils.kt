package com.solvarex.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Image files for the report photos. New files go to the app's pictures folder, which the
 * "com.solvarex.provider" FileProvider covers.
 */
class MyImageUtils {

    fun getPickImageResultUri(data: Intent, context: Context): Uri? {
        return data.data
    }

    companion object {
        private const val MAX_SIDE = 1280

        private fun picturesDir(context: Context): File {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            dir.mkdirs()
            return dir
        }

        @Throws(IOException::class)
        fun getOutputMediaFile(activity: Activity): File? {
            return File.createTempFile("IMG_", ".jpg", picturesDir(activity))
        }

        // Saves the bitmap as a JPEG and returns its content uri.
        fun getImageUri(context: Context, bitmap: Bitmap): Uri {
            val file = File.createTempFile("IMG_", ".jpg", picturesDir(context))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return FileProvider.getUriForFile(context, "com.solvarex.provider", file)
        }

        // Decodes the image at most MAX_SIDE pixels on its longer side and saves it as a new JPEG
        // in the same folder; throws when the file is no image.
        @Throws(IOException::class)
        fun decodeFile(file: File?): File {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file!!.path, options)
            var sampleSize = 1
            while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
                sampleSize *= 2
            }
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = sampleSize
            val bitmap = BitmapFactory.decodeFile(file.path, decodeOptions)
                ?: throw IOException("Not an image: " + file.name)
            val output = File.createTempFile("IMG_", ".jpg", file.parentFile)
            FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return output
        }
    }
}
