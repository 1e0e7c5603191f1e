/*
 * Immutable holder for one prediction, with dates as longs in the same day units as the records.
 * Its constructor and none() are package-private, so results are built only within this package.
 */
package com.obvovik.app.domain;

public final class PredictionResult {
    /**
     * predict sets this true; none() sets it false and zeroes every other field, so those fields
     * carry no meaning then.
     */
    public final boolean predictable;
    /**
     * True when no valid cycle gap existed and the cycle figures are the caller's default.
     */
    public final boolean estimated;
    public final int averageCycleLength;
    public final int averagePeriodLength;
    /**
     * Number of valid gaps actually averaged, at most six.
     */
    public final int cycleCount;
    public final int ignoredCycleCount;
    public final long nextStartDate;
    public final long earliestNextStartDate;
    public final long latestNextStartDate;
    public final long nextEndDate;
    public final long ovulationDate;
    public final long fertileStartDate;
    public final long fertileEndDate;
    /**
     * Set when the longest and shortest recent cycles differ by more than seven days.
     */
    public final boolean irregular;

    PredictionResult(boolean predictable,
                     boolean estimated,
                     int averageCycleLength,
                     int averagePeriodLength,
                     int cycleCount,
                     int ignoredCycleCount,
                     long nextStartDate,
                     long earliestNextStartDate,
                     long latestNextStartDate,
                     long nextEndDate,
                     long ovulationDate,
                     long fertileStartDate,
                     long fertileEndDate,
                     boolean irregular) {
        this.predictable = predictable;
        this.estimated = estimated;
        this.averageCycleLength = averageCycleLength;
        this.averagePeriodLength = averagePeriodLength;
        this.cycleCount = cycleCount;
        this.ignoredCycleCount = ignoredCycleCount;
        this.nextStartDate = nextStartDate;
        this.earliestNextStartDate = earliestNextStartDate;
        this.latestNextStartDate = latestNextStartDate;
        this.nextEndDate = nextEndDate;
        this.ovulationDate = ovulationDate;
        this.fertileStartDate = fertileStartDate;
        this.fertileEndDate = fertileEndDate;
        this.irregular = irregular;
    }

    static PredictionResult none() {
        return new PredictionResult(false, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
    }
}
