// Stand-in for material-calendarview 2.x's DayViewFacade, which cannot be had here (the registry
// serves only 1.4.x): what decorators set on a day cell.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public class DayViewFacade {

    Drawable selectionDrawable;

    DayViewFacade() {
    }

    /** The cell's background; it is drawn in the cell's checked (selected) or unchecked state. */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }
}
