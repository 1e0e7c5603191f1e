/*
 * Draws a trend line chart: a baseline, a dashed line for the average, a line through the values,
 * and a dot with a number label on each value. setData stores a copy of the values and the average
 * and asks for a redraw. onDraw turns the view size into padded bounds and uses a TrendChartMapper
 * to place every element. Paints and the path are created once and reused on every draw. The chart
 * has a fixed default height and takes its width from the parent.
 */
package com.obvovik.app.ui.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvovik.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 轻量趋势折线图（离散等距 X 轴，值轴自适应）：横轴是第几次记录，
 * 纵轴是当次的天数；另有一条虚线是「平均值」参考线。
 */
public class TrendChartView extends View {

    /**
     * Sizes are in dp (and sp for labels) and are multiplied by the screen density at use.
     */
    private static final float HEIGHT_DP = 180f;
    private static final float PADDING_H_DP = 24f;
    private static final float PADDING_TOP_DP = 28f;
    private static final float PADDING_BOTTOM_DP = 12f;
    private static final float POINT_RADIUS_DP = 4f;
    private static final float LABEL_SIZE_SP = 12f;
    private static final float LABEL_GAP_DP = 10f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint averagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Starts empty, so nothing is drawn before the first setData.
     */
    private List<Integer> values = Collections.emptyList();
    private int average;

    /**
     * Read once in the constructor; all dp sizes are converted with this value.
     */
    private final float density;

    public TrendChartView(Context context) {
        this(context, null);
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        int lineColor = ContextCompat.getColor(context, R.color.rose_primary);
        int axisColor = ContextCompat.getColor(context, R.color.divider);
        int averageColor = ContextCompat.getColor(context, R.color.text_tertiary);
        int labelColor = ContextCompat.getColor(context, R.color.text_primary);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);

        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(lineColor);

        pointHaloPaint.setStyle(Paint.Style.STROKE);
        pointHaloPaint.setStrokeWidth(1.5f * density);
        pointHaloPaint.setColor(lineColor);

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1 * density);
        axisPaint.setColor(axisColor);

        averagePaint.setStyle(Paint.Style.STROKE);
        averagePaint.setStrokeWidth(1.5f * density);
        averagePaint.setColor(averageColor);
        float[] dash = new float[]{6 * density, 4 * density};
        averagePaint.setPathEffect(new DashPathEffect(dash, 0f));

        textPaint.setColor(labelColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                LABEL_SIZE_SP, context.getResources().getDisplayMetrics()));

        // 声明为重要的无障碍节点，让 TalkBack 读出图的内容描述。
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public void setData(List<Integer> newValues, int newAverage) {
        // Copies the list, so later changes to the caller's list do not affect the chart.
        this.values = new ArrayList<>(newValues);
        this.average = newAverage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes entirely from the parent's spec. Height asks for 180dp, unless the spec
        // fixes it or limits it to less.
        int w = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without values, not even the baseline or the average line.
        if (values.isEmpty()) return;

        float left = PADDING_H_DP * density;
        float right = getWidth() - PADDING_H_DP * density;
        float top = PADDING_TOP_DP * density;
        float bottom = getHeight() - PADDING_BOTTOM_DP * density;

        // Built on each draw from the current size, so the chart follows size changes with no
        // extra state.
        TrendChartMapper mapper = new TrendChartMapper(values, average, left, top, right, bottom);

        // 底部基线
        canvas.drawLine(0, bottom, getWidth(), bottom, axisPaint);

        // 平均线（虚线）
        float avgY = mapper.y(average);
        canvas.drawLine(left, avgY, right, avgY, averagePaint);

        // 折线
        path.reset();
        // One path joins all points in order: the first point starts it and each later point adds
        // a segment.
        for (int i = 0; i < values.size(); i++) {
            float x = mapper.x(i);
            float y = mapper.y(values.get(i));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, linePaint);

        // 点 + 数字标注
        for (int i = 0; i < values.size(); i++) {
            float x = mapper.x(i);
            float y = mapper.y(values.get(i));
            // The halo ring is 1.5 times the dot radius and is drawn first, then the filled dot on
            // top of it.
            canvas.drawCircle(x, y, POINT_RADIUS_DP * density * 1.5f, pointHaloPaint);
            canvas.drawCircle(x, y, POINT_RADIUS_DP * density, pointPaint);
            // The label is centred on the point horizontally; its baseline sits LABEL_GAP_DP above
            // the point's centre.
            canvas.drawText(String.valueOf(values.get(i)), x, y - LABEL_GAP_DP * density, textPaint);
        }
    }
}
