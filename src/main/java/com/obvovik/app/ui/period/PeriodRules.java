/*
 * Static checks over lists of period records, where days are long values whose differences count
 * days. effectiveEnd is the core: it turns an open-ended record into a concrete last day, and
 * findContaining and findOverlap measure spans through it. The list searches pick either the first
 * or the last match in list order, so with unsorted or overlapping input the record returned
 * depends on that order.
 */
package com.obvovik.app.ui.period;

import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.domain.PeriodPredictor;

import java.util.List;

/**
 * Pure period rules: which record a day belongs to, the open-ended period, default
 * backfill end days, and overlap detection. Every function takes an explicit
 * {@code today}, so the results are deterministic.
 */
public final class PeriodRules {

    /** An open-ended period started at most this many days ago counts as running until today. */
    public static final int ONGOING_MAX_DAYS = 14;

    /** A backfill starting more than this many days ago must be given an end day. */
    public static final int BACKFILL_REQUIRE_END_DAYS = 14;

    /**
     * Holds only static members and cannot be instantiated.
     */
    private PeriodRules() {}

    /**
     * The end day a record is treated as having. A bounded record uses its real end; an
     * open-ended one started at most {@link #ONGOING_MAX_DAYS} ago ends today (or on its
     * start day, if that is later); an older open-ended one ends on its start day.
     */
    public static long effectiveEnd(PeriodRecord period, long today) {
        // Example with start 100: today 110 gives 110, today 120 gives 100 because 20 > 14, and a
        // future start of 105 with today 100 gives 105 through max.
        if (period.endDate != null) return period.endDate;
        long daysSinceStart = today - period.startDate;
        return daysSinceStart <= ONGOING_MAX_DAYS ? Math.max(today, period.startDate) : period.startDate;
    }

    /** The period that {@code day} falls in (open-ended spans included), or {@code null}. */
    public static PeriodRecord findContaining(List<PeriodRecord> periods, long day, long today) {
        for (PeriodRecord p : periods) {
            // Both ends are inclusive, so a day equal to the start or to the effective end is
            // inside the period.
            if (day >= p.startDate && day <= effectiveEnd(p, today)) return p;
        }
        return null;
    }

    /** The open-ended period nearest the end of the list, or {@code null}. */
    public static PeriodRecord findOpenEnded(List<PeriodRecord> periods) {
        // The scan runs from the back, so when several records lack an end, the one latest in the
        // list wins.
        for (int i = periods.size() - 1; i >= 0; i--) {
            if (periods.get(i).endDate == null) return periods.get(i);
        }
        return null;
    }

    /** The last period in list order that started strictly before {@code day}, or {@code null}. */
    public static PeriodRecord findPreviousStart(List<PeriodRecord> periods, long day) {
        PeriodRecord best = null;
        for (PeriodRecord p : periods) {
            // The later match in list order wins, so this finds the latest earlier start only when
            // the list is sorted by start.
            if (p.startDate < day) best = p;
        }
        return best;
    }

    /** Days since the previous period's start when that is under 15; else {@code -1}. */
    public static int shortGapDays(List<PeriodRecord> periods, long day) {
        PeriodRecord previous = findPreviousStart(periods, day);
        if (previous == null) return -1;
        // Example with previous start 100: day 114 gives 14, day 115 gives -1, and a day equal to
        // 100 never counts because the search needs a strictly earlier start.
        long gap = day - previous.startDate;
        return gap < PeriodPredictor.MIN_VALID_CYCLE ? (int) gap : -1;
    }

    /** The first other period (id != {@code excludeId}) whose span overlaps {@code [start, end]}, or {@code null}. */
    public static PeriodRecord findOverlap(List<PeriodRecord> periods, long excludeId,
                                           long start, Long end, long today) {
        // A candidate without an end spans what effectiveEnd will later give it.
        long newEnd = end != null ? end : effectiveEnd(new PeriodRecord(start, null), today);
        for (PeriodRecord p : periods) {
            // Records with the excluded id are skipped entirely.
            if (p.id == excludeId) continue;
            long pEnd = effectiveEnd(p, today);
            // Inclusive interval test: [100,104] overlaps a period spanning [104,108] because both
            // contain day 104.
            if (start <= pEnd && newEnd >= p.startDate) return p;
        }
        return null;
    }

    /** Default backfill end: {@code min(start + defaultPeriodLen − 1, today)}. */
    public static long defaultBackfillEnd(long start, int defaultPeriodLen, long today) {
        // Example with start 100 and length 5: the result is 104, or today if today is earlier,
        // say 102.
        return Math.min(start + (defaultPeriodLen - 1), today);
    }

    /** An end day is required only when the start is more than 14 days ago; otherwise it can be left for later. */
    public static boolean mustFillEnd(long start, long today) {
        // Example with today 120: a start of 106 is 14 days back and stays optional, while 105 is
        // 15 days back and requires an end.
        return today - start > BACKFILL_REQUIRE_END_DAYS;
    }
}
