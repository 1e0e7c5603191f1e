/*
 * Builds the cells of one month grid, Monday first, in whole weeks: the days of the month plus the
 * neighbouring months' days that fill the first and last rows. Each cell carries the facts the grid,
 * the strip painter and CalendarText read: which day of a recorded period it is, whether it lies in
 * the predicted period, the fertile window or on the ovulation day, and whether it is today, in the
 * future or has a daily record. Month indices count year * 12 + (month - 1).
 */
package com.obvovik.app.ui.calendar;

import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.domain.PredictionResult;
import com.obvovik.app.ui.period.PeriodRules;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** 一个月的日历格：整周排列，周一开头，首尾用相邻月份的日期补齐。 */
public final class CalendarMonth {

    public static final int COLUMNS = 7;
    /** 最多可往后查看的月数（相对今天所在月）。 */
    static final int MAX_FUTURE_MONTHS = 3;

    private CalendarMonth() {}

    /** 日历中的一格。 */
    public static final class Cell {
        public final long epochDay;
        public final int dayOfMonth;
        public final boolean inMonth;
        /** 所在已记录经期的第几天（从 1 起）；不在经期内为 0。 */
        public final int loggedDay;
        public final boolean predicted;
        public final boolean ovulation;
        public final boolean fertile;
        public final boolean today;
        public final boolean future;
        public final boolean hasLog;

        Cell(long epochDay, int dayOfMonth, boolean inMonth, int loggedDay, boolean predicted,
                boolean ovulation, boolean fertile, boolean today, boolean future, boolean hasLog) {
            this.epochDay = epochDay;
            this.dayOfMonth = dayOfMonth;
            this.inMonth = inMonth;
            this.loggedDay = loggedDay;
            this.predicted = predicted;
            this.ovulation = ovulation;
            this.fertile = fertile;
            this.today = today;
            this.future = future;
            this.hasLog = hasLog;
        }

        public boolean isLogged() {
            return loggedDay > 0;
        }
    }

    public static int monthIndex(int year, int month) {
        return year * 12 + (month - 1);
    }

    public static int monthIndexOf(long epochDay) {
        LocalDate date = LocalDate.ofEpochDay(epochDay);
        return monthIndex(date.getYear(), date.getMonthValue());
    }

    /** 最晚可查看的月份：今天所在月往后 MAX_FUTURE_MONTHS 个月，足够看到下一次预测。 */
    public static int maxMonthIndex(long today) {
        return monthIndexOf(today) + MAX_FUTURE_MONTHS;
    }

    /**
     * Records mark logged days (an open-ended one through its effective end); a predictable
     * prediction marks its period, fertile window and ovulation day, a logged day never counting
     * as predicted.
     */
    public static List<Cell> build(int year, int month, List<PeriodRecord> records,
            PredictionResult prediction, Set<Long> logDays, long today) {
        LocalDate first = LocalDate.of(year, month, 1);
        long start = first.toEpochDay() - (first.getDayOfWeek().getValue() - 1);
        long last = first.plusMonths(1).toEpochDay() - 1;
        int count = (int) (last - start + 1);
        count = (count + COLUMNS - 1) / COLUMNS * COLUMNS;

        List<Cell> cells = new ArrayList<>(count);
        for (long day = start; day < start + count; day++) {
            LocalDate date = LocalDate.ofEpochDay(day);
            PeriodRecord period = PeriodRules.findContaining(records, day, today);
            int loggedDay = period == null ? 0 : (int) (day - period.startDate) + 1;
            boolean predictable = prediction != null && prediction.predictable;
            boolean predicted = predictable && period == null
                    && day >= prediction.nextStartDate && day <= prediction.nextEndDate;
            boolean ovulation = predictable && day == prediction.ovulationDate;
            boolean fertile = predictable
                    && day >= prediction.fertileStartDate && day <= prediction.fertileEndDate;
            cells.add(new Cell(day, date.getDayOfMonth(), date.getMonthValue() == month, loggedDay,
                    predicted, ovulation, fertile, day == today, day > today, logDays.contains(day)));
        }
        return cells;
    }
}
