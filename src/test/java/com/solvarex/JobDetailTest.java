/*
 * Exercises JobDetailActivity against the stub server, with a fresh login before each test. It
 * covers which action buttons a job shows in each state, the reject, accept and reschedule
 * requests, and the call and chat intents. It also covers saving a job offline to a JSON file, the
 * start, complete and sync flow built on that file, and presenter calls made without the screen.
 * Helpers open the screen and wait for its heading, list the visible buttons as a space-separated
 * string, click through confirmation dialogs and read the offline file back. Results are checked
 * in server.job(id) after each request.
 */
package com.solvarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvarex.appmodules.jobs.JobDetail.model.JobStartResponse;
import com.solvarex.appmodules.jobs.JobDetail.presenter.JobDetailPresenter;
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity;
import com.solvarex.appmodules.report.model.CreateReportResponse;
import com.solvarex.appmodules.report.presenter.CreateReportPresenter;
import com.solvarex.appmodules.report.reportitems.presenter.ReportItemPresenter;
import com.solvarex.appmodules.report.view.CreateReportActivity;
import com.solvarex.fcm.RedirectionHandler.presenter.MyRedirectionPresenter;
import com.solvarex.stubserver.StubServer;
import com.solvarex.utils.Preference;
import com.solvarex.utils.ResponseModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The job detail screen against the stand-in, and presenter calls without a screen. */
public class JobDetailTest extends AppTest {

    /**
     * Runs before each test so that every request carries a stored session; the presenter test
     * clears it at the end to check the opposite.
     */
    @Before
    public void login() throws Exception {
        logIn();
    }

    /**
     * The key is the extra the activity reads, jobId for a job fetched by id or JobObj for a job
     * given as JSON; a non-empty heading marks the job as rendered.
     */
    static JobDetailActivity open(String key, String value) {
        Intent i = new Intent(context(), JobDetailActivity.class).putExtra(key, value);
        JobDetailActivity a = Robolectric.buildActivity(JobDetailActivity.class, i).setup().get();
        idleUntil(() -> text(a, R.id.txtDetailHeading).length() > 0);
        return a;
    }

    static boolean shown(JobDetailActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String buttons(JobDetailActivity a) {
        StringBuilder s = new StringBuilder();
        // names and ids are parallel arrays. With only imgReschedule and imgOffline visible the
        // result is "Reschedule Offline", and with none visible it is the empty string after trim.
        String[] names = {"Reject", "Reschedule", "Offline", "Accept", "Start", "CreateReport", "Edit", "Complete", "Sync"};
        int[] ids = {R.id.imgReject, R.id.imgReschedule, R.id.imgOffline, R.id.imgAccept, R.id.imgStart,
                R.id.imgCreateReport, R.id.imgEdit, R.id.imgComplete, R.id.imgSync};
        for (int k = 0; k < ids.length; k++) if (shown(a, ids[k])) s.append(names[k]).append(' ');
        return s.toString().trim();
    }

    /** Waits until the snackbar Logger.toast shows holds the message. */
    static void snack(JobDetailActivity a, String message) {
        // The null check covers the time before any snackbar exists, and the wait ends only on
        // this exact message, so an earlier snackbar does not satisfy it.
        idleUntil(() -> a.findViewById(R.id.snackbar_text) != null && text(a, R.id.snackbar_text).equals(message));
    }

    /**
     * Returns the newest dialog after the click, which callers treat as the one that button
     * opened.
     */
    static Dialog dialog(JobDetailActivity a, int button) {
        a.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rejectNeedsTenCharacterRemarksAndAcceptMovesTheJob() {
        JobDetailActivity a = open("jobId", "102");
        Dialog d = dialog(a, R.id.imgReject);
        EditText remarks = d.findViewById(R.id.edtRemarks);
        // An empty remarks field fails first; "Too busy" (8 characters) then fails the
        // 10-character minimum, and "Tenant not reachable" (20) passes.
        d.findViewById(R.id.btnYes).performClick();
        snack(a, "Please enter remarks");
        remarks.setText("Too busy");
        d.findViewById(R.id.btnYes).performClick();
        snack(a, "Please enter minimum 10 characters");
        remarks.setText("Tenant not reachable");
        d.findViewById(R.id.btnYes).performClick();
        // The dialog must close before the server's copy of job 102 is read.
        idleUntil(() -> !d.isShowing());
        assertEquals("NO", server.job(102).get("acknowledgementStatus").getAsString());
        assertEquals("Tenant not reachable", server.job(102).get("acknowledgementStatusRemarks").getAsString());

        JobDetailActivity b = open("jobId", "103");
        // Accepting leaves exactly Reschedule and Offline, the same set job 105 shows when opened
        // in detailsFromJobIdAndJobObj.
        b.findViewById(R.id.imgAccept).performClick();
        idleUntil(() -> buttons(b).equals("Reschedule Offline"));
        assertEquals("YES", server.job(103).get("acknowledgementStatus").getAsString());
    }

    @Test
    public void callAndWhatsappThePrimaryNumber() throws Exception {
        View row = ((ViewGroup) open("jobId", "105").findViewById(R.id.linearContactDetailsContainer)).getChildAt(0);
        ShadowApplication app = shadowOf((Application) context());
        row.findViewById(R.id.linearWhatsapp).performClick();
        // The chat link needs no permission, so its view intent is started at once with the number
        // and an empty text parameter.
        Intent i = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+919811111111&text=", i.getDataString());
        row.findViewById(R.id.linearCall).performClick();
        // Without CALL_PHONE, the first tap asks for the permission instead of calling; the second
        // tap, after granting, starts ACTION_CALL with a tel: URI.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.getNextStartedActivity().getAction());
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.linearCall).performClick();
        i = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:+919811111111", i.getDataString());
    }

    /**
     * Idling the main looper after the click lets the dialog's listener update its field before
     * the caller reads it.
     */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rescheduleThroughTheSheet() throws Exception {
        JobDetailActivity a = open("jobId", "106");
        a.findViewById(R.id.imgReschedule).performClick();
        View sheet = a.findViewById(R.id.rescheduleDialog), schedule = sheet.findViewById(R.id.btnSchedule);
        idleUntil(() -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_EXPANDED);
        EditText date = sheet.findViewById(R.id.edtDateSheet), time = sheet.findViewById(R.id.edtTimeSheet);
        // The sheet opens with the job's current time already filled in, 11:30 AM for job 106.
        assertEquals("11:30 AM", time.getText().toString());
        // The date is cleared to show that Schedule checks it first; the time is cleared later for
        // its own check.
        date.setText("");
        schedule.performClick();
        snack(a, "Please enter Date");
        LocalDate day = LocalDate.now().plusDays(3);
        date.performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the month value is lowered by one; the date is
        // three days ahead of today.
        dp.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ok(dp);
        time.setText("");
        schedule.performClick();
        snack(a, "Please enter Time");
        time.performClick();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 16:05 in 24-hour form must appear in the field as 4:05 PM.
        tp.updateTime(16, 5);
        ok(tp);
        assertEquals("4:05 PM", time.getText().toString());
        ((Spinner) sheet.findViewById(R.id.rescheduleSpinner)).setSelection(1);
        ((EditText) sheet.findViewById(R.id.edtRemarksSheet)).setText("Heavy rain");
        // Spinner position 1 is expected to reach the server as the Weather category, together
        // with the typed remarks.
        schedule.performClick();
        idleUntil(() -> shown(a, R.id.linearRescheduled));
        JsonObject job = server.job(106);
        assertTrue(job.get("isRescheduled").getAsBoolean());
        // The expected value is the picked local date and time converted to UTC and written with
        // milliseconds and a Z suffix, so the check holds in any device time zone.
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                .format(day.atTime(16, 5).atZone(ZoneId.systemDefault())), job.get("startDatetime").getAsString());
        assertEquals("Weather", job.get("rescheduleRemarksCategory").getAsString());
        assertEquals("Heavy rain", job.get("rescheduleRemarks").getAsString());
    }

    /**
     * Grants storage and camera permissions, saves the job offline and waits until the Offline
     * button hides, which marks the save as done.
     */
    static JobDetailActivity saved(String id) {
        JobDetailActivity a = open("jobId", id);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        a.findViewById(R.id.imgOffline).performClick();
        idleUntil(() -> !shown(a, R.id.imgOffline));
        return a;
    }

    static JsonObject file(JobDetailActivity a, String name) throws Exception {
        // The file name is the job title followed by its id and storage.txt; for example, title
        // "Living room lights" and id 107 give "Living room lights107storage.txt". A missing file
        // yields null.
        File f = new File(a.getExternalFilesDir("storageFiles"), name + "storage.txt");
        return f.exists() ? JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject() : null;
    }

    @Test
    public void saveOfflineWritesJobAndReportTemplate() throws Exception {
        JobDetailActivity a = saved("109");
        snack(a, "Job Saved Offline !!");
        assertEquals("CreateReport", buttons(a));
        JsonObject f = file(a, "Move-out inspection, villa109");
        // The saved file holds the job flagged as saved offline, plus a report template whose type
        // and first section come from the server.
        assertTrue(f.getAsJsonObject("job").get("jobSavedOffline").getAsBoolean());
        JsonObject report = f.getAsJsonObject("syncReportRequest").getAsJsonObject("report");
        assertEquals("MOVE_OUT", report.get("reportType").getAsString());
        assertEquals("Bedroom", report.getAsJsonArray("reportSections").get(0).getAsJsonObject().get("name").getAsString());
        // Reopening by id shows the same single button, so the offline state carries over to a
        // fresh screen.
        assertEquals("CreateReport", buttons(open("jobId", "109")));
    }

    /**
     * Checks the confirmation heading, confirms, and asserts that the dialog is already closed
     * right after the click.
     */
    static Dialog yes(JobDetailActivity a, int button, String heading) {
        Dialog d = dialog(a, button);
        assertEquals(heading, ((TextView) d.findViewById(R.id.heading)).getText().toString());
        d.findViewById(R.id.btnYes).performClick();
        assertFalse(d.isShowing());
        return d;
    }

    @Test
    public void startStoresTimeSyncWithoutReportAndCreateReportOpensReport() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        JobDetailActivity a = saved("107");
        // After saving, job 107 shows only Start.
        assertEquals("Start", buttons(a));
        yes(a, R.id.imgStart, "Start your job");
        assertTrue(shown(a, R.id.linearInProgress));
        assertEquals("Complete", buttons(a));
        // Starting writes isInProgress and jobStartTime into the job inside the offline file.
        JsonObject job = file(a, "Living room lights107").getAsJsonObject("job");
        assertTrue(job.get("isInProgress").getAsBoolean());
        assertTrue(job.has("jobStartTime"));
        yes(a, R.id.imgComplete, "Complete Job");
        // Sync finishes the screen, after which the server holds job 107 as CLOSED although no
        // report was filled in.
        a.findViewById(R.id.imgSync).performClick();
        idleUntil(a::isFinishing);
        assertEquals("CLOSED", server.job(107).get("state").getAsString());

        JobDetailActivity b = saved("105");
        // Create Report also stamps jobStartTime into the file before the report screen opens.
        yes(b, R.id.imgCreateReport, "Create Report");
        assertTrue(file(b, "Move-in inspection A-304105").getAsJsonObject("job").has("jobStartTime"));
        ShadowActivity.IntentForResult r = shadowOf(b).getNextStartedActivityForResult();
        // The report screen is started for result with request code 122 and receives the report
        // type and the job JSON, including its start time.
        assertEquals(122, r.requestCode);
        assertEquals(CreateReportActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("MOVE_IN", r.intent.getStringExtra("reportType"));
        assertTrue(r.intent.getStringExtra("jobDetailObj").contains("jobStartTime"));
    }

    /** Returns from the report screen as CreateReportActivity does: every item has a status, the first one the photo. */
    static void reportDone(JobDetailActivity a, String name, File photo) throws Exception {
        // The intent that opened the report screen is needed so the result can be delivered
        // against it.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        JsonObject f = file(a, name), report = f.getAsJsonObject("syncReportRequest").getAsJsonObject("report");
        // Every item in both section arrays gets status GREEN.
        for (String key : new String[] {"reportSections", "utilitiesSections"})
            for (JsonElement s : report.getAsJsonArray(key))
                for (JsonElement i : s.getAsJsonObject().getAsJsonArray("reportItems")) i.getAsJsonObject().addProperty("status", "GREEN");
        // Only the first item of the first report section gets the photo, as a File entry holding
        // its path.
        if (photo != null) report.getAsJsonArray("reportSections").get(0).getAsJsonObject().getAsJsonArray("reportItems").get(0)
                .getAsJsonObject().getAsJsonArray("reportItemFiles").add(JsonParser.parseString("{\"File\":{\"path\":\"" + photo + "\"}}"));
        // The edited file JSON comes back as jobObj with RESULT_OK, which the screen takes as the
        // report's result.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("jobObj", f.toString()));
    }

    @Test
    public void completeNeedsAStatusOnEveryItem() throws Exception {
        JobDetailActivity a = saved("117");
        yes(a, R.id.imgCreateReport, "Create Report");
        Dialog before = ShadowDialog.getLatestDialog();
        // Complete before any item has a status shows a snackbar and opens no dialog; assertSame
        // checks that the newest dialog is still the earlier one.
        a.findViewById(R.id.imgComplete).performClick();
        snack(a, "Status are compulsory for all items");
        assertSame(before, ShadowDialog.getLatestDialog());
        reportDone(a, "Move-out inspection, villa 2117", null);
        // With every status set, Complete now brings up its confirmation dialog.
        yes(a, R.id.imgComplete, "Complete Job");
        assertTrue(file(a, "Move-out inspection, villa 2117").getAsJsonObject("job").has("jobCompleteTime"));
        assertTrue(shown(a, R.id.linearCompleted));
        // Once completed, the file has jobCompleteTime, the completed banner shows, and only Sync
        // is left.
        assertEquals("Sync", buttons(a));
    }

    @Test
    public void syncUploadsPhotosThenReportAndJob() throws Exception {
        JobDetailActivity a = saved("115");
        assertEquals("Edit Complete", buttons(a));
        // Edit opens the report screen for result, which reportDone then answers.
        a.findViewById(R.id.imgEdit).performClick();
        File photo = new File(context().getCacheDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4x4 JPEG is written so the uploaded bytes can be compared with the file on
            // disk.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        reportDone(a, "Move-in inspection, started115", photo);
        yes(a, R.id.imgComplete, "Complete Job");
        while (shadowOf((Application) context()).getNextStartedActivity() != null) ;
        // Activities started by earlier steps have been drained, so next() below sees only what
        // sync starts.
        a.findViewById(R.id.imgSync).performClick();
        idleUntil(a::isFinishing);
        // A finished sync deletes the offline file.
        assertNull(file(a, "Move-in inspection, started115"));
        // Finds the upload by file name; its bytes must match the photo on disk exactly.
        StubServer.Upload up = server.uploads().values().stream().filter(u -> u.filename().equals("IMG_1.jpg")).findFirst().get();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), up.bytes());
        JsonObject job = server.job(115), item = job.getAsJsonObject("report").getAsJsonArray("reportSections").get(0)
                .getAsJsonObject().getAsJsonArray("reportItems").get(0).getAsJsonObject();
        assertEquals("GREEN", item.get("status").getAsString());
        // The report item's file url is the server's uploads path plus the upload id, so the photo
        // was uploaded before the report was stored.
        assertEquals(server.baseUrl() + "uploads/" + up.id(),
                item.getAsJsonArray("reportItemFiles").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals("CLOSED", job.get("state").getAsString());
        // Sync starts a fresh detail screen for the job, which shows it completed with no buttons.
        JobDetailActivity b = next(JobDetailActivity.class);
        idleUntil(() -> shown(b, R.id.linearCompleted));
        assertEquals("", buttons(b));
    }

    /**
     * Adapts a list to the Kotlin callback type that the presenters take; each result is appended,
     * so the list size counts the finished calls.
     */
    static <T> Function1<T, Unit> into(List<Object> got) {
        return r -> { got.add(r); return Unit.INSTANCE; };
    }

    @Test
    public void presenterCallsAnsweredByTheStandIn() throws Exception {
        JobDetailActivity a = open("jobId", "111");
        JobDetailPresenter p = new JobDetailPresenter(a);
        List<Object> got = new ArrayList<>();
        // Each call is awaited by list size before the next, so results sit in call order: start,
        // close, report, upload.
        p.callStartJobApi(111, null, into(got));
        idleUntil(() -> got.size() == 1);
        assertEquals("Job started", ((JobStartResponse) got.get(0)).getMessage());
        assertTrue(server.job(111).has("executionStartDatetime"));
        p.callClosedJobApi(111, into(got));
        idleUntil(() -> got.size() == 2);
        assertEquals("Job closed", ((ResponseModel) got.get(1)).getMessage());
        assertEquals("CLOSED", server.job(111).get("state").getAsString());
        new CreateReportPresenter(a).callShowReportApi(9105, "MOVE_IN", into(got));
        idleUntil(() -> got.size() == 3);
        assertEquals("Living Room", ((CreateReportResponse) got.get(2)).getReport().getReportSections().get(0).getName());
        File photo = new File(context().getCacheDir(), "p.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // The server keeps the file name and issues an id that both the returned url and the
        // uploads map use.
        new ReportItemPresenter(a).uploadUserCreateRequestPhotos(photo, into(got));
        idleUntil(() -> got.size() == 4);
        CreateReportResponse.Report.ReportItemFile up = (CreateReportResponse.Report.ReportItemFile) got.get(3);
        assertEquals("p.png", server.uploads().get(up.getId()).filename());
        assertEquals(server.baseUrl() + "uploads/" + up.getId(), up.getUrl());

        // Without a stored session no request goes out, and no progress dialog is left up.
        Preference.Companion.clearPreference(a);
        p.uploadUserCreateRequestPhotos(photo, into(got));
        new MyRedirectionPresenter(a).notificationSeen(1, into(got));
        new ReportItemPresenter(a).uploadUserCreateRequestPhotos(photo, into(got));
        // The newest dialog, if there is one, must not be showing after the three calls.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && latest.isShowing());
    }

    @Test
    public void detailsFromJobIdAndJobObj() throws Exception {
        JobDetailActivity a = open("jobId", "105");
        // The hour and minute carry a trailing space, and the AM or PM marker sits in its own
        // view.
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
        // The additional details hold two rows, and the second one is checked by key and value.
        assertEquals(2, extra.getChildCount());
        assertEquals("Parking", text(extra.getChildAt(1), R.id.itemKey));
        assertEquals("P2-14", text(extra.getChildAt(1), R.id.itemValue));
        // Job 105 shows the same buttons as an accepted job and none of the three status banners.
        assertEquals("Reschedule Offline", buttons(a));
        assertFalse(shown(a, R.id.linearInProgress) || shown(a, R.id.linearRescheduled) || shown(a, R.id.linearCompleted));

        // Job 101 shows Reject and Accept, 118 shows the rescheduled banner, and 119 the completed
        // banner with no buttons.
        assertEquals("Reject Accept", buttons(open("jobId", "101")));
        assertTrue(shown(open("jobId", "118"), R.id.linearRescheduled));
        a = open("jobId", "119");
        assertTrue(shown(a, R.id.linearCompleted));
        assertEquals("", buttons(a));
        // A job given as JSON that is marked saved offline and in progress shows the in-progress
        // banner and only Complete.
        a = open("JobObj", "{\"job\":{\"id\":130,\"title\":\"Offline card\",\"jobSavedOffline\":true,"
                + "\"isInProgress\":true,\"jobStartTime\":\"2026-01-02T03:04:05.000Z\"}}");
        assertTrue(shown(a, R.id.linearInProgress));
        assertEquals("Complete", buttons(a));
    }
}
