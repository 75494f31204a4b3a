/*
 * Feeds messages to the messaging service and starts SplashActivity with notification taps, extras
 * and view links, checking what reaches the next screen. A posted notification's tap intent
 * targets the splash and carries the message data as a JSON string under dataObject. The splash
 * passes page payloads to Home under responseObject and invitation links to Login under response.
 * logIn is called before a Home route is expected, so the splash finds a stored session.
 */
package com.solvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.solvarex.appmodules.splash.view.SplashActivity;
import com.solvarex.fcm.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Push messages, and the launcher's notification and link payloads. */
public class PushTest extends AppTest {

    /** Starts the splash with the intent and returns the intent of the screen it opens. */
    static Intent splash(Intent in) {
        // The started screen is read from Robolectric's record of the splash's next started
        // activity, after the splash has finished.
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, in).setup().get();
        idleUntil(s::isFinishing);
        return shadowOf(s).getNextStartedActivity();
    }

    static String payload(Intent next, String screen) {
        // The screen is given relative to com.solvarex.appmodules, for example
        // "home.HomeActivity".
        assertEquals("com.solvarex.appmodules." + screen, next.getComponent().getClassName());
        // Home reads its payload from the responseObject extra, and any other screen from
        // response.
        return next.getStringExtra(screen.contains("Home") ? "responseObject" : "response");
    }

    @Test
    public void pushPostsNotificationWhoseTapOpensSplashWithData() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 from the server supplies the page name, custom data, title and body.
        JsonObject n = server.notification(1);
        Map<String, String> data = new HashMap<>();
        data.put("pageName", n.get("pageName").getAsString());
        // customData is the JSON element's text, so it arrives as a JSON string inside the data
        // map.
        data.put("customData", n.get("customData").toString());
        service.onMessageReceived(new RemoteMessage("server", data, null));
        // A message with data but no notification part posts nothing.
        assertEquals(0, shadowOf(nm).size());
        service.onMessageReceived(new RemoteMessage("server", data,
                new RemoteMessage.Notification(n.get("title").getAsString(), n.get("body").getAsString(), null)));
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New job assigned", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kitchen sink leak", posted.extras.getString(Notification.EXTRA_TEXT));
        // The tap's PendingIntent is opened through its shadow to read the intent it will send.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        JSONObject sent = new JSONObject(tap.getStringExtra("dataObject"));
        assertEquals("JOB_DETAILS_PAGE", sent.getString("pageName"));
        // customData is itself a JSON string inside the payload, so it is parsed a second time to
        // reach jobId 101.
        assertEquals(101, new JSONObject(sent.getString("customData")).getInt("jobId"));
        logIn();
        // With a session stored, the splash hands the tap payload to Home unchanged, matched as
        // the same JSON text.
        assertEquals(sent.toString(), payload(splash(tap), "home.HomeActivity"));

        // A later push replaces the notification, and its tap carries the later data.
        data.put("customData", "{\"jobId\":102}");
        service.onMessageReceived(new RemoteMessage("server", data,
                new RemoteMessage.Notification(n.get("title").getAsString(), n.get("body").getAsString(), null)));
        // The first posted notification already carries the later jobId, so no older tap data is
        // left behind.
        Intent later = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(102, new JSONObject(new JSONObject(later.getStringExtra("dataObject")).getString("customData")).getInt("jobId"));
    }

    @Test
    public void splashHandsExtrasAndLinksOnAndInvitationsToLogin() throws Exception {
        // Query parameters of a link carrying an invitation go to Login as JSON; invitationId
        // stays the string "9".
        JSONObject inv = new JSONObject(payload(splash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.example/l?invitationAccessToken=t1&invitationId=9"))), "login.view.LoginActivity"));
        assertEquals("t1", inv.getString("invitationAccessToken"));
        assertEquals("9", inv.getString("invitationId"));
        logIn();
        // Extras named pageName and customData reach Home as one JSON object, with customData kept
        // as a string.
        JSONObject r = new JSONObject(payload(splash(new Intent().putExtra("pageName", "JOBS_LIST_PAGE")
                .putExtra("customData", "{\"tabName\":\"CLOSED\"}")), "home.HomeActivity"));
        assertEquals("JOBS_LIST_PAGE", r.getString("pageName"));
        assertEquals("CLOSED", new JSONObject(r.getString("customData")).getString("tabName"));
        // A link's customData is URL-encoded and must reach Home decoded, as JSON text holding the
        // date.
        r = new JSONObject(payload(splash(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://app.example/l?pageName=HOME_PAGE&customData=%7B%22date%22%3A%222026-01-02%22%7D"))), "home.HomeActivity"));
        assertEquals("HOME_PAGE", r.getString("pageName"));
        assertEquals("2026-01-02", new JSONObject(r.getString("customData")).getString("date"));
        // A link without an invitation or a page opens Home as a plain launch does.
        assertNull(payload(splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/l?utm_source=mail"))), "home.HomeActivity"));
    }
}
