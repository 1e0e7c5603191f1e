/*
 * Decides which band a grid cell belongs to and whether the band runs on into its neighbours.
 * A logged day outranks a predicted one, which outranks the fertile window (the ovulation day lies
 * in it). Logged days join only while they are consecutive days of one recorded period, so two
 * periods that touch still show as two bands.
 */
package com.obvovik.app.ui.calendar;

import java.util.List;

/** 日历格背后的经期色带：每格属于哪条色带，以及是否与相邻格相连。 */
final class CalendarPeriodStrip {

    enum Track { NONE, LOGGED, PREDICTED, FERTILE }

    private CalendarPeriodStrip() {}

    static Track track(CalendarMonth.Cell cell) {
        if (cell.isLogged()) return Track.LOGGED;
        if (cell.predicted) return Track.PREDICTED;
        if (cell.fertile || cell.ovulation) return Track.FERTILE;
        return Track.NONE;
    }

    /** Whether the band of cell {@code i} carries on into cell {@code i + 1}. */
    static boolean continuesNext(List<CalendarMonth.Cell> cells, int i) {
        if (i < 0 || i + 1 >= cells.size()) return false;
        CalendarMonth.Cell a = cells.get(i);
        CalendarMonth.Cell b = cells.get(i + 1);
        Track t = track(a);
        if (t == Track.NONE || track(b) != t) return false;
        return t != Track.LOGGED || b.loggedDay == a.loggedDay + 1;
    }

    /** Whether the band of cell {@code i} carries on from cell {@code i - 1}. */
    static boolean continuesPrevious(List<CalendarMonth.Cell> cells, int i) {
        return continuesNext(cells, i - 1);
    }
}
