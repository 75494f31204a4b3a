// Stand-in for material-calendarview 2.x's MaterialCalendarView, which cannot be had here (the
// registry serves only 1.4.x, whose API differs): a week strip with a month title, previous/next
// week arrows and seven day cells (CheckedTextViews tagged with their ISO date, e.g.
// "2024-05-03"). Tapping a day in range selects it, redraws and tells the listener;
// the minimum and maximum dates bound the weeks shown and the days selectable.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.TemporalAdjusters;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    /**
     * The first day of the week is fixed from the default locale when the view is built in this
     * stub, so a later locale change has no effect; the library also takes this locale default but
     * lets the state builder set another first day of the week.
     */
    private final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final TextView previous;
    private final TextView next;
    private final TextView[] labels = new TextView[7];
    private final CheckedTextView[] cells = new CheckedTextView[7];
    private State state = new State(null, null, CalendarMode.WEEKS);
    private OnDateSelectedListener listener;
    private CalendarDay selected;
    private LocalDate weekStart;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellSize = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        previous = text(context, "\u2039");
        previous.setOnClickListener(v -> moveWeek(-1));
        title = text(context, "");
        next = text(context, "\u203A");
        next.setOnClickListener(v -> moveWeek(1));
        topBar.addView(previous, new LayoutParams(cellSize, cellSize));
        topBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(next, new LayoutParams(cellSize, cellSize));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            LinearLayout slot = new LinearLayout(context);
            slot.setOrientation(VERTICAL);
            slot.setGravity(Gravity.CENTER_HORIZONTAL);
            labels[i] = text(context, "");
            slot.addView(labels[i]);
            cells[i] = new CheckedTextView(context);
            cells[i].setGravity(Gravity.CENTER);
            final int index = i;
            cells[i].setOnClickListener(v -> onDayClicked(weekStart.plusDays(index)));
            slot.addView(cells[i], new LayoutParams(cellSize, cellSize));
            week.addView(slot, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        showWeekOf(LocalDate.now());
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        redraw();
    }

    public void invalidateDecorators() {
        redraw();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the day (none when null or out of range) and shows its week; the listener is not told. */
    public void setSelectedDate(CalendarDay day) {
        selected = day != null && isInRange(day.getDate()) ? day : null;
        showWeekOf(selected != null ? selected.getDate() : weekStart);
    }

    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public CalendarDay getSelectedDate() {
        return selected;
    }

    public State state() {
        return state;
    }

    private void onDayClicked(LocalDate date) {
        if (!isInRange(date)) {
            return;
        }
        selected = CalendarDay.from(date);
        redraw();
        if (listener != null) {
            listener.onDateSelected(this, selected, true);
        }
    }

    private void moveWeek(int weeks) {
        if (canMove(weeks)) {
            weekStart = weekStart.plusWeeks(weeks);
            redraw();
        }
    }

    private boolean canMove(int weeks) {
        LocalDate start = weekStart.plusWeeks(weeks);
        return isInRange(start) || isInRange(start.plusDays(6));
    }

    private boolean isInRange(LocalDate date) {
        return (state.minimumDate == null || !date.isBefore(state.minimumDate.getDate()))
                && (state.maximumDate == null || !date.isAfter(state.maximumDate.getDate()));
    }

    /** Shows the week holding date, moved inside the minimum and maximum dates. */
    private void showWeekOf(LocalDate date) {
        LocalDate start = date.with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        if (state.minimumDate != null && start.plusDays(6).isBefore(state.minimumDate.getDate())) {
            start = state.minimumDate.getDate().with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        }
        if (state.maximumDate != null && start.isAfter(state.maximumDate.getDate())) {
            start = state.maximumDate.getDate().with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        }
        weekStart = start;
        redraw();
    }

    private void redraw() {
        title.setText(weekStart.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        previous.setEnabled(canMove(-1));
        previous.setAlpha(canMove(-1) ? 1f : 0.3f);
        next.setEnabled(canMove(1));
        next.setAlpha(canMove(1) ? 1f : 0.3f);
        for (int i = 0; i < 7; i++) {
            LocalDate date = weekStart.plusDays(i);
            CalendarDay day = CalendarDay.from(date);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            boolean inRange = isInRange(date);
            boolean checked = day.equals(selected);
            CheckedTextView cell = cells[i];
            cell.setTag(date.toString());
            cell.setText(String.valueOf(date.getDayOfMonth()));
            cell.setEnabled(inRange);
            cell.setAlpha(inRange ? 1f : 0.3f);
            cell.setChecked(checked);
            cell.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
            cell.setBackground(facade.selectionDrawable != null
                    ? facade.selectionDrawable.getConstantState().newDrawable(getResources())
                    : defaultSelection());
            labels[i].setText(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        }
    }

    private static Drawable defaultSelection() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.GRAY);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked}, circle);
        return background;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public class State {
        final CalendarDay minimumDate;
        final CalendarDay maximumDate;
        final CalendarMode calendarMode;

        State(CalendarDay minimumDate, CalendarDay maximumDate, CalendarMode calendarMode) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
            this.calendarMode = calendarMode;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;
        private CalendarMode calendarMode;

        StateBuilder(State from) {
            minimumDate = from.minimumDate;
            maximumDate = from.maximumDate;
            calendarMode = from.calendarMode;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        /**
         * The mode is stored in the state but never read in this stub, which always shows a single
         * week; the library's view also has a month mode and switches its layout to match the mode
         * committed here.
         */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            calendarMode = mode;
            return this;
        }

        /** Applies the state: a selection now out of range is dropped and the week moves into range. */
        public void commit() {
            state = new State(minimumDate, maximumDate, calendarMode);
            if (selected != null && !isInRange(selected.getDate())) {
                selected = null;
            }
            showWeekOf(selected != null ? selected.getDate() : weekStart);
        }
    }
}
