/*
 * Turns a list of period records into one immutable snapshot for the stats page: record count,
 * recent cycle and period lengths, their averages and the count of ignored cycles. All the numbers
 * come from PeriodPredictor. The page reads the visibility rules from here through isPageEmpty,
 * hasCycleChart and hasPeriodChart.
 */
package com.obvovik.app.ui.stats;

import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.domain.PeriodPredictor;

import java.util.Collections;
import java.util.List;

/**
 * 统计页的数据快照：把一组经期记录折算成页面所需的"概览 + 两条走势"。
 *
 * 把"该显示哪个页面状态、图需不需要画、平均数怎么算"的判断收拢到一处。
 *
 * 平均周期与周期图用的是同一个 {@link #cycleLengths}，不会互相矛盾。
 */
public final class StatsData {

    /**
     * 画趋势图所需的最少数据点数。少于此数改为提示。
     */
    public static final int MIN_CHART_POINTS = 2;

    /** 页面总开关：没任何记录就整页「空」；否则按各自点数走图或提示。*/
    public final int recordCount;

    /**
     * Recent cycle lengths from PeriodPredictor.recentCycleLengths, in the order that method
     * returns them; the chart plots them in this order.
     */
    public final List<Integer> cycleLengths;
    public final List<Integer> periodLengths;

    /** {@code <= 0} 表示"暂无样本"，由展示层换成「—」。*/
    public final int averageCycle;
    public final int averagePeriod;

    /**
     * Cycles that PeriodPredictor.ignoredCycleCount counts as left out; the page shows a hint only
     * when this is above zero.
     */
    public final int ignoredCount;

    private StatsData(int recordCount,
                      List<Integer> cycleLengths,
                      List<Integer> periodLengths,
                      int averageCycle,
                      int averagePeriod,
                      int ignoredCount) {
        this.recordCount = recordCount;
        // Wrapped, not copied: fields cannot be changed through this object, but the lists passed
        // in stay shared.
        this.cycleLengths = Collections.unmodifiableList(cycleLengths);
        this.periodLengths = Collections.unmodifiableList(periodLengths);
        this.averageCycle = averageCycle;
        this.averagePeriod = averagePeriod;
        this.ignoredCount = ignoredCount;
    }

    /**
     * 由经期记录列表折算统计数据，口径来自 {@link PeriodPredictor}。
     */
    public static StatsData from(List<PeriodRecord> records) {
        List<Integer> cycles = PeriodPredictor.recentCycleLengths(records);
        List<Integer> periodLens = PeriodPredictor.recentPeriodLengths(records);

        // The cycle average needs the same two points as the chart, while the period average needs
        // only one. For example, with one 28-day cycle and one 5-day period, averageCycle is 0
        // (shown as the none text) and averagePeriod is 5.
        int avgCycle = cycles.size() < MIN_CHART_POINTS
                ? 0 : PeriodPredictor.averageOf(cycles);
        int avgPeriod = periodLens.isEmpty()
                ? 0 : PeriodPredictor.averageOf(periodLens);

        return new StatsData(records.size(), cycles, periodLens, avgCycle, avgPeriod,
                PeriodPredictor.ignoredCycleCount(records));
    }

    /** 是否没有任何记录 — 决定整页走「空」态。*/
    public boolean isPageEmpty() {
        return recordCount == 0;
    }

    /** 周期走势点数够不够画图；不够就走提示。*/
    public boolean hasCycleChart() {
        return cycleLengths.size() >= MIN_CHART_POINTS;
    }

    /** 经期长度走势点数够不够画图；不够就走提示。*/
    public boolean hasPeriodChart() {
        return periodLengths.size() >= MIN_CHART_POINTS;
    }
}
