/*
 * Top-level helpers shared by the app's screens. They cover runtime permission checks, conversion
 * between the server's UTC timestamp text and local display text, price and currency text, intents
 * for calls, email and messaging, dialogs, network checks, and copying, saving and deleting files.
 * Nothing keeps state except the two color arrays, and each function works alone on the Context,
 * Activity or view it is given. Most string-to-string date helpers catch ParseException and return
 * an empty string, so callers should treat empty as failure. The permission helpers start a
 * request and return false; the grant arrives later in the activity's permission result callback.
 */
package com.solvarex.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.Html
import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.solvarex.Callback.DialogCallbacks
import com.solvarex.R
import com.solvarex.appmodules.home.model.DeviceDetails
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse
import com.solvarex.utils.widgets.ImageCarousal.CarousalAdapter
import com.solvarex.utils.widgets.ImageCarousal.model.CarousalModel
import com.bumptech.glide.Glide
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Both color arrays hold four resource ids in the same order, so an index picked for one array is
 * also valid in the other.
 */
var randomColor= arrayOf(R.color.random1,R.color.random2,R.color.random3,R.color.random4)
var randomColorOpacity= arrayOf(R.color.random1Opacity,R.color.random2Opacity,R.color.random3Opacity,R.color.random4Opacity)

fun checkReadWritePermissions(activity: Activity): Boolean {
    val permissions =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    // Keeps only the permissions not yet granted. If all three are granted, the list is empty and
    // the function returns true without asking again.
    val permissionsToRequest =
        permissions.filterNot {
            ContextCompat.checkSelfPermission(
                activity,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    val allNeededPermissions = permissionsToRequest.toTypedArray()

    // Only the missing permissions are requested. The caller gets false at once, and the outcome
    // arrives later in onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS. callPhone
    // uses the same code.
    return if (allNeededPermissions.isNotEmpty()) {
        ActivityCompat.requestPermissions(
            activity,
            allNeededPermissions,
            Constant.REQUEST_CODE_ASK_PERMISSIONS
        )
        false
    } else {
        true
    }
}


// Falls back to the launcher icon when no url is given
@SuppressLint("CheckResult")
fun loadImageIntoImageViewPlaceHolder(view: ImageView, url: String?) {
    // A blank string such as spaces counts as missing, just like null or empty, so the launcher
    // icon is shown.
    if (!url.isNullOrBlank()) {
        Glide.with(view.context).load(url).into(view)
    } else {
        Glide.with(view.context).load(R.mipmap.ic_launcher).into(view)
    }
}

fun getMimeType(uri: Uri, context: Context): String? {
    // Content uris ask the ContentResolver, which knows the provider's declared type. Any other
    // scheme, such as a plain file uri, guesses the type from the extension in the uri string.
    val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val cr: ContentResolver = context.contentResolver
        cr.getType(uri)
    } else {
        val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // The extension is lowercased first because the map looks up extensions in lowercase; an
        // upper-case extension such as PDF would otherwise give null.
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
    }

    return mimeType
}

fun navigateToNextActivity(activity: AppCompatActivity, intent: Intent, finishActivity: Boolean) {
    activity.startActivity(intent)
    if (finishActivity) activity.finish()
    // The slide animation is applied after startActivity and finish, so it covers both the new
    // screen appearing and the old one closing.
    activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
}

fun setUpImageCarousalView(
    images: ArrayList<CarousalModel>,
    projectUnitImageFullScreenCarousalPager: ViewPager, dialog: Dialog
) {
    // With an empty list the pager keeps whatever adapter it had before, so no blank carousel is
    // shown.
    if (images.isNotEmpty()) {
        val mCarousalAdapter =
            CarousalAdapter(images, projectUnitImageFullScreenCarousalPager, dialog)
        projectUnitImageFullScreenCarousalPager.adapter = mCarousalAdapter
    }
}

fun navigateToNextActivityForResult(
    activity: AppCompatActivity,
    intent: Intent,
    finishActivity: Boolean,
    requestCode: Int
) {
    // The result comes back under requestCode only if this activity is still alive. With
    // finishActivity true it is finished straight away, so the caller usually passes false when it
    // needs the result.
    activity.startActivityForResult(intent, requestCode)
    if (finishActivity) activity.finish()
    activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
}

fun isConnectedToInternet(context: Context): Boolean {
    // Uses only the active network's connected flag on every API level. isNetworkAvailable below
    // checks transports on newer levels instead.
    val cm = context
        .getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
}

fun formateDateYYYMMMDD(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // The input is a plain date with no time. It is read as midnight UTC and then shown in the
        // device zone, so in a zone behind UTC the displayed day is one earlier than the input.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputFormat = SimpleDateFormat("dd MMM, yyyy")
        outputFormat.timeZone = TimeZone.getDefault()
        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        // Unparseable input skips the format step and leaves the empty string as the result.
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun formateDate(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Reads the server's full timestamp text as UTC, with the trailing Z matched as a literal
        // character, and shows only the day, short month and year in the device's zone and locale.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd MMM, yyyy")
        outputFormat.timeZone = TimeZone.getDefault()

        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun formateDateForCalenderView(date: Date): String {
    var outputdate = ""

    try {
        // Turns a Date back into the same UTC timestamp text that the parsing helpers read. The Z
        // is written as a literal, and the offset is correct because the formatter zone is UTC.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        outputdate = fromDateTimeFormat.format(date.getTime())

        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}





fun formateDateForCalenderViewDDMMYYYY(date: Date): String {
    var outputdate = ""

    try {
        // Shows the given instant as day, short month and year in the device zone, without any
        // parsing step.
        val outputFormat = SimpleDateFormat("dd MMM, yyyy")
        outputFormat.timeZone = TimeZone.getDefault()
        outputdate = outputFormat.format(date.getTime())

        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}



fun formateDateMonth(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Same UTC-midnight reading as formateDateYYYMMMDD, but it returns only the short month
        // name in the default locale.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputFormat = SimpleDateFormat("MMM")
        outputFormat.timeZone = TimeZone.getDefault()
        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun formateDateYearOnly(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Returns only the four-digit year of a plain date. Near midnight on the first day of a
        // year, a zone behind UTC shows the previous year.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputFormat = SimpleDateFormat("yyyy")
        outputFormat.timeZone = TimeZone.getDefault()
        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun formateDateOnlyDate(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Returns only the two-digit day of the month, with a leading zero for single-digit days.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputFormat = SimpleDateFormat("dd")
        outputFormat.timeZone = TimeZone.getDefault()
        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}



fun formateDateWithTime(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Gives day, short month, year and a 12-hour time with an AM/PM marker. For example, 18:30
        // UTC shown in a zone five and a half hours ahead reads as 12:00 AM on the next day.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd MMM yyyy, hh:mm aa")
        outputFormat.timeZone = TimeZone.getDefault()

        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}



fun formateOnlyDate(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd MMM, yyyy")
        outputFormat.timeZone = TimeZone.getDefault()

        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}


// Converts a displayed local date-time back to the UTC api format
fun formateDateApiFormatWithTime(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Works in reverse to the other helpers. The local display text is parsed in the device
        // zone, then written as UTC timestamp text. The input must contain the comma after the
        // year and the AM/PM marker, or the result is empty.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd MMM, yyyy, hh:mm aa")
        outputFormat.timeZone = TimeZone.getDefault()

        parsedDate = outputFormat.parse(inputDate)
        outputdate = fromDateTimeFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun formateDateWithTimeInYYY_MM_DD_HH_MM_SS(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        // Output uses a 24-hour clock with slashes between day, month and year, shown in the
        // device zone.
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        outputFormat.timeZone = TimeZone.getDefault()

        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun formateDateonlyTime(inputDate: String): String {
    var parsedDate: Date?
    var outputdate = ""
    try {
        val fromDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fromDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")

        // The English locale keeps the marker as AM or PM whatever the device language is. The
        // other time formats here use the default locale, so their marker can differ.
        val outputFormat = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
        outputFormat.timeZone = TimeZone.getDefault()

        parsedDate = fromDateTimeFormat.parse(inputDate)
        outputdate = outputFormat.format(parsedDate)
        println(outputdate)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return outputdate
}

fun getWidth(context: Context): Int {
    // Returns the width of the default display in raw pixels, not density-independent units, for
    // the window manager reached through the given context.
    val displayMetrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

fun getCurrency(currency:String?):String{
    // Only the code INR is recognised, ignoring case and surrounding spaces, and it maps to the
    // rupee sign. Any other code is returned as it is with a trailing space, and null becomes the
    // text null followed by a space.
    if(!currency.isNullOrEmpty()){
        if(currency.trim().lowercase(Locale.getDefault())=="inr"){
           return "₹ "
        }
    }
    return "$currency "
}


fun removeNotification(context: Context){
    try {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted, not just one.
        manager.cancelAll()
    }catch (e:Exception){
        e.printStackTrace()
    }
}



fun callDialogWithPositiveCallback(
    context: AppCompatActivity,
    message: String,
    positivemsg: String,
    negativemsg: String,
    listener: DialogCallbacks
) {
    // Uses the platform AlertDialog with the app's dialog style. The title is fixed and only the
    // positive button reaches the listener; the second button is a neutral one that just closes
    // the dialog.
    val builder = AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
    builder.setMessage(message)

    builder.setTitle("Confirmation")
    builder.setPositiveButton(
        positivemsg
    ) { _, _ ->
        listener.onPositiveClick()
    }
    builder.setNeutralButton(
        negativemsg
    ) { dialogInterface, _ -> dialogInterface.dismiss() }
    val dialog = builder.create()
    // Showing a dialog on a finishing activity can throw a window error, so a finishing activity
    // gets no dialog and the listener is never called.
    if (!context.isFinishing) dialog.show()
}

fun checkTimeDifference(dateFirst: Date, dateSecond: Date): Boolean {
    var calculatedDate: Boolean = false
    // A positive difference means dateFirst is later. The result is true for any gap up to 48
    // whole hours, and also for any negative gap. toHours truncates, so 48 h 59 min gives 48 and
    // true, while 49 h gives false.
    val difference = (dateFirst.time - dateSecond.getTime())

    val hour = TimeUnit.MILLISECONDS.toHours(difference)
    if (hour <= 48) {
        System.err.println("48")
        calculatedDate = true
    }
    return calculatedDate
}

fun addOneDayinDateObject(dateObject: Date):Date{
    val c = Calendar.getInstance()
    c.setTime(dateObject)
    c.add(Calendar.DATE, 1)
    return c.getTime()
}


fun checkTimeDifferenceHourMinutes(dateFirst: Date, dateSecond: Date):String {
    var difference = (dateFirst.time - dateSecond.getTime())
    // Example: a difference of 1 day 3 h 5 min gives day 1, hours 3 and minutes 5, which becomes
    // the text 1 day 3 hours 5 mins ago.
    var day = TimeUnit.MILLISECONDS.toDays(difference)
    // Hours and minutes are what is left over after the whole days and hours.
    var hours = TimeUnit.MILLISECONDS.toHours(difference) % 24
    var minutes= TimeUnit.MILLISECONDS.toMinutes(difference) % 60
    return getDuration(minutes,hours,day)
}


private fun getDuration(mins:Long,hrs:Long,days:Long):String{
    // Each non-zero part is added with a singular or plural unit and a trailing space, and zero
    // parts are left out. Under one minute the result is just the word ago.
    val duration=StringBuffer()
            .append(if(days>0)"${days}"+if(days>1) " days " else " day " else "")
            .append(if(hrs>0)"${hrs}"+if(hrs>1) " hours " else " hour " else "")
            .append(if(mins>0)"${mins}"+if(mins>1) " mins " else " min " else "")
        .append("ago").toString()
    return duration
}

/**
 * The binding attribute text sends bound values through title casing. Null or empty input clears
 * the view rather than leaving old text in place.
 */
@BindingAdapter("text")
fun getCamelCase(textView: TextView, text:String?){
    if(!text.isNullOrEmpty()){
        textView.text = titleCasing(text.lowercase(Locale.getDefault()))
    }else textView.text=""
}

// Capitalises the first letter after each delimiter (whitespace when no delimiters are given)
fun titleCasing(value: String? = "", delimiters: CharArray? = null): String? {
    // A null array stands for the whitespace default (-1), and an empty array (0) means no
    // delimiters exist. In that case the input is returned unchanged, without being lowercased.
    val numOfDelimiters = if (delimiters == null) -1 else delimiters.size
    if (value == null || value.isEmpty() || numOfDelimiters == 0) return value

    val strChars = value.lowercase(Locale.getDefault()).toCharArray()
    // Starts as true so that the first character is capitalised. For example, hello world-x
    // becomes Hello World-x, because the hyphen is not whitespace.
    var lastCharWasDelimiter = true

    for (i in strChars.indices) {
        val ch = strChars[i]
        if (isDelimiter(ch, delimiters))
            lastCharWasDelimiter = true
        else if (lastCharWasDelimiter) {
            lastCharWasDelimiter = false
            strChars[i] = Character.toTitleCase(ch)
        }
    }
    return String(strChars)
}

private fun isDelimiter(ch: Char, delimiters: CharArray?): Boolean {
    if (delimiters == null)
        return Character.isWhitespace(ch)
    else {
        for (i in delimiters.indices) {
            if (ch == delimiters[i])
                return true
        }
    }
    return false
}

/**
 * ACTION_CALL dials straight away without showing the dialer, so it needs the CALL_PHONE
 * permission.
 */
fun callPhone(activity: Activity, phoneNumber: String) {
    val intent = Intent(Intent.ACTION_CALL)
    val str = String.format(Locale.getDefault(), "tel:$phoneNumber")
    intent.data = Uri.parse(str)
    if (ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.CALL_PHONE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // When the permission is missing, the function requests it and returns without calling.
        // The caller has to call this again after the grant. Below API level M no request is made,
        // so nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                Constant.REQUEST_CODE_ASK_PERMISSIONS
            )
        }
    } else {
        activity.startActivity(intent)
    }

}


fun sendEmail(context: Context, emailContent: String, emailIDs: String, emailSubject: String) {
    try {
        // Html.fromHtml turns the content into plain text, so markup tags do not appear in the
        // mail body. Each part is then uri-encoded, so characters such as & or ? in the subject or
        // body cannot break the mailto query.
        val body = Html.fromHtml(emailContent).toString()
        val uriText = "mailto:" + Uri.encode(emailIDs) +
                "?subject=" + Uri.encode(emailSubject) +
                "&body=" + Uri.encode(body)
        val uri = Uri.parse(uriText)
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = uri
        // The chooser lets the user pick any app that handles mailto. Any failure, including no
        // matching app, is printed and ignored.
        context.startActivity(Intent.createChooser(intent, "Send email..."))
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

fun sendTextOnWhatsapp(activity: Activity, phoneNumber: String, whatsappText: String) {
    try {
        // Only the message text is URL-encoded. The phone number goes into the link as it is, so
        // it should already hold only digits, perhaps with a leading country code.
        val encodedMessage = URLEncoder.encode(whatsappText, "utf-8")
        val stringBuilder = StringBuilder()
        stringBuilder.append("https://api.whatsapp.com/send?")
        stringBuilder.append("phone=$phoneNumber")
        stringBuilder.append("&text=$encodedMessage")
        Log.e("TEXT_GEN", stringBuilder.toString())
        val sendIntent = Intent(Intent.ACTION_VIEW)
        sendIntent.data = Uri.parse(stringBuilder.toString())
        activity.startActivity(sendIntent)
    } catch (e: Exception) {
        Log.e("Unable to whatsapp", e.message ?: "")
    }
}

// Rupee amounts are shown in crores / lakhs, everything else in US number format
@SuppressLint("DefaultLocale")
fun getFormattedInternationalPrice(price: String, currency: String): String {
    return try {
        // The rupee check matches the exact text that getCurrency returns, with its trailing
        // space. A bare rupee sign without the space falls through to US formatting.
        if (currency.equals("₹ ", true)) {
            // 10000000 is one crore and 100000 one lakh. For example, 25000000 becomes 2.5 Cr, and
            // 150000 becomes 1.5 Lac, rounded half up to two decimals; trailing zeros are lost
            // because of the conversion back to double.
            if (price.toDouble() >= 10000000) {
                val valueInCrorre = price.toDouble() / 10000000
                BigDecimal(valueInCrorre).setScale(2, RoundingMode.HALF_UP)
                    .toDouble().toString() + " Cr"
            } else if (price.toDouble() >= 100000) {
                val valueInLac = price.toDouble() / 100000
                BigDecimal(valueInLac).setScale(2, RoundingMode.HALF_UP)
                    .toDouble().toString() + " Lac"
            } else {
                // Below one lakh the value uses Indian English grouping, so 99999 reads 99,999.
                val numberFormat = NumberFormat.getNumberInstance(Locale("en", "in"))
                numberFormat.format(price.toDouble())
            }

        } else {
            val numberFormat = NumberFormat.getNumberInstance(Locale.US)
            numberFormat.format(price.toDouble())
        }
    } catch (e: java.lang.Exception) {
        Log.e("PRICE CONVERSION EXCEP", e.localizedMessage)
        price
    }
}

/**
 * The binding attribute setText sets the text directly. Null or empty becomes an empty string, so
 * a recycled view does not keep its old text.
 */
@BindingAdapter("setText")
fun setText(textview: TextView, string:String?){
    if(!string.isNullOrEmpty()){
        textview.text=string
    }else textview.text=""
}

fun getDeviceDetails(context:Context):DeviceDetails{
    // The nested AppInstance is created before its fields are filled, and the safe calls then
    // always find it present. The device id comes from the secure setting ANDROID_ID, and the
    // token from the stored FCM value.
    val deviceDetail=DeviceDetails()
    deviceDetail.appInstance=DeviceDetails.AppInstance()
    deviceDetail.appInstance?.platform="ANDROID"
    deviceDetail.appInstance?.uniqueDeviceId = Settings.Secure.getString(context.contentResolver,
        Settings.Secure.ANDROID_ID)
    deviceDetail.appInstance?.appVersion="1.2"
    deviceDetail.appInstance?.appName="PS_APP"
    deviceDetail.appInstance?.fcmRegistrationToken= Preference.getFCMToken(context)
    return deviceDetail
}

fun getBitmapfromUrl(imageUrl: String): Bitmap? {
    // Opens a blocking HTTP connection. On the main thread the platform throws, which lands in the
    // catch and returns null. A stream that cannot be decoded also gives null, from decodeStream.
    return try {
        val url = URL(imageUrl)
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        val input = connection.inputStream
        // use closes the input stream once decoding ends, and also then disconnects the
        // connection.
        input.use { BitmapFactory.decodeStream(it) }.also { connection.disconnect() }

    } catch (e: Exception) {
        Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
        null
    }
}

/**
 * Hides the keyboard that belongs to this view's window. The view must be attached, or its window
 * token is null.
 */
inline fun View.hideKeyboardHere(context:Context){
    val imm: InputMethodManager =
        context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}



/**
 * Formats the current moment in the device's default zone and locale; the formatter is given no
 * other zone.
 */
fun getCurrentDate(): String {
    val m = Date()
    val callFormatter =
        SimpleDateFormat("dd MMM, yyyy")
    val currentDate: Calendar = Calendar.getInstance()
    currentDate.timeZone = TimeZone.getTimeZone("UTC")
    currentDate.time = m
    return callFormatter.format(m)
}

fun getCurrentTime(): String {
    val m = Date()
    val callFormatter =
        SimpleDateFormat("hh:mm aaa")
    val currentDate: Calendar = Calendar.getInstance()
    currentDate.timeZone = TimeZone.getTimeZone("UTC")
    currentDate.time = m
    return callFormatter.format(m)
}

/**
 * Produces the UTC timestamp text that the parsing helpers above read back.
 */
fun getCurrentDateInYYYYMMddHHMMSSZZ(): String {
    val date = Date(System.currentTimeMillis())
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(date)
}

fun checkDateTimeAfter(startDateTime: String): Int {
    val date = Date(System.currentTimeMillis())
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    // Negative means now is before startDateTime, zero means equal to the millisecond, and
    // positive means it has already passed. Unlike the string helpers, a parse failure throws to
    // the caller here.
    return date.compareTo(formatter.parse(startDateTime))
}

fun getCurrentDateDateObject(): Date {
    // A Date is an instant, so the zone passed to Calendar does not change the value returned; the
    // same goes for the milliseconds below.
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    return calendar.time
}

fun getCurrentDateInMilis(): Long {
    return Calendar.getInstance(TimeZone.getDefault()).timeInMillis
}

fun hideKeyboardNewMethod(activity: Activity){
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view = activity.currentFocus
    // With nothing focused, a new unattached view is used so the call still runs. Its window token
    // is null.
    if (view == null) {
        view = View(activity)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun printDifference(startDate: Date, endDate: Date): String {
    //milliseconds
    val different = endDate.time - startDate.time
    val secondsInMilli: Long = 1000
    val minutesInMilli = secondsInMilli * 60
    val hoursInMilli = minutesInMilli * 60
    val daysInMilli = hoursInMilli * 24
    // Each division keeps whole units and each modulo keeps the rest. For example, 90 minutes
    // gives 0 days, 1 hour and 30 minutes.
    val elapsedDays = different / daysInMilli
    var counter = different
    counter %= daysInMilli
    val elapsedHours = counter / hoursInMilli
    counter %= hoursInMilli
    val elapsedMinutes = counter / minutesInMilli
    counter %= minutesInMilli
    val sb = StringBuilder("")
    if (elapsedDays > 0) {
        // Exactly one day prints Yesterday, and the ago suffix is skipped later. Two or more days
        // print the count only, with no hours or minutes.
        if (elapsedDays > 1) sb.append("$elapsedDays Days ") else sb.append("Yesterday")
    }
    if (elapsedDays == 0L) {
        if (elapsedHours > 0) {
            if (elapsedHours > 1) sb.append("$elapsedHours hrs ") else sb.append("$elapsedHours hr ")
        }
        if (elapsedMinutes > 0) {
            if (elapsedMinutes > 1) sb.append("$elapsedMinutes mins") else sb.append("$elapsedMinutes min")
        }
    }
    // 90 minutes ends as 1 hr 30 mins ago. Under a minute there is no unit text, so only the
    // suffix with its leading space remains.
    if (elapsedDays != 1L) sb.append(" ago")
    return sb.toString()
}

fun ContentResolver.getFileName(fileUri: Uri): String {
    var name = ""
    // Asks the provider for the row of the uri. A null cursor, for an unknown or unreadable uri,
    // leaves the name empty.
    val returnCursor = this.query(fileUri, null, null, null, null)
    if (returnCursor != null) {
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        // An empty cursor or one without the display name column leaves "" as the name.
        if (returnCursor.moveToFirst() && nameIndex >= 0) name = returnCursor.getString(nameIndex)
        returnCursor.close()
    }
    return name
}

fun EditText.allowOnlyAlphabets() {
    // Adds a filter to any existing ones instead of replacing them. Each inserted chunk loses
    // every character outside A to Z and a to z, so pasting ab1c inserts abc, and accented letters
    // are dropped.
    this.filters += listOf(
        InputFilter { source, _, _, _, _, _ ->
            source.replace("[^A-Za-z]".toRegex(), "")
        }
    )
}

// Copies the content behind the uri into the cache dir and returns that file
@Throws(IOException::class)
fun getGenericRealPathFromURI(context: Context, uri: Uri): File? {
    // Opens the uri read-only. A null descriptor returns null, while a missing uri throws
    // FileNotFoundException to the caller.
    val returnCursor = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return null
    val inputStream = FileInputStream(returnCursor.fileDescriptor)
    val cacheDir = context.cacheDir.canonicalFile
    val file = File(cacheDir, context.contentResolver.getFileName(uri))
    // The file name comes from the provider. Resolving it and checking the cache-dir prefix
    // rejects names such as ../x that would land outside the cache dir. An empty name resolves to
    // the cache dir itself and is rejected too.
    if (!file.canonicalPath.startsWith(cacheDir.path + File.separator)) {
        inputStream.close()
        returnCursor.close()
        return null
    }

    // An existing cache file with the same name is overwritten. The output stream is closed by
    // use, and the input stream and descriptor are closed just after.
    file.outputStream().use { inputStream.copyTo(it) }
    inputStream.close()
    returnCursor.close()

    return file
}


fun showDialogInActivityWithTwoButtonsAndCallback(
    activity: AppCompatActivity,
    title: String?,
    message: String,
    callback: DialogCallbacks,
    cancelable:Boolean
) {
    try {
        // Uses the AppCompat builder with the activity's theme, unlike
        // callDialogWithPositiveCallback, which uses the platform builder and a fixed style.
        val materialDialog = androidx.appcompat.app.AlertDialog.Builder(activity)

        materialDialog.setTitle(title ?: "")
        materialDialog.setMessage(message)
        // When cancelable is false, back presses and outside taps do not close the dialog, so only
        // the two buttons can.
        materialDialog.setCancelable(cancelable)
        materialDialog.setPositiveButton("Ok") { dialog, _ ->
            dialog?.dismiss()
            callback.onPositiveClick()
        }
        materialDialog.setNegativeButton(activity.getString(android.R.string.cancel)) { dialog, _ -> dialog?.dismiss() }
        if (!activity.isFinishing) materialDialog.show()
    } catch (e: Exception) {
        Log.e("DIALOG EXCEPTION", e.message ?: "")

    }

}

/**
 * All five conditions must hold. A fragment being removed, detached, not added, without an
 * activity or without a view fails, so callers can check it before touching views or the activity
 * in async callbacks.
 */
fun isSafeFragment(frag: Fragment): Boolean {
    return (!frag.isRemoving
            && frag.activity != null
            && !frag.isDetached
            && frag.isAdded
            && frag.view != null)
}

fun createHashMapHeader(context: Context):HashMap<String,String>?{
    // No stored token means null instead of an empty map, so callers must handle null before
    // adding headers to a request.
    val token=Preference.getToken(context)
    val headerMap=HashMap<String,String>()
    if(!token.isNullOrEmpty()){
        // The authorization value is the stored token after the word Bearer. The other two header
        // names and their values are fixed text.
        headerMap.put("CUSTOMER_TYPE","EMPLOYEE")
        headerMap.put("Authorization","Bearer ${Preference.getToken(context)!!}")
        headerMap.put("APP_VERSION","1.2")
    }else return null
    return headerMap
}


fun isGPSEnabledOrNot(context: Context): Boolean {
    val lm: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var gps_enabled = false
    var network_enabled = false
    try {
        // Each provider is checked separately, and an exception just leaves that flag false. True
        // needs both GPS and network location on, so either one alone gives false.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (ex: Exception) {
    }
    try {
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    } catch (ex: Exception) {
    }
    return gps_enabled && network_enabled
}

fun checkLocationPermissions(activity: Activity): Boolean {
    // Either fine or coarse access being granted returns true. When both are missing, only fine
    // location is requested, under REQUEST_CODE_ASK_LOCATION_PERMISSION.
    return if (ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        != PackageManager.PERMISSION_GRANTED
    ) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
            Constant.REQUEST_CODE_ASK_LOCATION_PERMISSION
        )
        false
    } else {
        true
    }

}

fun saveFileToLocal(activity: AppCompatActivity,jobDetailResponse: JobDetailResponse):Boolean{
    val jobData=jobDetailResponse.job!!
    // The file name joins title, id and a fixed suffix with no separator. deleteFileFromLocal
    // builds the same name, so both must change together. A null job throws before any file work.
    val nameOfFile = jobData.title.toString() + jobData.id + "storage.txt"
    val dataToStore = Gson().toJson(jobDetailResponse)
    val file = File(activity.getExternalFilesDir("storageFiles"), nameOfFile)
    var writer: BufferedWriter? = null
    try {
        // FileWriter truncates an existing file, so saving the same job again replaces the earlier
        // JSON.
        writer = BufferedWriter(FileWriter(file))
        writer.write(dataToStore)
    } catch (e: FileNotFoundException) {
        return false
    } catch (e: IOException) {
        return false
    } finally {
        // The writer is closed in finally on both success and failure. This close flushes the
        // buffered JSON to disk.
        writer?.close()
    }
    return true
}


fun deleteFileFromLocal(activity: AppCompatActivity,jobDetailResponse: JobDetailResponse):Boolean{
    var fileDeletedSuccessfully=false
    val jobData=jobDetailResponse.job!!
    val nameOfFile = jobData.title.toString() + jobData.id + "storage.txt"
    val dir = activity.getExternalFilesDir("storageFiles")
    if (dir != null) {
        // Every file in the folder is compared by exact name. Any match is deleted, and the result
        // is true even if delete itself returned false.
        for (file in dir.listFiles()!!) {
            if (file.name == nameOfFile) {
                file.delete()

                fileDeletedSuccessfully = true
            }
        }
    }
    return fileDeletedSuccessfully
}

/**
 * Both extensions return a new ArrayList holding the same element references. Adding to or
 * removing from the copy leaves the source untouched, but the elements themselves are shared.
 */
fun <T> Collection<T>.copyOf(): Collection<T> {
    val list = ArrayList<T>()

    list.addAll(this)

    return list
}

/**
 * The return type is Collection, so callers must cast to change it even though the object is an
 * ArrayList.
 */
fun <T> Collection<T>.mutableCopyOf(): Collection<T> {
    val list = ArrayList<T>()

    list.addAll(this)

    return list
}


fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) return false
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API level Q the active network's transports are checked. Only cellular, Wi-Fi and
    // Ethernet count, so a network with other transports alone gives false. Older levels use the
    // connected flag instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            }
        }
    } else {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            return true
        }
    }
    return false
}


// Reads the whole file, joining its lines without separators
fun loadJSONFile(file:File):String{
    // The stream is kept outside the try so that finally can close it on every path, including the
    // early empty returns.
    var inputStream: FileInputStream?=null
    var tContents=""
    try {
        inputStream = FileInputStream(file)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        while (true) {
            val line = bufferedReader.readLine() ?: break
            stringBuilder.append(line)
        }
        tContents = stringBuilder.toString()
    } catch (e: FileNotFoundException) {
        return ""
    } catch (e: IOException) {
        Log.e("login activity", "Can not read file: $e")
        return ""
    }finally {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return tContents
}
