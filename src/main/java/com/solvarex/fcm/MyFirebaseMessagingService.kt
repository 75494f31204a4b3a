/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. Only a message with
 * a notification payload is shown; the data map of any message is just logged, and so is each new
 * token. A tap on the notification opens SplashActivity, which receives the message's data map as
 * a JSON string in the "dataObject" extra. Every notification is posted with id 0, so a newer one
 * replaces the one still on screen.
 */
package com.solvarex.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.solvarex.R
import com.solvarex.appmodules.splash.view.SplashActivity
import com.solvarex.utils.getBitmapfromUrl
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("backgroundhandling", "From: " + remoteMessage.getFrom())

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // Runs only when the notification payload is non-null. A data-only message skips
            // straight to the log line below and shows nothing.
            sendNotification(remoteMessage.notification!!, remoteMessage)
        }

        Log.d("notifidata", remoteMessage.data.toString())
    }

    override fun onNewToken(token: String) {
        Log.d("tokenreceived", token)
    }


    private fun sendNotification(messageBody: RemoteMessage.Notification, remoteMessage: RemoteMessage) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // JSONObject(Map) turns each data entry into a string property, so the data map {jobId=5}
        // is sent as {"jobId":"5"}.
        if (remoteMessage.data != null) {
            intent.putExtra("dataObject", JSONObject(remoteMessage.data).toString())
        }

        // FLAG_ONE_SHOT lets this tap intent be sent only once. FLAG_UPDATE_CURRENT puts this
        // message's data into a pending intent still held for the notification it replaces.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The channel id comes from a string resource, and the same id names the channel created
        // below, so builder and channel match.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_pushii)
                .setContentTitle(messageBody.title ?: "")
                .setContentText(messageBody.body ?: "")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every message. Creating a channel whose id already exists
            // does not change its importance.
            val channel = NotificationChannel(channelId,
                    "com.solvarex.channel",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // imageUrl is a Uri, passed on as a string. If no bitmap comes back, the plain text
        // notification is posted.
        if (messageBody.imageUrl != null) {
            val bitmap = getBitmapfromUrl(messageBody.imageUrl.toString())
            if (bitmap != null) {
                // The big picture shows when the notification is expanded. bigLargeIcon(null)
                // hides the small thumbnail there, while setLargeIcon shows the bitmap when it is
                // collapsed.
                notificationBuilder.setStyle(
                        NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap).bigLargeIcon(null)
                ).setLargeIcon(bitmap);
            }
        }
        // Because the id is fixed at 0, this call replaces any earlier notification from this
        // service.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

}
