/*
 * Draws an elliptical cycle dial behind its first child: a filled, outlined face ringed by one
 * tick per cycle day, with completed days as short dashes and a dot on the latest one. setStatus
 * stores the tick total and the completed count, then requests a redraw. onMeasure sizes the
 * ellipse so the child fits inside the ring, and onDraw relies on the dialWidth set by that
 * measure pass. With zero ticks it draws three faint colored arcs instead.
 */
package com.obvovik.app.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.obvovik.app.R;

public final class CycleDialView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF face = new RectF();
    private final float dp;
    private final int faceColor;
    private final int outlineColor;
    private final int cursorColor;
    private final int[] tickColors;
    private int total;
    private int completed;
    private int dialWidth;

    public CycleDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the dial would never paint.
        setWillNotDraw(false);
        dp = getResources().getDisplayMetrics().density;
        faceColor = ContextCompat.getColor(context, R.color.home_dial_face);
        outlineColor = ContextCompat.getColor(context, R.color.divider);
        cursorColor = ContextCompat.getColor(context, R.color.cal_today);
        tickColors = new int[] {
                ContextCompat.getColor(context, R.color.rose_primary),
                ContextCompat.getColor(context, R.color.home_dial_apricot),
                ContextCompat.getColor(context, R.color.home_dial_mauve)};
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStatus(HomeStatus status, int cycleLength) {
        // EMPTY forces zero ticks, which selects the placeholder arcs in onDraw; the helper then
        // also returns 0 completed.
        total = status.kind == HomeStatus.Kind.EMPTY ? 0 : Math.max(0, cycleLength);
        completed = CycleDialProgress.completedSegments(status, total);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size the dial so the first child fits inside the ring; when the child is
        // wide relative to the dial, the ellipse grows taller to keep it clear of
        // the narrowing sides.
        View value = getChildAt(0);
        int contentWidth = value.getMeasuredWidth();
        int contentHeight = value.getMeasuredHeight();
        float ringWidth = 18f * dp;
        // The child's diagonal plus a ring on each side: for a 120×40 child at density 1,
        // ceil(126.5 + 36) = 163.
        int targetDiameter = (int) Math.ceil(
                Math.hypot(contentWidth, contentHeight) + ringWidth * 2f);
        dialWidth = Math.min(getMeasuredWidth(),
                Math.max(getMinimumHeight(), targetDiameter));
        // How far across the inner width the child reaches, capped at 0.98 so the square root
        // below stays positive; max(1f, …) avoids a zero or negative divisor. Continuing the
        // example, 120 / 127 ≈ 0.945 gives 40 / 0.327 ≈ 122, so the height is about 159 and the
        // final height is max(163, 159) = 163.
        double wallCosine = Math.min(0.98,
                contentWidth / Math.max(1f, dialWidth - ringWidth * 2f));
        double semiHeight = contentHeight / Math.sqrt(1.0 - wallCosine * wallCosine);
        int height = (int) Math.ceil(semiHeight + ringWidth * 2f);
        setMeasuredDimension(getMeasuredWidth(),
                resolveSize(Math.max(dialWidth, height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float halfWidth = dialWidth / 2f;
        float halfHeight = getHeight() / 2f;
        float inset = 16f * dp;
        face.set(centerX - halfWidth + inset,
                centerY - halfHeight + inset,
                centerX + halfWidth - inset,
                centerY + halfHeight - inset);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(faceColor);
        canvas.drawOval(face, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(outlineColor);
        canvas.drawOval(face, paint);

        // Zero ticks: three translucent 112° arcs just outside the face, starting at -86°, 34° and
        // 154°, with 8° gaps between them.
        if (total == 0) {
            face.inset(-6f * dp, -6f * dp);
            paint.setStrokeWidth(1.5f * dp);
            for (int segment = 0; segment < tickColors.length; segment++) {
                paint.setColor(tickColors[segment]);
                paint.setAlpha(150);
                canvas.drawArc(face, segment * 120 - 86, 112, false, paint);
            }
            return;
        }

        for (int i = 0; i < total; i++) {
            // Tick 0 sits at the top and ticks run clockwise, since screen y grows downward.
            double angle = -Math.PI / 2.0 + 2.0 * Math.PI * i / total;
            float cosAngle = (float) Math.cos(angle);
            float sinAngle = (float) Math.sin(angle);
            float tickCenterX = centerX + (halfWidth - 8f * dp) * cosAngle;
            float tickCenterY = centerY + (halfHeight - 8f * dp) * sinAngle;
            // Splits the ticks into three color bands: with 28 ticks, ticks 0–9 use the first
            // color, 10–18 the second and 19–27 the third.
            paint.setColor(tickColors[tickColors.length * i / total]);
            if (i < completed) {
                paint.setStrokeWidth(3f * dp);
                canvas.drawLine(tickCenterX - cosAngle * 3f * dp,
                        tickCenterY - sinAngle * 3f * dp,
                        tickCenterX + cosAngle * 3f * dp,
                        tickCenterY + sinAngle * 3f * dp,
                        paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.25f * dp);
                canvas.drawCircle(tickCenterX, tickCenterY, 2.1f * dp, paint);
            }
            // The cursor dot sits 2dp from the edge, outside the tick row, beside the last
            // completed tick; with 0 completed no dot is drawn.
            if (i == completed - 1) {
                paint.setColor(cursorColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX + (halfWidth - 2f * dp) * cosAngle,
                        centerY + (halfHeight - 2f * dp) * sinAngle,
                        2f * dp, paint);
            }
        }
    }
}
