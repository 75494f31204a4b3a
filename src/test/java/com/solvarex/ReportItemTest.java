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

/** J15: filling a section's items, with photos from the camera and the picker. */
public class ReportItemTest extends ReportScreens {

    @Test
    public void fillSectionItemsWithPhotos() throws Exception {
        CreateReportActivity c = openReport();
        View living = row(c, R.id.linearSections, 0);
        ReportItemActivity r = items(c, living.findViewById(R.id.txtItemsCount));
        assertEquals("Living Room", text(r.getWindow().getDecorView(), R.id.toolbarTitle));
        View sofa = row(r, R.id.linearLayoutSection, 0);
        assertEquals("Sofa", text(sofa, R.id.autoSuggestionItem));
        assertEquals(2, ((Spinner) row(r, R.id.linearLayoutSection, 1).findViewById(R.id.spinnerCount)).getSelectedItem());
        sofa.findViewById(R.id.linearTickYellow).performClick();
        assertEquals(View.VISIBLE, sofa.findViewById(R.id.imageTickYellow).getVisibility());
        assertEquals(View.INVISIBLE, sofa.findViewById(R.id.imageTickGreen).getVisibility());
        ((Spinner) sofa.findViewById(R.id.spinnerCount)).setSelection(2);
        ((EditText) sofa.findViewById(R.id.edtCommentItems)).setText("Torn cover");
        row(r, R.id.linearLayoutSection, 1).findViewById(R.id.linearTickGreen).performClick();

        r.findViewById(R.id.linearAddNewItem).performClick();
        View added = row(r, R.id.linearLayoutSection, 2);
        assertEquals("3", text(added, R.id.itemTextCount));
        pick(added.findViewById(R.id.autoSuggestionItem), "win", 1);
        added.findViewById(R.id.linearTickRed).performClick();
        photo(r, added.findViewById(R.id.addPhotoContainer), 0);
        photo(r, added.findViewById(R.id.addPhotoContainer), 1);
        ViewGroup photos = added.findViewById(R.id.linearItemPhotos);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Dialog carousel = ShadowDialog.getLatestDialog();
        ViewPager pager = carousel.findViewById(R.id.fullScreenPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        carousel.dismiss();
        photos.getChildAt(0).findViewById(R.id.imageClose).performClick();
        assertEquals(1, photos.getChildCount());
        photo(r, r.findViewById(R.id.sectionPhotoContainer), 0);
        assertEquals(1, ((ViewGroup) r.findViewById(R.id.linearSectionPhotos)).getChildCount());
        ((EditText) r.findViewById(R.id.edtOverallSectionComment)).setText("Fresh paint");
        shadowOf(Looper.getMainLooper()).idle();

        r.findViewById(R.id.btnSave).performClick();
        JsonObject section = JsonParser.parseString(shadowOf(r).getResultIntent().getStringExtra("sectionObj")).getAsJsonObject();
        assertEquals("[\"Fresh paint\"]", section.get("comments").toString());
        JsonObject sofaJson = section.getAsJsonArray("reportItems").get(0).getAsJsonObject();
        assertEquals("YELLOW", sofaJson.get("status").getAsString());
        assertEquals(3, sofaJson.get("count").getAsInt());
        assertEquals("Torn cover", sofaJson.get("comment").getAsString());
        JsonObject windows = section.getAsJsonArray("reportItems").get(2).getAsJsonObject();
        assertEquals("Windows", windows.get("name").getAsString());
        JsonObject file = windows.getAsJsonArray("reportItemFiles").get(0).getAsJsonObject();
        assertTrue(new File(file.getAsJsonObject("File").get("path").getAsString()).length() > 0);
        assertEquals(1, section.getAsJsonArray("reportSectionFiles").size());
        finished(c, r);
        assertEquals("3 Items", text(living, R.id.txtItemsCount));
    }
}
