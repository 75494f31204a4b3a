/*
 * Logs in through the real login screen against the stub server, then checks the user properties
 * that FirebaseAnalytics holds afterwards. It then calls addEvent directly and checks the name and
 * the parameter of the newest logged event. The login fields are filled from AppTest's EMAIL and
 * PASSWORD constants.
 */
package com.solvarex;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvarex.Analytics.AnalyticsKt;
import com.solvarex.appmodules.login.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Login sets the analytics user properties; addEvent logs an event with its parameters. */
public class AnalyticsTest extends AppTest {

    @Test
    public void loginSetsUserPropertiesAndAddEventLogsEvent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmailAddress)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context());
        // The login screen finishing is the point by which the test expects the user properties to
        // have been set, so they are read only after this wait.
        idleUntil(login::isFinishing);
        Map<String, String> p = analytics.getUserProperties();
        assertEquals("1", p.get("USER_ID"));
        assertEquals("Asha Menon", p.get("USER_NAME"));
        assertEquals(EMAIL, p.get("USER_EMAIL"));
        assertEquals("INSPECTOR", p.get("USER_TYPE"));

        // addEvent takes the activity as context, a parameter map and the event name; here the map
        // holds the single key jobId.
        AnalyticsKt.addEvent(login, Collections.singletonMap("jobId", "101"), "job_opened");
        List<FirebaseAnalytics.LoggedEvent> events = analytics.getLoggedEvents();
        // Only the newest event is checked, so any events logged earlier in the test do not affect
        // the result.
        FirebaseAnalytics.LoggedEvent e = events.get(events.size() - 1);
        assertEquals("job_opened", e.name);
        assertEquals("101", e.params.getString("jobId"));
    }
}
