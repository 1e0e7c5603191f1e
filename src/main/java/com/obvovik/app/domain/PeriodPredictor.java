/*
 * Predicts the next period from records ordered by start date, counting in whole days, since day
 * counts are added straight to startDate. Cycle lengths are the gaps between consecutive starts,
 * kept only within 15 to 60 days and limited to the latest six. Period lengths come from records
 * that have an end date. predict averages both, falling back to the supplied defaults, and derives
 * the next-start window, ovulation day and fertile window into a PredictionResult.
 */
package com.obvovik.app.domain;

import com.obvovik.app.data.entity.PeriodRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PeriodPredictor {

    public static final int IRREGULAR_SPREAD_DAYS = 7;
    public static final int MIN_VALID_CYCLE = 15;
    public static final int MAX_VALID_CYCLE = 60;
    public static final int MAX_RECENT = 6;
    public static final int OVULATION_DAYS_BEFORE_NEXT = 14;
    public static final int FERTILE_DAYS_BEFORE = 5;
    public static final int FERTILE_DAYS_AFTER = 1;

    private PeriodPredictor() {
    }

    /**
     * Assumes records are sorted ascending by startDate, because the last element is taken as the
     * latest start and gaps are measured between neighbours.
     */
    public static PredictionResult predict(List<PeriodRecord> records,
                                           int defaultCycleLength,
                                           int defaultPeriodLength) {
        if (records.isEmpty()) {
            return PredictionResult.none();
        }

        List<Integer> cycles = recentCycleLengths(records);
        // With a single record, or with no gap in the valid range, there are no cycles, so all
        // three cycle figures use defaultCycleLength and irregular comes out false.
        boolean estimated = cycles.isEmpty();
        int avgCycle = estimated ? defaultCycleLength : averageOf(cycles);
        int minCycle = estimated ? defaultCycleLength : Collections.min(cycles);
        int maxCycle = estimated ? defaultCycleLength : Collections.max(cycles);

        List<Integer> periodLengths = recentPeriodLengths(records);
        int avgPeriod = periodLengths.isEmpty() ? defaultPeriodLength : averageOf(periodLengths);

        long lastStart = records.get(records.size() - 1).startDate;
        // Example: lastStart is day 100 and cycles are 28, 30, 32. That gives avgCycle 30 and
        // nextStart 130, with a window of 128 to 132 and ovulation on 116. The fertile window is
        // 111 to 117, and with avgPeriod 5 the period ends on 134.
        long nextStart = lastStart + avgCycle;
        long ovulation = nextStart - OVULATION_DAYS_BEFORE_NEXT;

        return new PredictionResult(
                true,
                estimated,
                avgCycle,
                avgPeriod,
                cycles.size(),
                ignoredCycleCount(records),
                nextStart,
                lastStart + minCycle,
                lastStart + maxCycle,
                nextStart + avgPeriod - 1,
                ovulation,
                ovulation - FERTILE_DAYS_BEFORE,
                ovulation + FERTILE_DAYS_AFTER,
                maxCycle - minCycle > IRREGULAR_SPREAD_DAYS);
    }

    public static List<Integer> recentCycleLengths(List<PeriodRecord> records) {
        return lastN(validCycleLengths(records), MAX_RECENT);
    }

    public static List<Integer> recentPeriodLengths(List<PeriodRecord> records) {
        List<Integer> lengths = new ArrayList<Integer>();
        for (PeriodRecord record : records) {
            if (record.endDate != null) {
                // Both ends are counted, so start 10 and end 14 give 5 days.
                lengths.add((int) (record.endDate - record.startDate + 1));
            }
        }
        return lastN(lengths, MAX_RECENT);
    }

    public static int ignoredCycleCount(List<PeriodRecord> records) {
        // n records yield n-1 gaps; the result counts the gaps rejected by the range check across
        // the whole history, not just the recent six.
        int possible = Math.max(0, records.size() - 1);
        return possible - validCycleLengths(records).size();
    }

    public static int averageOf(List<Integer> values) {
        long sum = 0;
        for (int value : values) {
            sum += value;
        }
        // Rounds half up, so 28 and 29 average to 29. An empty list gives NaN, which rounds to 0,
        // so predict checks for empty lists first.
        return (int) Math.round(sum / (double) values.size());
    }

    private static List<Integer> validCycleLengths(List<PeriodRecord> records) {
        List<Integer> cycles = new ArrayList<Integer>();
        for (int i = 1; i < records.size(); i++) {
            int length = (int) (records.get(i).startDate - records.get(i - 1).startDate);
            if (length >= MIN_VALID_CYCLE && length <= MAX_VALID_CYCLE) {
                cycles.add(length);
            }
        }
        return cycles;
    }

    private static List<Integer> lastN(List<Integer> values, int max) {
        int from = Math.max(0, values.size() - max);
        // Copies the tail, so the returned list is independent of the list it was cut from.
        return new ArrayList<Integer>(values.subList(from, values.size()));
    }
}
