/*
 * Checks how CalendarMonth.build turns a year, a month, period records, a prediction, a set of
 * logged days and today into a flat list of day cells. It also checks the month index helpers and
 * how CalendarPeriodStrip joins neighbouring cells. Every date is passed as an epoch-day long made
 * by day(), and cell() finds a cell by that value so most checks don't depend on grid position.
 * Predictions come from PeriodPredictor.predict with 28 and 5 as its last two arguments.
 */
package com.obvovik.app.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.domain.PredictionResult;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** CalendarMonth's grid bounds and marks. */
public class CalendarMonthTest {

    /**
     * Converts a calendar date to days since 1970-01-01, the unit that Cell.epochDay and
     * PeriodRecord dates use here.
     */
    private static long day(int y, int m, int d) {
        return LocalDate.of(y, m, d).toEpochDay();
    }

    /**
     * Does a linear search and fails the test with an AssertionError instead of returning null
     * when the grid has no cell for that day.
     */
    private static CalendarMonth.Cell cell(List<CalendarMonth.Cell> cells, long epochDay) {
        for (CalendarMonth.Cell c : cells) if (c.epochDay == epochDay) return c;
        throw new AssertionError("no cell for " + epochDay);
    }

    @Test
    public void gridFillsWholeWeeksFromMonday() {
        // June 2026 starts on a Monday and ends on a Tuesday: five rows, the last one padded.
        List<CalendarMonth.Cell> cells = CalendarMonth.build(2026, 6, Collections.emptyList(),
                PeriodPredictor.predict(Collections.emptyList(), 28, 5), Collections.emptySet(), day(2026, 6, 10));
        // 35 cells make five rows of seven, and because June 1 is a Monday the grid has no leading
        // padding.
        assertEquals(35, cells.size());
        assertEquals(day(2026, 6, 1), cells.get(0).epochDay);
        // Index 29 is June 30, the last in-month cell, and index 30 is July 1, the first padding
        // cell.
        assertTrue(cells.get(29).inMonth);
        assertFalse(cells.get(30).inMonth);
        assertTrue(cell(cells, day(2026, 6, 10)).today);
        assertTrue(cell(cells, day(2026, 6, 11)).future);
    }

    @Test
    public void monthIndexBounds() {
        long today = day(2026, 11, 20);
        // With today in November 2026, the expected last reachable month is February 2027, three
        // months ahead.
        assertEquals(CalendarMonth.monthIndex(2026, 11), CalendarMonth.monthIndexOf(today));
        assertEquals(CalendarMonth.monthIndex(2027, 2), CalendarMonth.maxMonthIndex(today));
    }

    @Test
    public void periodsPredictionAndLogsAreMarked() {
        // Starts 28 days apart (May 2 and May 30), which gives the predictor one cycle to work
        // from.
        List<PeriodRecord> records = Arrays.asList(
                new PeriodRecord(day(2026, 5, 2), day(2026, 5, 6)),
                new PeriodRecord(day(2026, 5, 30), day(2026, 6, 3)));
        PredictionResult p = PeriodPredictor.predict(records, 28, 5);
        long today = day(2026, 6, 10);
        List<CalendarMonth.Cell> cells = CalendarMonth.build(2026, 6, records, p,
                Collections.singleton(day(2026, 6, 2)), today);

        CalendarMonth.Cell second = cell(cells, day(2026, 6, 2));
        // June 2 is the fourth day of the period that began May 30 (May 30, May 31, June 1, June
        // 2), so loggedDay counts from 1, and hasLog comes from the logged-day set.
        assertEquals(4, second.loggedDay);
        assertTrue(second.hasLog);
        // June 4 is after that period's June 3 end, so it is outside any record.
        assertFalse(cell(cells, day(2026, 6, 4)).isLogged());
        // Predicted, ovulation and fertile marks must start exactly on the prediction's dates, and
        // the day before each start must stay unmarked.
        assertTrue(cell(cells, p.nextStartDate).predicted);
        assertFalse(cell(cells, p.nextStartDate - 1).predicted);
        assertTrue(cell(cells, p.ovulationDate).ovulation);
        assertTrue(cell(cells, p.fertileStartDate).fertile);
        assertFalse(cell(cells, p.fertileStartDate - 1).fertile);
    }

    @Test
    public void stripJoinsOnlyConsecutiveDaysOfOnePeriod() {
        // Two records that touch, June 2 then June 3, yet stay separate periods.
        List<PeriodRecord> records = Arrays.asList(
                new PeriodRecord(day(2026, 6, 1), day(2026, 6, 2)),
                new PeriodRecord(day(2026, 6, 3), day(2026, 6, 4)));
        List<CalendarMonth.Cell> cells = CalendarMonth.build(2026, 6, records,
                PeriodPredictor.predict(Collections.emptyList(), 28, 5), Collections.emptySet(), day(2026, 6, 20));
        // The grid starts on June 1, so index i is June i+1. Cell 0 joins cell 1 within the first
        // record, cell 1 does not join June 3 because that day starts another record, cell 3 joins
        // June 3, and June 5 has no period, so its track is NONE.
        assertTrue(CalendarPeriodStrip.continuesNext(cells, 0));
        assertFalse(CalendarPeriodStrip.continuesNext(cells, 1));
        assertTrue(CalendarPeriodStrip.continuesPrevious(cells, 3));
        assertEquals(CalendarPeriodStrip.Track.NONE, CalendarPeriodStrip.track(cells.get(4)));
    }
}
