package com.solvarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** J8-J13, J16, J17: the job detail screen against the stand-in. */
public class JobDetailTest extends AppTest {

    static JobDetailActivity open(String key, String value) {
        Intent i = new Intent(context(), JobDetailActivity.class).putExtra(key, value);
        JobDetailActivity a = Robolectric.buildActivity(JobDetailActivity.class, i).setup().get();
        idleUntil(() -> text(a, R.id.txtDetailHeading).length() > 0);
        return a;
    }

    static String text(View a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(JobDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean shown(JobDetailActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String buttons(JobDetailActivity a) {
        StringBuilder s = new StringBuilder();
        String[] names = {"Reject", "Reschedule", "Offline", "Accept", "Start", "CreateReport", "Edit", "Complete", "Sync"};
        int[] ids = {R.id.imgReject, R.id.imgReschedule, R.id.imgOffline, R.id.imgAccept, R.id.imgStart,
                R.id.imgCreateReport, R.id.imgEdit, R.id.imgComplete, R.id.imgSync};
        for (int k = 0; k < ids.length; k++) if (shown(a, ids[k])) s.append(names[k]).append(' ');
        return s.toString().trim();
    }

    static String snack(JobDetailActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return text(a, R.id.snackbar_text);
    }

    static Dialog dialog(JobDetailActivity a, int button) {
        a.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rejectNeedsTenCharacterRemarksAndAcceptMovesTheJob() throws Exception {
        logIn();
        JobDetailActivity a = open("jobId", "102");
        Dialog d = dialog(a, R.id.imgReject);
        EditText remarks = d.findViewById(R.id.edtRemarks);
        d.findViewById(R.id.btnYes).performClick();
        assertEquals("Please enter remarks", snack(a));
        remarks.setText("Too busy");
        d.findViewById(R.id.btnYes).performClick();
        assertEquals("Please enter minimum 10 characters", snack(a));
        remarks.setText("Tenant not reachable");
        d.findViewById(R.id.btnYes).performClick();
        idleUntil(() -> !d.isShowing());
        assertEquals("NO", server.job(102).get("acknowledgementStatus").getAsString());
        assertEquals("Tenant not reachable", server.job(102).get("acknowledgementStatusRemarks").getAsString());

        JobDetailActivity b = open("jobId", "103");
        b.findViewById(R.id.imgAccept).performClick();
        idleUntil(() -> buttons(b).equals("Reschedule Offline"));
        assertEquals("YES", server.job(103).get("acknowledgementStatus").getAsString());
    }

    @Test
    public void callAndWhatsappThePrimaryNumber() throws Exception {
        logIn();
        View row = ((ViewGroup) open("jobId", "105").findViewById(R.id.linearContactDetailsContainer)).getChildAt(0);
        ShadowApplication app = shadowOf((Application) context());
        row.findViewById(R.id.linearWhatsapp).performClick();
        Intent i = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+919811111111&text=", i.getDataString());
        row.findViewById(R.id.linearCall).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.getNextStartedActivity().getAction());
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.linearCall).performClick();
        i = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:+919811111111", i.getDataString());
    }

    @Test
    public void detailsFromJobIdAndJobObj() throws Exception {
        logIn();
        JobDetailActivity a = open("jobId", "105");
        assertEquals("11:00 ", text(a, R.id.txtTimeDetail));
        assertEquals("AM", text(a, R.id.txtTimeAmPmDetail));
        assertEquals("Move-in Inspection", text(a, R.id.txtJobTypeDetail));
        assertEquals("Move-in inspection A-304", text(a, R.id.txtDetailHeading));
        assertEquals("Palm Grove Residency-A-304, Palm Grove", text(a, R.id.txtScheduledFor));
        assertEquals("Inspect the flat and record the condition of each room.", text(a, R.id.txtDescription));
        ViewGroup contacts = a.findViewById(R.id.linearContactDetailsContainer);
        assertEquals(1, contacts.getChildCount());
        assertEquals("Rahul Sharma", text(contacts.getChildAt(0), R.id.txtContactName));
        assertEquals("Tenant", text(contacts.getChildAt(0), R.id.txtContactType));
        ViewGroup extra = a.findViewById(R.id.linearJobDetailAdditional);
        assertEquals(2, extra.getChildCount());
        assertEquals("Parking", text(extra.getChildAt(1), R.id.itemKey));
        assertEquals("P2-14", text(extra.getChildAt(1), R.id.itemValue));
        assertEquals("Reschedule Offline", buttons(a));
        assertFalse(shown(a, R.id.linearInProgress) || shown(a, R.id.linearRescheduled) || shown(a, R.id.linearCompleted));

        assertEquals("Reject Accept", buttons(open("jobId", "101")));
        assertTrue(shown(open("jobId", "118"), R.id.linearRescheduled));
        a = open("jobId", "115");
        assertTrue(shown(a, R.id.linearInProgress));
        assertEquals("Offline", buttons(a));

        a = open("JobObj", "{\"job\":{\"id\":130,\"title\":\"Offline card\",\"jobSavedOffline\":true,"
                + "\"jobStartTime\":\"2026-01-02T03:04:05.000Z\",\"jobCompleteTime\":\"2026-01-02T05:04:05.000Z\"}}");
        assertTrue(shown(a, R.id.linearCompleted));
        assertEquals("Sync", buttons(a));
    }
}
