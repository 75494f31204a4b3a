/*
 * Helpers that the report tests extend to drive the app's screens in Robolectric. openReport logs
 * in, opens job 105's detail, saves the job offline and starts the report screen. start, items and
 * finished then open a child screen for a result and hand its result back. The fields detail and
 * started carry state between these calls, so finished must follow the start of the screen it
 * closes, before any other screen is started. pick, photo and answer act as the user at suggestion
 * lists, image sources and dialogs, and savedFile reads back the one stored JSON file.
 */
package com.solvarex;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvarex.appmodules.jobs.JobDetail.view.JobDetailActivity;
import com.solvarex.appmodules.report.reportitems.view.ReportItemActivity;
import com.solvarex.appmodules.report.view.CreateReportActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

/** Shared steps of the report tests: job 105 saved offline, started, its report and sections opened. */
public abstract class ReportScreens extends AppTest {
    /**
     * The job detail screen built by openReport; ReportTest later hands the report screen's result
     * back to it.
     */
    JobDetailActivity detail;
    /**
     * The last request taken by start; finished uses its intent to route a result back, so each
     * start overwrites what an earlier, not yet called finished would need.
     */
    IntentForResult started;
    /**
     * Counts images made by photo in this test instance, so every picked file gets a new name,
     * e.g. picked0.png, then picked1.png.
     */
    int picks;

    /** FileProvider caches its roots statically, while Robolectric gives each test a new data folder. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // The field is private and static, hence setAccessible and get(null); after the clear, the
        // next getUriForFile reads the roots again for this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Returns the report screen, which must be started from the detail screen with request code
     * 122. The clicks follow the order the screen needs: the offline icon first, then the create
     * icon once it is visible, then Yes in the dialog.
     */
    CreateReportActivity openReport() throws Exception {
        logIn();
        // Camera and storage permissions are granted on the shadow application before any screen
        // is built.
        shadowOf((Application) context()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        detail = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent(context(), JobDetailActivity.class).putExtra("jobId", "105")).setup().get();
        View offline = detail.findViewById(R.id.imgOffline), create = detail.findViewById(R.id.imgCreateReport);
        idleUntil(() -> offline.getVisibility() == View.VISIBLE);
        offline.performClick();
        idleUntil(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        // getLatestDialog is the dialog the create click opened; its Yes button causes the start
        // that start then checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        return start(detail, CreateReportActivity.class, 122);
    }

    /** Builds the activity `from` started for a result, with window focus as the system gives it. */
    <T extends Activity> T start(Activity from, Class<T> type, int code) {
        // Takes the recorded start off the queue; if none was recorded this is null and the next
        // line throws.
        started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Clicking a section's or utility's item count must start the item screen with request code
     * 606.
     */
    ReportItemActivity items(CreateReportActivity c, View count) {
        count.performClick();
        return start(c, ReportItemActivity.class, 606);
    }

    /**
     * Asserts done called finish, then passes its result code and data to from; receiveResult
     * looks up the request code by started.intent, so from handles the result as after a real
     * return.
     */
    void finished(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * button is an AlertDialog constant such as BUTTON_POSITIVE; idling afterwards runs whatever
     * the click posted to the main looper.
     */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the i-th child of the container with that id, or null when i is past the end.
     */
    static View row(Activity a, int id, int i) {
        return ((ViewGroup) a.findViewById(id)).getChildAt(i);
    }

    /**
     * Advances the main looper 200 ms so pending messages run first. findViewsWithText matches
     * text that contains the string, ignoring case, and only views in this activity's own window
     * are searched.
     */
    static boolean shows(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /** Types into a suggestion field, shows the filtered list (the host reports windows as gone) and taps the first. */
    static void pick(AutoCompleteTextView field, String typed, int matches) {
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        field.setText(typed);
        // Filtering runs after setText, so the wait is for the adapter to hold exactly matches
        // entries, e.g. 1 for "bed".
        idleUntil(() -> field.getAdapter().getCount() == matches);
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown is a ListPopupWindow; the latest one the shadow application tracks is the
        // one just shown.
        ListView list = shadowOf((Application) context()).getLatestListPopupWindow().getListView();
        // Position 0 selects the first filtered suggestion, so the typed text must put the wanted
        // entry first.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** Adds photos through the dialog: count 0 plays the camera, else the picker answers with that many images. */
    void photo(Activity a, View container, int count) throws Exception {
        container.performClick();
        // The chosen option must start an activity for result, which the next line takes.
        ShadowDialog.getLatestDialog().findViewById(count == 0 ? R.id.txtCapture : R.id.txtGallery).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Intent data = null;
        if (count == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
            // Writes a 40 by 30 PNG to the URI the app put in EXTRA_OUTPUT, as a camera would.
            try (OutputStream out = a.getContentResolver().openOutputStream(r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
            }
        } else {
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, r.intent.getAction());
            data = new Intent();
            for (int i = 0; i < count; i++) {
                // picks++ keeps names distinct across calls, so an earlier picked image is not
                // overwritten.
                File f = new File(a.getFilesDir(), "picked" + picks++ + ".png");
                ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", f);
                // The URI is built for a file in the current test's files folder, which is why the
                // cached roots are cleared before each test.
                Uri u = FileProvider.getUriForFile(a, "com.solvarex.provider", f);
                // One image is returned as the data URI, several as ClipData; e.g. count 3 gives a
                // clip of three URIs and no data URI.
                if (count == 1) data.setData(u);
                else if (i == 0) data.setClipData(ClipData.newRawUri("", u));
                else data.getClipData().addItem(new ClipData.Item(u));
            }
        }
        // For the camera, data stays null because the picture is already at the output URI; both
        // paths report RESULT_OK.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    /**
     * Parses the one file in storageFiles as JSON; the count check fails if a second file appears,
     * and a missing folder makes listFiles return null, which throws here.
     */
    JsonObject savedFile() throws Exception {
        File[] files = context().getExternalFilesDir("storageFiles").listFiles();
        assertEquals(1, files.length);
        return JsonParser.parseString(Files.readString(files[0].toPath())).getAsJsonObject();
    }
}
