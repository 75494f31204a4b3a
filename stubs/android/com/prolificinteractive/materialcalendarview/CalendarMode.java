// Stand-in for material-calendarview 2.x's CalendarMode, which cannot be had here (the registry
// serves only 1.4.x). The stand-in view shows weeks only, the one mode the app uses.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    WEEKS
}
