/*
 * Drives the items screen of a report section, opened from the create-report screen's section
 * rows, and checks what Save sends back. Item rows carry a name with suggestions, a count spinner,
 * a red, yellow or green status, a comment and up to four photos; the section holds up to ten
 * photos and an overall comment. Save writes the section as JSON into the result intent under
 * sectionObj, and the section row's item count changes once that result is handed back.
 */
package com.solvarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvarex.appmodules.report.reportitems.view.ReportItemActivity;
import com.solvarex.appmodules.report.view.CreateReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Filling a section's items, with photos from the camera and the picker. */
public class ReportItemTest extends ReportScreens {

    @Test
    public void fillSectionItemsWithPhotos() throws Exception {
        CreateReportActivity c = openReport();
        // Section row 0 is Living Room; the items screen opens from its item count view.
        View living = row(c, R.id.linearSections, 0);
        ReportItemActivity r = items(c, living.findViewById(R.id.txtItemsCount));
        assertEquals("Living Room", text(r.getWindow().getDecorView(), R.id.toolbarTitle));
        View sofa = row(r, R.id.linearLayoutSection, 0);
        assertEquals("Sofa", text(sofa, R.id.autoSuggestionItem));
        // The second row's spinner shows 2, and its selected item is compared as the boxed
        // Integer.
        assertEquals(2, ((Spinner) row(r, R.id.linearLayoutSection, 1).findViewById(R.id.spinnerCount)).getSelectedItem());
        sofa.findViewById(R.id.linearTickYellow).performClick();
        assertEquals(View.VISIBLE, sofa.findViewById(R.id.imageTickYellow).getVisibility());
        // Choosing yellow shows only the yellow tick; the green one is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, sofa.findViewById(R.id.imageTickGreen).getVisibility());
        ((Spinner) sofa.findViewById(R.id.spinnerCount)).setSelection(2);
        ((EditText) sofa.findViewById(R.id.edtCommentItems)).setText("Torn cover");
        row(r, R.id.linearLayoutSection, 1).findViewById(R.id.linearTickGreen).performClick();

        // A new row is appended at index 2 and numbered "3".
        r.findViewById(R.id.linearAddNewItem).performClick();
        View added = row(r, R.id.linearLayoutSection, 2);
        assertEquals("3", text(added, R.id.itemTextCount));
        // Typing "win" and picking suggestion 1 names the item "Windows", as the saved JSON shows.
        pick(added.findViewById(R.id.autoSuggestionItem), "win", 1);
        added.findViewById(R.id.linearTickRed).performClick();
        // Two calls leave two photos in the row, whose strip is checked below.
        photo(r, added.findViewById(R.id.addPhotoContainer), 0);
        photo(r, added.findViewById(R.id.addPhotoContainer), 1);
        ViewGroup photos = added.findViewById(R.id.linearItemPhotos);
        assertEquals(2, photos.getChildCount());
        // Tapping the second photo opens a full-screen pager over both photos, starting at that
        // photo, index 1.
        photos.getChildAt(1).performClick();
        Dialog carousel = ShadowDialog.getLatestDialog();
        ViewPager pager = carousel.findViewById(R.id.fullScreenPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        carousel.dismiss();
        // Closing the first photo removes it from the strip, leaving one.
        photos.getChildAt(0).findViewById(R.id.imageClose).performClick();
        assertEquals(1, photos.getChildCount());
        // Section photos have their own container, separate from any item's.
        photo(r, r.findViewById(R.id.sectionPhotoContainer), 0);
        assertEquals(1, ((ViewGroup) r.findViewById(R.id.linearSectionPhotos)).getChildCount());
        ((EditText) r.findViewById(R.id.edtOverallSectionComment)).setText("Fresh paint");
        // Pending main-thread work from the edits runs before Save reads the rows.
        shadowOf(Looper.getMainLooper()).idle();

        r.findViewById(R.id.btnSave).performClick();
        // The section returns as JSON text in the result intent, with the overall comment as a
        // one-element array.
        JsonObject section = JsonParser.parseString(shadowOf(r).getResultIntent().getStringExtra("sectionObj")).getAsJsonObject();
        assertEquals("[\"Fresh paint\"]", section.get("comments").toString());
        JsonObject sofaJson = section.getAsJsonArray("reportItems").get(0).getAsJsonObject();
        assertEquals("YELLOW", sofaJson.get("status").getAsString());
        assertEquals(3, sofaJson.get("count").getAsInt());
        assertEquals("Torn cover", sofaJson.get("comment").getAsString());
        JsonObject windows = section.getAsJsonArray("reportItems").get(2).getAsJsonObject();
        assertEquals("Windows", windows.get("name").getAsString());
        JsonObject file = windows.getAsJsonArray("reportItemFiles").get(0).getAsJsonObject();
        // The saved photo must point at a non-empty file on disk.
        assertTrue(new File(file.getAsJsonObject("File").get("path").getAsString()).length() > 0);
        assertEquals(1, section.getAsJsonArray("reportSectionFiles").size());
        finished(c, r);
        // The section row's count reads "3 Items" only after the result has been handed back to
        // the report.
        assertEquals("3 Items", text(living, R.id.txtItemsCount));
    }

    @Test
    public void rowsAreDeletedClearedAndChecked() throws Exception {
        CreateReportActivity c = openReport();
        View kitchen = row(c, R.id.linearSections, 1);
        // The section name field stays disabled while the section has items, and is enabled again
        // once it has none.
        assertFalse(kitchen.findViewById(R.id.txtSectionAutoComplete).isEnabled());
        ReportItemActivity r = items(c, kitchen.findViewById(R.id.txtItemsCount));
        ViewGroup rows = r.findViewById(R.id.linearLayoutSection);
        // Deleting the first of two rows removes it, and the remaining row is renumbered 1.
        rows.getChildAt(0).findViewById(R.id.deleteSection).performClick();
        View chimney = rows.getChildAt(0);
        assertEquals(1, rows.getChildCount());
        assertEquals("1", text(chimney, R.id.itemTextCount));
        chimney.findViewById(R.id.linearTickRed).performClick();
        photo(r, chimney.findViewById(R.id.addPhotoContainer), 1);
        // Deleting the only row clears its name, status and photos but keeps the row in place.
        chimney.findViewById(R.id.deleteSection).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("", text(chimney, R.id.autoSuggestionItem));
        assertEquals(View.INVISIBLE, chimney.findViewById(R.id.imageTickRed).getVisibility());
        assertEquals(0, ((ViewGroup) chimney.findViewById(R.id.linearItemPhotos)).getChildCount());

        ((EditText) chimney.findViewById(R.id.edtCommentItems)).setText("Leaks");
        // A row with any content needs a name and then a status; each missing field keeps the
        // screen open with its message.
        r.findViewById(R.id.btnSave).performClick();
        assertTrue(shows(r, "Item name is Compulsory for all Items"));
        ((EditText) chimney.findViewById(R.id.autoSuggestionItem)).setText("Tap");
        r.findViewById(R.id.btnSave).performClick();
        assertTrue(shows(r, "Status are compulsory for all items"));
        assertFalse(r.isFinishing());
        ((EditText) chimney.findViewById(R.id.edtCommentItems)).setText("");
        ((EditText) chimney.findViewById(R.id.autoSuggestionItem)).setText("");
        // A fully empty row is not checked, so Save succeeds and the section has 0 items.
        r.findViewById(R.id.btnSave).performClick();
        finished(c, r);
        assertEquals("0 Items", text(kitchen, R.id.txtItemsCount));
        assertTrue(kitchen.findViewById(R.id.txtSectionAutoComplete).isEnabled());
    }

    @Test
    public void photoLimits() throws Exception {
        CreateReportActivity c = openReport();
        ReportItemActivity r = items(c, row(c, R.id.linearSections, 0).findViewById(R.id.txtItemsCount));
        View sofa = row(r, R.id.linearLayoutSection, 0);
        ViewGroup itemPhotos = sofa.findViewById(R.id.linearItemPhotos), sectionPhotos = r.findViewById(R.id.linearSectionPhotos);
        // A batch that would pass the four-photo limit is refused whole, with the limit message
        // and no photos added.
        photo(r, sofa.findViewById(R.id.addPhotoContainer), 5);
        assertTrue(shows(r, "Max 4 Photos are allowed !!"));
        assertEquals(0, itemPhotos.getChildCount());
        photo(r, sofa.findViewById(R.id.addPhotoContainer), 4);
        photo(r, sofa.findViewById(R.id.addPhotoContainer), 0);
        // After four photos, a further one adds nothing, so the row stays at four.
        assertEquals(4, itemPhotos.getChildCount());
        // The section's limit is ten: eleven at once are refused, while ten and then one more stop
        // at ten.
        photo(r, r.findViewById(R.id.sectionPhotoContainer), 11);
        assertTrue(shows(r, "Max 10 Photos are allowed !!"));
        assertEquals(0, sectionPhotos.getChildCount());
        photo(r, r.findViewById(R.id.sectionPhotoContainer), 10);
        photo(r, r.findViewById(R.id.sectionPhotoContainer), 1);
        assertEquals(10, sectionPhotos.getChildCount());
    }
}
