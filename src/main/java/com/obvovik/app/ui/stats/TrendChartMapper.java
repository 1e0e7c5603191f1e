/*
 * Maps chart data to pixel positions inside a given rectangle: points are spaced evenly on the X
 * axis, and the Y range runs from one below the smallest value to one above the largest. A new
 * mapper is built for each draw, holding only the count, the range and the bounds.
 */
package com.obvovik.app.ui.stats;

import java.util.List;

/**
 * {@link TrendChartView} 的坐标映射器：把输入数据点数组映射到给定画布像素矩形。
 *
 * <p>从 View 子类里拆出来，让"min/max 怎么算、单点怎么居中、平均值怎么夹在范围里"
 * 这些逻辑能脱离 Canvas 单独测试。
 *
 * <p>离散等距 X 轴；Y 轴按值域自适应放大（min/max 各加 1 的上下余量）。两端边距由调用方给。
 */
public final class TrendChartMapper {

    private final int count;
    private final int low;
    private final int high;
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public TrendChartMapper(List<Integer> values, int average,
                            float left, float top, float right, float bottom) {
        // Seeding min and max with the average keeps the dashed average line inside the range. For
        // example, values [28, 30] with average 29 give low 27 and high 31.
        int min = average;
        int max = average;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        this.count = values.size();
        // ±1 的上下余量避免图上出现"压顶"的点，保证最值也落在绘图区内部。
        this.low = min - 1;
        this.high = max + 1;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** 映射到画布 X 坐标；单点居中，其他按 {@code (i / (n-1))} 均匀跨越绘图宽度。*/
    public float x(int index) {
        // With a single point there is no spacing to divide by, so the point goes to the middle.
        if (count <= 1) return (left + right) / 2f;
        return left + (right - left) * index / (count - 1);
    }

    /** 映射到画布 Y 坐标；值越大越靠上（坐标系原点在左上）。*/
    public float y(int value) {
        // Example with low 27 and high 31: value 27 maps to bottom, 31 to top, and 29 to halfway
        // between them. high minus low is at least 2, so the division never hits zero.
        return bottom - (bottom - top) * (value - low) / (high - low);
    }

    public int low() { return low; }
    public int high() { return high; }
}
