/*
 * Routing tests for HomeActivity: payload builds the responseObject extra with a page name and
 * custom data, home builds the screen from it on a cold start, and newIntent hands a payload to a
 * screen already open. The outcome is read from the next started activity, the two ViewPagers'
 * pages, the calendar's checked day, or the stored token.
 */
package com.solvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Checkable;
import androidx.viewpager.widget.ViewPager;

import com.solvarex.appmodules.home.HomeActivity;
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity;
import com.solvarex.appmodules.login.view.LoginActivity;
import com.solvarex.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Home routes a notification or link payload (`responseObject`) to its page. */
public class RouteTest extends AppTest {

    /**
     * customData is put in unquoted, so it must itself be JSON; e.g. payload("MY_PROFILE_PAGE",
     * "{}") gives {"pageName":"MY_PROFILE_PAGE","customData":{}}.
     */
    static Intent payload(String page, String customData) {
        return new Intent(context(), HomeActivity.class).putExtra("responseObject",
                "{\"pageName\":\"" + page + "\",\"customData\":" + customData + "}");
    }

    static ActivityController<HomeActivity> home(Intent in) {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, in).setup();
        idleUntil(() -> true);
        return c;
    }

    /**
     * Waits until some start is recorded without taking it, then takes it, so it returns the
     * earliest start not yet taken.
     */
    static Intent started() {
        Application app = (Application) context();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Pages of the bottom bar and of the Jobs tab. */
    static void assertPages(HomeActivity h, int home, int jobs) {
        // E.g. JOBS_LIST_PAGE with tab CLOSED expects bottom page 1 and Jobs page 2.
        assertEquals(home, ((ViewPager) h.findViewById(R.id.homeViewPager)).getCurrentItem());
        assertEquals(jobs, ((ViewPager) h.findViewById(R.id.jobsViewPager)).getCurrentItem());
    }

    @Test
    public void coldStartRoutesAfterMarkingTheNotificationChecked() throws Exception {
        logIn();
        home(payload("JOB_DETAILS_PAGE", "{\"jobId\":101,\"notificationId\":1}"));
        Intent detail = started();
        // The routed notification, id 1, must be marked checked on the server.
        assertTrue(server.notification(1).get("isChecked").getAsBoolean());
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("jobId"));

        assertPages(home(payload("JOBS_LIST_PAGE", "{\"tabName\":\"CLOSED\"}")).get(), 1, 2);

        // Tomorrow's date in ISO form, e.g. 2024-05-02 style, which the calendar uses as a day's
        // view tag.
        String date = java.time.LocalDate.now().plusDays(1).toString();
        home(payload("HOME_PAGE", "{\"date\":\"" + date + "\"}"));
        // The home-page payload leads to another HomeActivity being started, which next gives
        // back.
        HomeActivity h = next(HomeActivity.class);
        idleUntil(() -> true);
        assertTrue(((Checkable) h.findViewById(R.id.calendarView).findViewWithTag(date)).isChecked());
        // After the day's jobs load, the list shows one job, with id 116.
        idleUntil(() -> "1 job".equals(text(h, R.id.jobsCount)));
        assertEquals(Arrays.asList(116), ids(h.findViewById(R.id.recyclerCalJobType)));
    }

    @Test
    public void openHomeRoutesNewIntents() throws Exception {
        logIn();
        ActivityController<HomeActivity> c = home(new Intent(context(), HomeActivity.class));
        // An open screen switches pages per payload: profile is bottom page 2, ACCEPTED is Jobs
        // page 1.
        c.newIntent(payload("MY_PROFILE_PAGE", "{}"));
        assertPages(c.get(), 2, 0);
        c.newIntent(payload("JOBS_LIST_PAGE", "{\"tabName\":\"ACCEPTED\"}"));
        assertPages(c.get(), 1, 1);
        // LOGIN_PAGE starts the login screen and leaves no stored token.
        c.newIntent(payload("LOGIN_PAGE", "{}"));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertNull(Preference.Companion.getToken(context()));
    }
}
