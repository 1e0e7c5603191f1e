/*
 * Converts a home status into the number of filled dial segments, from 0 up to cycleLength; a
 * non-positive cycleLength gives 0.
 */
package com.obvovik.app.ui.home;

public final class CycleDialProgress {

    private CycleDialProgress() {}

    public static int completedSegments(HomeStatus status, int cycleLength) {
        if (cycleLength <= 0) return 0;
        switch (status.kind) {
            case EMPTY:
                return 0;
            case ONGOING:
                // Day n of an ongoing period fills n segments, capped at the cycle length.
                return Math.min(status.ongoingDay, cycleLength);
            case UPCOMING:
                // With a 28-day cycle and 5 days left, 28 - 5 + 1 = 24 segments are filled; more
                // days left than the cycle has clamps to 0.
                return Math.max(0, cycleLength - status.days + 1);
            case DUE_TODAY:
            case OVERDUE:
                // No position inside the current cycle has been inferred; do not
                // make the cursor advance rapidly or loop.
                return cycleLength;
            default:
                throw new AssertionError(status.kind);
        }
    }
}
