// Stand-in for material-calendarview 2.x's DayViewDecorator, which cannot be had here (the
// registry serves only 1.4.x): decorates the days for which shouldDecorate is true.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
