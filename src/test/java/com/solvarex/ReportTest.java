/*
 * Three Robolectric scenarios on the report of the job that ReportScreens saves offline. Each
 * opens the report screen with openReport, changes sections and utility items through the item
 * screen, where every items call is paired with a finished call, and saves. The checks cover both
 * the visible counts and messages and the JSON that savedFile reads back, including its exact
 * keys.
 */
package com.solvarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvarex.appmodules.report.reportitems.view.ReportItemActivity;
import com.solvarex.appmodules.report.view.CreateReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Editing the report of an offline-saved job and saving it back to the detail screen. */
public class ReportTest extends ReportScreens {

    @Test
    public void editReportAndSaveToDetail() throws Exception {
        CreateReportActivity c = openReport();
        ViewGroup sections = c.findViewById(R.id.linearSections);
        // The report of job 105 opens with two sections: the first named Living Room, the second
        // showing 2 Items.
        assertEquals(2, sections.getChildCount());
        assertEquals("Living Room", text(sections.getChildAt(0), R.id.txtSectionAutoComplete));
        assertEquals("2 Items", text(sections.getChildAt(1), R.id.txtItemsCount));
        assertEquals("Utilities", text(c.getWindow().getDecorView(), R.id.utityAutoComplete));
        // Add more appends a third row at index 2 that starts with 0 Items.
        c.findViewById(R.id.txtAddMore).performClick();
        View added = sections.getChildAt(2);
        assertEquals("0 Items", text(added, R.id.txtItemsCount));
        // Typing "bed" leaves one suggestion, and taking it fills in Bedroom.
        pick(added.findViewById(R.id.txtSectionAutoComplete), "bed", 1);
        assertEquals("Bedroom", text(added, R.id.txtSectionAutoComplete));
        // Both clicks delete index 0: after the first, the second section moves to index 0, so
        // both original rooms go and only the added Bedroom remains.
        sections.getChildAt(0).findViewById(R.id.linearDelete).performClick();
        sections.getChildAt(0).findViewById(R.id.linearDelete).performClick();
        assertEquals(1, sections.getChildCount());

        // Bedroom's item screen: the first item becomes Wardrobe and is ticked green, and saving
        // returns a count of 1.
        ReportItemActivity r = items(c, added.findViewById(R.id.txtItemsCount));
        pick(row(r, R.id.linearLayoutSection, 0).findViewById(R.id.autoSuggestionItem), "war", 1);
        row(r, R.id.linearLayoutSection, 0).findViewById(R.id.linearTickGreen).performClick();
        r.findViewById(R.id.btnSave).performClick();
        finished(c, r);
        assertEquals("1 Items", text(added, R.id.txtItemsCount));
        // In the utility's items, row 1 is deleted and row 0 marked red, so one item comes back.
        r = items(c, c.findViewById(R.id.utilityCount));
        row(r, R.id.linearLayoutSection, 1).findViewById(R.id.deleteSection).performClick();
        row(r, R.id.linearLayoutSection, 0).findViewById(R.id.linearTickRed).performClick();
        r.findViewById(R.id.btnSave).performClick();
        finished(c, r);
        assertEquals("1 Items", text(c.getWindow().getDecorView(), R.id.utilityCount));
        // With items present, the utility name field is asserted disabled.
        assertFalse(c.findViewById(R.id.utityAutoComplete).isEnabled());

        ((EditText) c.findViewById(R.id.edtOverallComments)).setText("All fine");
        // btnYes2 saves and closes the screen, unlike btnYes in the next test, which leaves it
        // open.
        c.findViewById(R.id.btnYes2).performClick();
        assertEquals("Report Saved successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        // The saved request nests the report under syncReportRequest; comments hold the one text
        // as an array, and only Bedroom with Wardrobe is left among sections.
        JsonObject report = savedFile().getAsJsonObject("syncReportRequest").getAsJsonObject("report");
        assertEquals("MOVE_IN", report.get("reportType").getAsString());
        assertEquals("[\"All fine\"]", report.get("comments").toString());
        JsonObject bedroom = report.getAsJsonArray("reportSections").get(0).getAsJsonObject();
        assertEquals("Bedroom", bedroom.get("name").getAsString());
        assertEquals("Wardrobe", bedroom.getAsJsonArray("reportItems").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, report.getAsJsonArray("utilitiesSections").get(0).getAsJsonObject().getAsJsonArray("reportItems").size());
        // The result intent carries the updated job as JSON under jobObj; its report also has one
        // section.
        String jobObj = shadowOf(c).getResultIntent().getStringExtra("jobObj");
        assertEquals(1, JsonParser.parseString(jobObj).getAsJsonObject().getAsJsonObject("job")
                .getAsJsonObject("report").getAsJsonArray("reportSections").size());
        // Once the detail screen gets this result, its edit icon is shown.
        finished(detail, c);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgEdit).getVisibility());
    }

    @Test
    public void savesAreCheckedAndLeavingKeepsTheLastSave() throws Exception {
        CreateReportActivity c = openReport();
        // Saving before any item has a status is refused with a message, and the only stored file
        // still holds the job under "job" with an empty comments array.
        c.findViewById(R.id.btnYes).performClick();
        assertTrue(shows(c, "Status are compulsory for all items"));
        assertEquals("[]", savedFile().getAsJsonObject("job").getAsJsonObject("report").get("comments").toString());
        // A new section without a name cannot open its items.
        c.findViewById(R.id.txtAddMore).performClick();
        row(c, R.id.linearSections, 2).findViewById(R.id.txtItemsCount).performClick();
        assertTrue(shows(c, "Please add section name first"));
        ((EditText) c.findViewById(R.id.utityAutoComplete)).setText("");
        c.findViewById(R.id.utilityCount).performClick();
        assertTrue(shows(c, "Please Enter Utility Name"));
        assertNull(shadowOf(c).getNextStartedActivityForResult());
        ((EditText) c.findViewById(R.id.utityAutoComplete)).setText("Meters");
        // Three deletes at index 0 remove the two original rooms and the unnamed one, leaving no
        // sections.
        for (int i = 0; i < 3; i++) row(c, R.id.linearSections, 0).findViewById(R.id.linearDelete).performClick();

        // Ticking an item, pressing back and confirming returns RESULT_CANCELED, so the screen
        // reports no change.
        ReportItemActivity r = items(c, c.findViewById(R.id.utilityCount));
        row(r, R.id.linearLayoutSection, 0).findViewById(R.id.linearTickGreen).performClick();
        r.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        finished(c, r);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
        r = items(c, c.findViewById(R.id.utilityCount));
        // The second visit ticks both items green and adds one camera photo to the first before
        // saving.
        for (int i = 0; i < 2; i++) row(r, R.id.linearLayoutSection, i).findViewById(R.id.linearTickGreen).performClick();
        photo(r, row(r, R.id.linearLayoutSection, 0).findViewById(R.id.addPhotoContainer), 0);
        r.findViewById(R.id.btnSave).performClick();
        finished(c, r);
        ((EditText) c.findViewById(R.id.edtOverallComments)).setText("First");
        c.findViewById(R.id.btnYes).performClick();
        assertFalse(c.isFinishing());
        ((EditText) c.findViewById(R.id.edtOverallComments)).setText("Second");
        c.onBackPressed();
        assertEquals("Confirmation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(c.isFinishing());
        c.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(c.isFinishing());
        assertNotNull(shadowOf(c).getResultIntent().getStringExtra("jobObj"));

        JsonObject report = savedFile().getAsJsonObject("syncReportRequest").getAsJsonObject("report");
        // The stored comments are still "First", so leaving did not save "Second".
        assertEquals("[\"First\"]", report.get("comments").toString());
        // Exact key sets pin the request's shape, so any added or renamed field fails here.
        assertEquals(Set.of("reportType", "jobId", "comments", "reportSections", "utilitiesSections"), report.keySet());
        JsonObject utility = report.getAsJsonArray("utilitiesSections").get(0).getAsJsonObject();
        assertEquals("Meters", utility.get("name").getAsString());
        JsonObject item = utility.getAsJsonArray("reportItems").get(0).getAsJsonObject();
        assertEquals(Set.of("comment", "count", "id", "name", "reportItemFiles", "status"), item.keySet());
        JsonObject file = item.getAsJsonArray("reportItemFiles").get(0).getAsJsonObject();
        // The photo entry carries File and FileUploaded, which is false.
        assertEquals(Set.of("File", "FileUploaded"), file.keySet());
        assertFalse(file.get("FileUploaded").getAsBoolean());
    }

    @Test
    public void utilityRenamedAfterItsItemsWentIsSavedAndNoUtilityIsNeeded() throws Exception {
        CreateReportActivity c = openReport();
        ReportItemActivity r = items(c, c.findViewById(R.id.utilityCount));
        // Deleting from the last row down keeps each index valid; going upward would skip a row as
        // the rest shift.
        for (int i = 1; i >= 0; i--) row(r, R.id.linearLayoutSection, i).findViewById(R.id.deleteSection).performClick();
        r.findViewById(R.id.btnSave).performClick();
        finished(c, r);
        // With both items gone, the utility count reads 0 Items.
        assertEquals("0 Items", text(c, R.id.utilityCount));
        // A rename after the utility came back without items is saved.
        ((EditText) c.findViewById(R.id.utityAutoComplete)).setText("Meters");
        // Two deletes at index 0 remove both rooms before saving.
        for (int i = 0; i < 2; i++) row(c, R.id.linearSections, 0).findViewById(R.id.linearDelete).performClick();
        c.findViewById(R.id.btnYes).performClick();
        JsonObject report = savedFile().getAsJsonObject("syncReportRequest").getAsJsonObject("report");
        // The new utility name is in the saved report even though the utility has no items.
        assertEquals("Meters", report.getAsJsonArray("utilitiesSections").get(0).getAsJsonObject().get("name").getAsString());

        // A house with no utility section saved or suggested opens with its other sections.
        JsonObject job = JsonParser.parseString(c.getIntent().getStringExtra("jobDetailObj")).getAsJsonObject();
        // The job given to a second report screen has no saved utility sections, and the next loop
        // keeps only suggested sections that are not utilities.
        JsonObject jobReport = job.getAsJsonObject("job").getAsJsonObject("report"), house = jobReport.getAsJsonObject("house");
        jobReport.remove("utilitiesSections");
        JsonArray rooms = new JsonArray();
        for (JsonElement e : house.getAsJsonArray("suggestedReportSections"))
            if (!e.getAsJsonObject().get("isUtilitiesSection").getAsBoolean()) rooms.add(e);
        house.add("suggestedReportSections", rooms);
        // The intent is copied, so c's own extras stay unchanged; the bare screen still shows the
        // two rooms.
        CreateReportActivity bare = Robolectric.buildActivity(CreateReportActivity.class,
                new Intent(c.getIntent()).putExtra("jobDetailObj", job.toString())).setup().get();
        assertEquals(2, ((ViewGroup) bare.findViewById(R.id.linearSections)).getChildCount());
    }
}
