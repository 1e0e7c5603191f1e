/*
 * Turns a grid cell's flags into short status tags and a spoken description built from those same
 * tags, so both show the same facts.
 */
package com.obvovik.app.ui.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.obvovik.app.R;
import com.obvovik.app.ui.common.Dates;

import java.util.ArrayList;
import java.util.List;

/** Builds the grid's accessible descriptions and status tags from the same facts. */
public final class CalendarText {
    private CalendarText() {}

    /**
     * Order is logged, predicted, ovulation, fertile, and fertile is dropped when ovulation is
     * set. Returns a new mutable list, which describe relies on to insert the today label first.
     */
    public static List<String> tags(Context context, CalendarMonth.Cell cell) {
        List<String> out = new ArrayList<>();
        if (cell.isLogged()) {
            out.add(context.getString(R.string.calendar_mark_logged, cell.loggedDay));
        }
        if (cell.predicted) {
            out.add(context.getString(R.string.calendar_mark_predicted));
        }
        if (cell.ovulation) {
            out.add(context.getString(R.string.calendar_mark_ovulation));
        }
        if (cell.fertile && !cell.ovulation) {
            out.add(context.getString(R.string.calendar_mark_fertile));
        }
        return out;
    }

    /**
     * Out-of-month cells get an empty string. Otherwise the result combines the month and day, the
     * joined tags or the none label, and whether the day has a log.
     */
    public static String describe(Context context, CalendarMonth.Cell cell) {
        if (!cell.inMonth) {
            return "";
        }
        List<String> marks = tags(context, cell);
        if (cell.today) {
            marks.add(0, context.getString(R.string.calendar_today));
        }
        String mark = marks.isEmpty()
                ? context.getString(R.string.calendar_mark_none)
                : TextUtils.join(context.getString(R.string.calendar_tag_separator), marks);
        String log = context.getString(cell.hasLog ? R.string.calendar_a11y_has_log : R.string.calendar_a11y_no_log);
        return context.getString(R.string.calendar_a11y_cell, Dates.monthDay(context, cell.epochDay), mark, log);
    }
}
