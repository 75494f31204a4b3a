/*
 * Drives the Home screen under Robolectric against the test server and checks what the calendar
 * page and the three Jobs tabs show. Each test edits job records through server.job(id), then
 * triggers a reload with a pull, a day tap or a tab change, so every server edit must come before
 * the step that refetches. The helpers reach views by position: open picks Jobs in the bottom bar
 * and then a tab, list and row get at a tab's recycler rows, and pull fires a refresh listener
 * directly. await keeps idling until a read value equals the expected one, then asserts so that a
 * timeout reports both values.
 */
package com.solvarex;

import static org.junit.Assert.assertEquals;

import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvarex.appmodules.home.HomeActivity;
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity;
import com.solvarex.appmodules.jobs.JobDetail.presenter.JobDetailPresenter;
import com.solvarex.appmodules.jobs.view.JobsFragment;
import com.solvarex.utils.ExtensionKt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kotlin.Unit;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Supplier;

/** The calendar day, the job lists, accepting from a card or the detail screen, and the list rules they rest on. */
public class JobListsTest extends AppTest {
    /**
     * Kept so that tests can pause, stop, resume and recreate the same Home activity; home is
     * reassigned after each recreate.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void freshServerAndHome() throws Exception {
        // The server is stopped and started before logIn, so the session the new Home screen uses
        // is made on the server this test talks to.
        stopServer();
        startServer();
        logIn();
        // setup() takes the activity through create, start and resume, so its fragments have views
        // before the tests read them.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
    }

    @Test
    public void calendarShowsTheDaysJobs() throws Exception {
        // Page 0 of Home's fragment list is the calendar, page 1 is Jobs and page 2 is the
        // profile.
        View cal = home.getHomeFragmentsPagerAdapter().getHomeFragmentList().get(0).requireView();
        RecyclerView rv = cal.findViewById(R.id.recyclerCalJobType);
        // Only ten ids load at first although the header already counts 13; the other three come
        // with the next page.
        await(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109, 110), () -> ids(rv));
        assertEquals("13 jobs", text(cal, R.id.jobsCount));
        assertEquals("5", text(cal, R.id.txtUnacknowledged));
        assertEquals(" jobs are yet to be accepted.", text(cal, R.id.txtUnacknowledgedJobLabel));
        View card = row(rv, 0);
        assertEquals("Kitchen sink leak", text(card, R.id.txtHeading));
        // The time and its AM/PM suffix are separate views, so they are joined before comparing.
        assertEquals("09:00 AM", text(card, R.id.txtTime) + text(card, R.id.txtTimeAmPm));
        assertEquals("Plumbing", text(card, R.id.txtJobType));
        // Colours are compared as ARGB ints; the job type's text colour and its badge tint form a
        // pair.
        assertEquals(0xFF12805C, ((TextView) card.findViewById(R.id.txtJobType)).getCurrentTextColor());
        assertEquals(0xFFE6F7F1, tint(card.findViewById(R.id.requestLayout)));
        assertEquals("Palm Grove Residency-A-304, Palm Grove", text(card, R.id.txtBuildingName));
        // Scrolling to row 9, the last of the first ten, is what loads the remaining three jobs.
        row(rv, 9);
        await(13, () -> ids(rv).size());
        card = row(rv, 12);
        assertEquals("Kitchen tap washer 07:30 PM", text(card, R.id.txtHeading) + " " + text(card, R.id.txtTime) + text(card, R.id.txtTimeAmPm));

        // A job at midnight belongs to its own day, not to the day before.
        server.job(117).addProperty("startDatetime", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(ZoneOffset.UTC).format(LocalDate.now().plusDays(2).atStartOfDay(ZoneId.systemDefault())));
        // The offset counts days from today, so 1 is tomorrow, which holds only job 116 and shows
        // the singular "1 job".
        tap(cal, 1);
        await(Arrays.asList(116), () -> ids(rv));
        assertEquals("1 job", text(cal, R.id.jobsCount));
        // The job was moved to local midnight two days ahead, written as the matching UTC instant
        // with a Z suffix, and must now appear on that day alone.
        tap(cal, 2);
        await(Arrays.asList(117), () -> ids(rv));
        tap(cal, 3);
        // A day with no jobs shows the empty view and hides the count row.
        await(View.VISIBLE, () -> cal.findViewById(R.id.emptyViewCalender).getVisibility());
        assertEquals("No jobs / You have no incomplete jobs for this date",
                text(cal, R.id.emptyHeading) + " / " + text(cal, R.id.txtDescription));
        assertEquals(View.GONE, cal.findViewById(R.id.linearJobCount).getVisibility());

        // The unaccepted banner switches Home to page 1 and the Jobs pager to tab 0, whose five
        // jobs match the "5" the banner showed.
        cal.findViewById(R.id.linearUnacknowledged).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.homeViewPager)).getCurrentItem());
        assertEquals(0, ((ViewPager) jobs().requireView().findViewById(R.id.jobsViewPager)).getCurrentItem());
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(list(0)));
    }

    @Test
    public void listsShowEachTabsJobsInOrder() throws Exception {
        // Saves job 105 offline through the presenter callback, which marks it saved and writes it
        // to local storage.
        new JobDetailPresenter(home).callSaveJobOfflineApi(105, r -> {
            r.getJob().setJobSavedOffline(true);
            ExtensionKt.saveFileToLocal(home, r);
            return Unit.INSTANCE;
        });
        // Waits until the storage directory holds exactly one file, so the accepted tab is opened
        // only once the offline copy exists.
        idleUntil(() -> home.getExternalFilesDir("storageFiles").list().length == 1);
        View tab = open(0);
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(list(0)));
        assertEquals("5 new jobs", text(tab, R.id.txtItemCount));
        assertEquals(View.VISIBLE, row(list(0), 0).findViewById(R.id.linearAcceptBtn).getVisibility());

        tab = open(1);
        RecyclerView accepted = list(1);
        // Offline job 105 comes first, then the online jobs in server order; only the first ten
        // load before scrolling.
        await(Arrays.asList(105, 114, 115, 106, 107, 108, 109, 110, 111, 112), () -> ids(accepted));
        // The accepted tab hides the shared item count; each group's count is shown inside its
        // first card instead.
        assertEquals(View.GONE, tab.findViewById(R.id.linearItemCount).getVisibility());
        View card = row(accepted, 0);
        assertEquals("1 Offline Jobs", text(card, R.id.txtItemCountAccepted));
        assertEquals(View.VISIBLE, card.findViewById(R.id.linearOffline).getVisibility());
        card = row(accepted, 1);
        assertEquals("12 Online Jobs", text(card, R.id.txtItemCountAccepted));
        assertEquals(View.GONE, card.findViewById(R.id.linearOffline).getVisibility());
        row(accepted, 9);
        // After scrolling, only the ids appended beyond the first ten are compared.
        await(Arrays.asList(113, 117, 118), () -> ids(accepted).subList(10, ids(accepted).size()));

        tab = open(2);
        await(Arrays.asList(119, 120), () -> ids(list(2)));
        assertEquals("2 closed jobs", text(tab, R.id.txtItemCount));
        // The server change shows only after the pull below refetches the closed tab.
        server.job(118).addProperty("state", "CLOSED");
        pull(tab.findViewById(R.id.swipeRefreshJobs));
        await(Arrays.asList(118, 119, 120), () -> ids(list(2)));
        assertEquals("3 closed jobs", text(tab, R.id.txtItemCount));
        // Further pages keep the newest-first order, so every closed job is listed once.
        for (int id = 105; id <= 115; id++) server.job(id).addProperty("state", "CLOSED");
        pull(tab.findViewById(R.id.swipeRefreshJobs));
        // Fourteen closed jobs exist (three before, plus eleven), and the first page holds ten.
        await(10, () -> ids(list(2)).size());
        row(list(2), 9);
        // Counted through a set of ids, so the check waits until all 14 distinct jobs have loaded
        // after the scroll.
        await(14, () -> new HashSet<>(ids(list(2))).size());
    }

    @Test
    public void keptPagesFillTheirNewViewsAfterARotation() {
        open(0);
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(list(0)));
        // The same fragment object is kept across the recreate, and its new view must get the list
        // again.
        Fragment tab = jobs().getJobPagerAdapter().getItem(0);
        // recreate() rebuilds the activity as a configuration change would; home then points at
        // the new instance.
        home = homeController.recreate().get();
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(tab.requireView().findViewById(R.id.recyclerJobType)));
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile);
        // The profile page must also fill its new view with the logged-in user's name after a
        // second recreate.
        Fragment profile = home.getHomeFragmentsPagerAdapter().getHomeFragmentList().get(2);
        idleUntil(() -> "Asha Menon".equals(text(profile.requireView(), R.id.settingUserName)));
        home = homeController.recreate().get();
        idleUntil(() -> "Asha Menon".equals(text(profile.requireView(), R.id.settingUserName)));
    }

    @Test
    public void acceptFromCardMovesTheJobToAccepted() {
        View tab = open(0);
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(list(0)));
        // Accepting from the card removes the job from the new list without leaving the tab, and
        // the server records the acknowledgement.
        row(list(0), 0).findViewById(R.id.linearAcceptBtn).performClick();
        await(Arrays.asList(102, 103, 104, 116), () -> ids(list(0)));
        assertEquals("4 new jobs", text(tab, R.id.txtItemCount));
        assertEquals("YES", server.job(101).get("acknowledgementStatus").getAsString());
        open(1);
        // Job 101 now sits in the accepted list after 114 and 115, pushing the tenth row off the
        // first page.
        await(Arrays.asList(114, 115, 101, 105, 106, 107, 108, 109, 110, 111), () -> ids(list(1)));
    }

    @Test
    public void acceptOnTheDetailScreenRebuildsTheListsBehindIt() {
        open(0);
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(list(0)));
        // Tapping the card itself opens the detail screen; Home is then paused and stopped as it
        // would be behind it.
        row(list(0), 0).performClick();
        homeController.pause().stop();
        JobDetailActivity detail = next(JobDetailActivity.class);
        idleUntil(() -> detail.findViewById(R.id.imgAccept).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.imgAccept).performClick();
        // Home is resumed only once the server holds the acknowledgement, so the rebuilt list is
        // read from the updated data.
        idleUntil(() -> server.job(101).has("acknowledgementStatus"));
        homeController.start().resume();
        await(Arrays.asList(102, 103, 104, 116), () -> ids(list(0)));
    }

    @Test
    public void countsReadOneOrHideAtNoneAndRejectedJobsShowNowhere() throws Exception {
        View cal = home.getHomeFragmentsPagerAdapter().getHomeFragmentList().get(0).requireView();
        // Waits for the calendar's first ten jobs so that the edits below are seen only after the
        // pull.
        await(10, () -> ids(cal.findViewById(R.id.recyclerCalJobType)).size());
        for (int id : new int[] {101, 102, 103, 104}) server.job(id).addProperty("acknowledgementStatus", "YES");
        // Job 119, closed before, is set back to OPEN; afterwards it is in neither the new list
        // nor the closed list.
        server.job(119).addProperty("state", "OPEN");
        pull(cal.findViewById(R.id.swipeRefresh));
        // With 101 to 104 accepted, only 116 is still unaccepted, so the banner reads "1".
        await("1", () -> text(cal, R.id.txtUnacknowledged));
        View tab = open(0);
        await(Arrays.asList(116), () -> ids(list(0)));
        // Counts of one use the singular, "1 new job" and "1 closed job".
        assertEquals("1 new job", text(tab, R.id.txtItemCount));
        tab = open(2);
        await(Arrays.asList(120), () -> ids(list(2)));
        assertEquals("1 closed job", text(tab, R.id.txtItemCount));

        // Every job becomes OPEN and unaccepted, which leaves all three tabs with nothing to list.
        for (int id = 101; id <= 121; id++) {
            server.job(id).addProperty("state", "OPEN");
            server.job(id).addProperty("acknowledgementStatus", "NO");
        }
        String[] empty = {"You have not been assigned any new jobs", "You have closed all your accepted jobs",
                "You have not closed any jobs yet"};
        for (int i = 0; i < 3; i++) {
            View v = open(i);
            // The new and closed tabs are pulled to refetch; the accepted tab is only opened.
            if (i != 1) pull(v.findViewById(R.id.swipeRefreshJobs));
            await(View.VISIBLE, () -> v.findViewById(R.id.emptyView).getVisibility());
            assertEquals("No jobs / " + empty[i], text(v, R.id.emptyHeading) + " / " + text(v, R.id.txtDescription));
            // At zero jobs each tab hides its count row instead of showing "0".
            assertEquals(View.GONE, v.findViewById(R.id.linearItemCount).getVisibility());
        }
        // The calendar hides both its unaccepted banner and its job count when the day is empty.
        pull(cal.findViewById(R.id.swipeRefresh));
        await(View.VISIBLE, () -> cal.findViewById(R.id.emptyViewCalender).getVisibility());
        assertEquals(View.GONE, cal.findViewById(R.id.linearUnacknowledged).getVisibility());
        assertEquals(View.GONE, cal.findViewById(R.id.linearJobCount).getVisibility());
    }

    /** A pull to refresh: calls the listener the layout was given. */
    private static void pull(View swipe) throws Exception {
        // The listener is held in SwipeRefreshLayout's private field mListener; it is read by
        // reflection and called without the gesture or spinner. With no listener set, the call
        // fails with a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Taps the day in the week strip, first moving to the next week when the day is not shown. */
    private void tap(View cal, int days) {
        // Day cells are tagged with ISO dates such as 2026-01-02, the form LocalDate.toString
        // gives.
        String tag = LocalDate.now().plusDays(days).toString();
        if (cal.findViewWithTag(tag) == null)
            ((ViewGroup) ((ViewGroup) cal.findViewById(R.id.calendarView)).getChildAt(0)).getChildAt(2).performClick();
        cal.findViewWithTag(tag).performClick();
    }

    /** Chooses Jobs in the bottom bar and the tab in its pager; returns the tab's view. */
    private View open(int tab) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.jobs);
        ((ViewPager) jobs().requireView().findViewById(R.id.jobsViewPager)).setCurrentItem(tab);
        // The always-true condition is used only for the idling, so the chosen tab has a view
        // before requireView runs.
        idleUntil(() -> true);
        return jobs().getJobPagerAdapter().getItem(tab).requireView();
    }

    private JobsFragment jobs() {
        // The cast holds only while page 1 of Home's fragment list is the Jobs fragment.
        return (JobsFragment) home.getHomeFragmentsPagerAdapter().getHomeFragmentList().get(1);
    }

    private RecyclerView list(int tab) {
        return jobs().getJobPagerAdapter().getItem(tab).requireView().findViewById(R.id.recyclerJobType);
    }

    private static View row(RecyclerView rv, int position) {
        // A row's holder exists only after layout, so the scroll is followed by idling until that
        // position is bound; scrolling to the last loaded row also brings in the next page.
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The colour the background is drawn in: its own tint filter. */
    private static int tint(View view) throws Exception {
        // Reads GradientDrawable's private mBlendModeColorFilter; the view's background must be a
        // GradientDrawable carrying a BlendModeColorFilter, or the cast or getColor fails.
        Field filter = GradientDrawable.class.getDeclaredField("mBlendModeColorFilter");
        filter.setAccessible(true);
        return ((BlendModeColorFilter) filter.get(view.getBackground())).getColor();
    }

    /**
     * expected.equals is called on the expected value, so a null expected value throws instead of
     * waiting.
     */
    private static <T> void await(T expected, Supplier<T> actual) {
        try {
            idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            // A timeout in idleUntil surfaces as an AssertionError; asserting again reports the
            // expected and actual values instead of a bare timeout.
            assertEquals(expected, actual.get());
        }
    }
}
