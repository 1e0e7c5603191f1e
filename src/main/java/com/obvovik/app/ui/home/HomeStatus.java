/*
 * Classifies the home screen from the latest record and the prediction, checking in order. No
 * records or an unpredictable result gives EMPTY, and a recent open record gives ONGOING.
 * Otherwise the sign of the days to the predicted start chooses UPCOMING, DUE_TODAY or OVERDUE.
 */
package com.obvovik.app.ui.home;

import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.domain.PredictionResult;

import java.util.List;

/**
 * The home-status state machine. All epochDay arithmetic, has no Android dependencies.
 *
 * <p>Thresholds are defined here: an open period started ≤ 14 days ago is treated as
 * ongoing, > 14 days as missing its end date; ongoing day ≥ 10 shows a long-ongoing hint.
 */
public final class HomeStatus {

    public enum Kind { EMPTY, ONGOING, UPCOMING, DUE_TODAY, OVERDUE }

    /** If the last period is not closed and is within this many days, treat as ongoing. */
    public static final int ONGOING_MAX_DAYS = 14;
    /** From this day inside an ongoing period, show a long-ongoing hint (prompt only, no action). */
    public static final int LONG_ONGOING_FROM_DAY = 10;

    public final Kind kind;
    /** ONGOING: day n within this episode (start = 1). */
    public final int ongoingDay;
    /** UPCOMING: days until the predicted start; OVERDUE: days past it. */
    public final int days;
    /** ONGOING: the open-ended record itself. */
    public final PeriodRecord ongoingRecord;
    /** Last period started more than 14 days ago and has no end date: prompt to fill it in. */
    public final boolean missingEnd;

    private HomeStatus(Kind kind, int ongoingDay, int days,
                       PeriodRecord ongoingRecord, boolean missingEnd) {
        this.kind = kind;
        this.ongoingDay = ongoingDay;
        this.days = days;
        this.ongoingRecord = ongoingRecord;
        this.missingEnd = missingEnd;
    }

    /**
     * @param records occurred periods, sorted ascending; the last one is the latest.
     */
    public static HomeStatus compute(List<PeriodRecord> records,
                                     PredictionResult pred, long today) {
        // Records that are present still count as EMPTY when the prediction is unpredictable.
        if (records.isEmpty() || !pred.predictable) {
            return new HomeStatus(Kind.EMPTY, 0, 0, null, false);
        }
        PeriodRecord last = records.get(records.size() - 1);
        boolean open = last.endDate == null;
        // Negative when the latest start lies after today; such an open record is neither ongoing
        // nor missing its end.
        long startedAgo = today - last.startDate;

        if (open && startedAgo >= 0 && startedAgo <= ONGOING_MAX_DAYS) {
            // Day numbers start at 1: a period that started 3 days ago is on day 4, and day 15 is
            // the last ongoing day.
            return new HomeStatus(Kind.ONGOING,
                    (int) startedAgo + 1, 0, last, false);
        }
        boolean missingEnd = open && startedAgo > ONGOING_MAX_DAYS;

        // A next start 5 days ahead gives UPCOMING 5, today gives DUE_TODAY, and 2 days back gives
        // OVERDUE with days = 2; missingEnd is carried on all three.
        long days = pred.nextStartDate - today;
        if (days > 0) {
            return new HomeStatus(Kind.UPCOMING, 0, (int) days, null, missingEnd);
        } else if (days == 0) {
            return new HomeStatus(Kind.DUE_TODAY, 0, 0, null, missingEnd);
        } else {
            return new HomeStatus(Kind.OVERDUE, 0, (int) -days, null, missingEnd);
        }
    }
}
