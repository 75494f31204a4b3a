/*
 * Drives the home screen after AppTest.logIn has stored a session: device registration with the
 * push token, page switching from the bottom bar, the profile tab filled from the stub server, and
 * logging out. Every test starts from home(), and the profile tests from profile(), which also
 * waits until the profile response is on screen. NATIVE graphics mode makes bitmaps hold real
 * pixels, so the profile picture's colour can be read.
 */
package com.solvarex;

import static com.solvarex.LoginTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.solvarex.appmodules.home.HomeActivity;
import com.solvarex.appmodules.login.view.LoginActivity;
import com.solvarex.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Device sync, the bottom bar, the profile tab with the stand-in's picture, and log out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

    /**
     * logIn runs before the activity is built, so HomeActivity starts with a stored token and
     * user.
     */
    private static HomeActivity home() throws Exception {
        logIn();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * A pixel counts as orange when its red channel exceeds its blue channel by more than 100; for
     * example red 240 and blue 40 give 200, while a grey pixel has red close to blue and fails.
     */
    private static boolean orange(int pixel) {
        return Color.red(pixel) - Color.blue(pixel) > 100;
    }

    private static HomeActivity profile() throws Exception {
        HomeActivity a = home();
        a.findViewById(R.id.profile).performClick();
        // The user name showing marks the profile response as rendered, so the later reads of the
        // tab's fields do not race it.
        idleUntil(() -> text(a, R.id.settingUserName).equals("Asha Menon"));
        return a;
    }

    @Test
    public void pushTokenIsPostedOnce() throws Exception {
        // The token is set before the activity starts and cleared in finally, so later tests in
        // the same JVM do not inherit it.
        FirebaseMessaging.setToken("fcm-j3");
        try {
            home();
            // Waits for any device entry holding the token, then checks that exactly one
            // registration reached the server.
            idleUntil(() -> server.devices().stream().anyMatch(d -> d.toString().contains("fcm-j3")));
            JsonObject d = server.devices().get(0);
            assertEquals(1, server.devices().size());
            assertEquals(1, d.get("employeeId").getAsInt());
            // This is the ANDROID_ID that AppTest writes before each test.
            assertEquals("a1b2c3d4e5f60718", d.get("uniqueDeviceId").getAsString());
        } finally {
            FirebaseMessaging.setToken(null);
        }
    }

    @Test
    public void bottomBarSwitchesPages() throws Exception {
        HomeActivity a = home();
        ViewPager pager = a.findViewById(R.id.homeViewPager);
        int[] items = {R.id.profile, R.id.jobs, R.id.calender};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            // The bottom bar maps to pages in reverse order: profile is page 2, jobs page 1 and
            // calender page 0, which 2 - i gives for i = 0, 1, 2.
            assertEquals(2 - i, pager.getCurrentItem());
        }
    }

    @Test
    public void profileTabShowsStandInProfile() throws Exception {
        HomeActivity a = profile();
        ImageView picture = a.findViewById(R.id.circleImageView);
        // The stand-in's picture is orange (stubs/server/asha.png); the placeholder is grey.
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable && orange(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(48, 48)));
        assertEquals("asha.menon@example.com", text(a, R.id.txtEmail));
        assertEquals("Field Executive, Example Property Services", text(a, R.id.settingUserProfession));
        ViewGroup phones = a.findViewById(R.id.numberProfileFlex);
        assertEquals(2, phones.getChildCount());
        // startsWith lets the primary row carry text after its label.
        assertTrue(((TextView) phones.getChildAt(0).findViewById(R.id.txtNumberProfile)).getText().toString()
                .startsWith("+91 9800000001 (primary)"));
        assertEquals("+91 9800000011", ((TextView) phones.getChildAt(1).findViewById(R.id.txtNumberProfile)).getText().toString());
    }

    @Test
    public void logOutEndsSessionAndOpensLogin() throws Exception {
        HomeActivity a = profile();
        // The token is read first, because logging out empties the stored preferences.
        String token = Preference.Companion.getToken(a);
        a.findViewById(R.id.logoutView).performClick();
        assertEquals("Are you sure you want to Logout ?", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(LoginTest::prefsEmpty);
        // Besides the local preferences, the session must also be gone from the server's session
        // map.
        assertFalse(server.sessions().containsKey(token));
        // next fails unless the last activity started is LoginActivity, and then starts it.
        next(LoginActivity.class);
    }
}
