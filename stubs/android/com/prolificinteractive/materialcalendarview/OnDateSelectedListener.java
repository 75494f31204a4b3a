// Stand-in for material-calendarview 2.x's OnDateSelectedListener, which cannot be had here (the
// registry serves only 1.4.x): told when the user taps a day.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
