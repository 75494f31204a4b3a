/*
 * Gathers user-feedback helpers in a companion object: a styled snackbar, plain toasts, alert
 * dialogs and progress dialogs, each built and shown at once from the caller's context. The
 * alert-dialog helpers need an Activity, either as a parameter or by casting the context, and they
 * skip showing when that activity is finishing. Helpers wrapped in try blocks swallow or print
 * their failures, so callers get nothing or a null return instead of an exception. The progress
 * helpers return the dialog they show, so the caller keeps it and later passes it to
 * dismissProgressDialog.
 */
package com.solvarex.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.solvarex.R
import com.google.android.material.snackbar.Snackbar

class Logger {
   companion object{
        var TAG = "Logger"

       /**
        * TAG lives in the companion object, so this replaces the tag for every caller at once.
        */
       fun setTag(TAG: String) {
           Logger.TAG = TAG
       }

       fun i(message: String) {
       }

       fun v(message: String) {
       }

       fun e(message: String) {
       }

       fun d(message: String) {
       }

       fun w(message: String) {
       }

       /**
        * Despite the name, this shows a Snackbar anchored to the activity's content view; a
        * context that is not an Activity fails the cast, and that only prints a stack trace.
        */
       fun toast(context: Context, message: String) {
           try {

               val snackBar = Snackbar.make((context as Activity).findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
               // get the view of snackbar
               val snackBarView = snackBar.view
               val params = snackBarView.layoutParams as FrameLayout.LayoutParams
               // set the color of snackbar background
               // set the text color of snackBar
               val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
               // Restyles the snackbar's own message view with the custom font, 16sp white text,
               // and the app's blue theme colour as the background.
               textView.typeface = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
               textView.textSize = 16f
               textView.setTextColor(context.resources.getColor(R.color.white))
               snackBarView.layoutParams = params
               snackBarView.setBackgroundColor(context.resources.getColor(R.color.app_blue_theme))
               snackBar.show()
           } catch (e: Exception) {
               e.printStackTrace()
           }

       }

       fun showToast(context: Context, message: String) {
           Toast.makeText(context, message, Toast.LENGTH_LONG).show()
       }

       /**
        * Builds a non-cancelable alert whose only button dismisses it; the context must be an
        * Activity, and any failure, including a failed cast, is silently dropped.
        */
       fun dialog(context: Context, title: String, message: String) {
           try {
               val builder = androidx.appcompat.app.AlertDialog.Builder(context)
               builder.setTitle(title)
               builder.setMessage(message)
               builder.setCancelable(false)
               builder.setPositiveButton(context.getString(android.R.string.ok)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
               if (!(context as Activity).isFinishing) builder.create().show()
           } catch (e: java.lang.Exception) {

           }

       }
       /**
        * Same alert as above, but OK also calls onBackPressed, so by default the activity finishes
        * after the user confirms.
        */
       fun showDialogAndCloseOnClick(mActivity : Activity ,title: String, message: String) {
           try {
               val builder = androidx.appcompat.app.AlertDialog.Builder(mActivity)
               builder.setTitle(title)
               builder.setMessage(message)
               builder.setCancelable(false)
               builder.setPositiveButton(mActivity.getString(android.R.string.ok)) { dialog: DialogInterface, _: Int -> dialog.dismiss()
                   mActivity.onBackPressed()
               }
               if (!mActivity.isFinishing) builder.create().show()
           } catch (e: java.lang.Exception) {
           }

       }
       fun showDialogAndPerformOnClick(mActivity : Activity ,title: String, message: String, clickListener: DialogInterface.OnClickListener,
       showNegativeButton :Boolean , negativeClickListener: DialogInterface.OnClickListener) {
           try {
               val builder = androidx.appcompat.app.AlertDialog.Builder(mActivity)
               builder.setTitle(title)
               builder.setMessage(message)
               builder.setCancelable(false)
               // With the negative button the labels become Dismiss and Report; without it, a
               // single OK runs clickListener and negativeClickListener is never used. Either
               // button still closes the dialog after its listener runs.
               if(showNegativeButton) {
                   builder.setNegativeButton("Dismiss",negativeClickListener)
                   builder.setPositiveButton("Report",clickListener)
               }
               else{
                   builder.setPositiveButton(mActivity.getString(android.R.string.ok),clickListener)
               }

               if (!mActivity.isFinishing) builder.create().show()
           } catch (e: java.lang.Exception) {
           }
       }
       /**
        * Uses the app name as the title; the cast here sits outside any try, so a context that is
        * not an Activity throws ClassCastException back to the caller.
        */
       fun dialog(context: Context, message: String) {
           if (!(context as Activity).isFinishing) dialog(context, context.getString(R.string.app_name), message)
       }

       fun dismissProgressDialog(progressDialog: ProgressDialog) {
           try {
               // Only dismisses a dialog that is still showing, so a second call does nothing.
               if (progressDialog.isShowing) progressDialog.dismiss()
           } catch (e: Exception) {
               e.printStackTrace()
           }

       }

       /**
        * The bar is created visible but is not added to any layout here, so the caller must attach
        * it; the caller gets null if construction fails.
        */
       fun showProgressBar(context: Context): ProgressBar? {
           var progressBar: ProgressBar? = null
           try {
               progressBar = ProgressBar(context)
               progressBar.visibility = View.VISIBLE
           } catch (e: Exception) {
               e.printStackTrace()
               return null
           }

           return progressBar
       }

       fun showProgressDialog(context: Context): ProgressDialog? {
           var progressDialog: ProgressDialog? = null
           try {
               progressDialog = ProgressDialog(context, R.style.AppTheme_ProgressDialog_Theme)
               val colorDrawable = ColorDrawable(Color.WHITE)
               // The white background is inset by 20 pixels on every side, which leaves a
               // transparent border around the dialog.
               val insetDrawable = InsetDrawable(colorDrawable, 20)

               val window = progressDialog.window
               window?.setBackgroundDrawable(insetDrawable)
               // Neither the back button nor an outside tap closes it, so it stays until the
               // caller dismisses it, for example through dismissProgressDialog.
               progressDialog.setCancelable(false)
               progressDialog.setCanceledOnTouchOutside(false)
               progressDialog.setMessage("Please wait...")
               progressDialog.show()
           } catch (e: Exception) {
               e.printStackTrace()
               return null
           }

           return progressDialog
       }

       /**
        * Returns null both when isShowProgress is false and when creation fails, so a null return
        * does not by itself mean an error.
        */
       fun showProgress(context: Context, isShowProgress: Boolean): ProgressDialog? {
           var progressDialog: ProgressDialog? = null
           try {
               if (isShowProgress) {
                   progressDialog = ProgressDialog(context, R.style.AppTheme_ProgressDialog_Theme)
                   progressDialog.setCancelable(false)
                   progressDialog.setCanceledOnTouchOutside(false)
                   progressDialog.show()
               }
           } catch (e: Exception) {
               e.printStackTrace()
               return null
           }

           return progressDialog
       }

       /**
        * One flag controls both back-button and outside-touch cancelling; unlike the one-argument
        * version, this one sets no message and no inset background.
        */
       fun showProgressDialog(context: Context, isCancelable: Boolean): ProgressDialog? {
           var progressDialog: ProgressDialog? = null
           try {
               progressDialog = ProgressDialog(context, R.style.AppTheme_ProgressDialog_Theme)
               progressDialog.setCancelable(isCancelable)
               progressDialog.setCanceledOnTouchOutside(isCancelable)
               progressDialog.show()
           } catch (e: Exception) {
               e.printStackTrace()
               return null
           }

           return progressDialog
       }

   }
}
