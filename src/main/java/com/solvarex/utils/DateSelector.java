/*
 * Marks every day of a MaterialCalendarView with the same selection drawable. shouldDecorate
 * returns true for each day, and decorate applies the drawable that the constructor loaded once.
 */
package com.solvarex.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.solvarex.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DateSelector implements DayViewDecorator {

    private final Drawable drawable;

    public DateSelector(Activity context) {
        // Loaded once and shared by every decorated day.
        this.drawable = context.getResources().getDrawable(R.drawable.blue_circle_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
