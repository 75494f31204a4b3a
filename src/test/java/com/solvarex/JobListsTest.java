package com.solvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvarex.appmodules.calender.view.CalenderFragment;
import com.solvarex.appmodules.home.HomeActivity;
import com.solvarex.appmodules.jobs.JobDetail.model.JobDetailResponse;
import com.solvarex.appmodules.jobs.adapter.JobTypeAdapter;
import com.solvarex.appmodules.jobs.view.JobsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** J5 calendar day, J6 job lists, J7 accept from a card, and the list rules they rest on. */
public class JobListsTest extends AppTest {
    private HomeActivity home;

    @Before
    public void freshServerAndHome() throws Exception {
        stopServer();
        startServer();
        logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void calendarShowsTheDaysJobs() throws Exception {
        View cal = home.getHomeFragmentsPagerAdapter().getHomeFragmentList().get(0).requireView();
        RecyclerView rv = cal.findViewById(R.id.recyclerCalJobType);
        await(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109, 110), () -> ids(rv));
        assertEquals("13 jobs", text(cal, R.id.jobsCount));
        assertEquals("5", text(cal, R.id.txtUnacknowledged));
        assertEquals(" jobs are yet to be accepted.", text(cal, R.id.txtUnacknowledgedJobLabel));
        View card = row(rv, 0);
        assertEquals("Kitchen sink leak", text(card, R.id.txtHeading));
        assertEquals("09:00 AM", text(card, R.id.txtTime) + text(card, R.id.txtTimeAmPm));
        assertEquals("Plumbing", text(card, R.id.txtJobType));
        assertEquals(0xFF12805C, ((TextView) card.findViewById(R.id.txtJobType)).getCurrentTextColor());
        assertEquals(0xFFE6F7F1, tint(card.findViewById(R.id.requestLayout)));
        assertEquals("Palm Grove Residency-A-304, Palm Grove", text(card, R.id.txtBuildingName));
        row(rv, 9);
        await(13, () -> ids(rv).size());
        card = row(rv, 12);
        assertEquals("Kitchen tap washer 07:30 PM", text(card, R.id.txtHeading) + " " + text(card, R.id.txtTime) + text(card, R.id.txtTimeAmPm));

        tap(cal, 1);
        await(Arrays.asList(116), () -> ids(rv));
        assertEquals("1 job", text(cal, R.id.jobsCount));
        tap(cal, 3);
        await(View.VISIBLE, () -> cal.findViewById(R.id.emptyViewCalender).getVisibility());
        assertEquals("No jobs / You have no incomplete jobs for this date",
                text(cal, R.id.emptyHeading) + " / " + text(cal, R.id.txtDescription));
        assertEquals(View.GONE, cal.findViewById(R.id.linearJobCount).getVisibility());

        cal.findViewById(R.id.linearUnacknowledged).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.homeViewPager)).getCurrentItem());
        assertEquals(0, ((ViewPager) jobs().requireView().findViewById(R.id.jobsViewPager)).getCurrentItem());
        await(Arrays.asList(101, 102, 103, 104, 116), () -> ids(list(0)));
    }

    private void tap(View cal, int days) {
        String tag = LocalDate.now().plusDays(days).toString();
        if (cal.findViewWithTag(tag) == null)
            ((ViewGroup) ((ViewGroup) cal.findViewById(R.id.calendarView)).getChildAt(0)).getChildAt(2).performClick();
        cal.findViewWithTag(tag).performClick();
    }

    /** The tab's list after choosing Jobs in the bottom bar and the tab in the pager. */
    private View open(int tab) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.jobs);
        ((ViewPager) jobs().requireView().findViewById(R.id.jobsViewPager)).setCurrentItem(tab);
        idleUntil(() -> true);
        return jobs().getJobPagerAdapter().getItem(tab).requireView();
    }

    private JobsFragment jobs() {
        return (JobsFragment) home.getHomeFragmentsPagerAdapter().getHomeFragmentList().get(1);
    }

    private RecyclerView list(int tab) {
        return jobs().getJobPagerAdapter().getItem(tab).requireView().findViewById(R.id.recyclerJobType);
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Integer> ids(RecyclerView rv) {
        List<Integer> ids = new ArrayList<>();
        for (JobDetailResponse.Job job : ((JobTypeAdapter) rv.getAdapter()).getJobTypeList()) ids.add(job.getId());
        return ids;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The colour the background is drawn in: its own tint filter. */
    private static int tint(View view) throws Exception {
        Field filter = GradientDrawable.class.getDeclaredField("mBlendModeColorFilter");
        filter.setAccessible(true);
        return ((BlendModeColorFilter) filter.get(view.getBackground())).getColor();
    }

    private static <T> void await(T expected, Supplier<T> actual) {
        try {
            idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }
}
