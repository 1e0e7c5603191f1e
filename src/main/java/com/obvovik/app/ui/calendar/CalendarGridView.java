/*
 * Draws a month of CalendarMonth cells in a seven-column grid: the period bands through
 * CalendarStripPainter, then each day number with its marks (today ring, ovulation dot, selection
 * outline, a small dot for a daily record). A tap on an in-month cell selects it and reports it to
 * the listener; a horizontal fling reports +1 (towards the left, next month) or -1 (previous
 * month). Each in-month cell is exposed to accessibility services with CalendarText.describe.
 */
package com.obvovik.app.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.obvovik.app.R;

import java.util.ArrayList;
import java.util.List;

/** 月历网格：绘制日历格与经期色带，点击选中日期，左右滑动切换月份。 */
public class CalendarGridView extends View {

    /**
     * onCellClick fires only for in-month cells; both callbacks are skipped while no listener is
     * set.
     */
    public interface Listener {
        void onCellClick(CalendarMonth.Cell cell);

        void onSwipe(int direction);
    }

    private static final int COLUMNS = CalendarMonth.COLUMNS;

    /**
     * Multiplies every dp size below: 48 dp rows, 22 dp from row top to day centre, ring and dot
     * sizes.
     */
    private final float density;
    private final float cellHeight;
    /**
     * Holds band geometry that must be rebuilt whenever the cells or the width change, which
     * setCells and onSizeChanged do.
     */
    private final CalendarStripPainter strips;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textPrimary;
    private final int textMuted;
    private final int onLogged;
    private final int todayColor;
    private final int ovulationColor;
    private final int onOvulation;
    private final GestureDetector gestures;
    private final CellAccess access;

    /**
     * A cell's index is both its grid position (row i / 7, column i % 7) and its accessibility
     * node id.
     */
    private List<CalendarMonth.Cell> cells = new ArrayList<>();
    /**
     * Long.MIN_VALUE matches no cell's epochDay, so nothing is outlined until a date is set.
     */
    private long selectedDate = Long.MIN_VALUE;
    private Listener listener;

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        cellHeight = 48f * density;
        strips = new CalendarStripPainter(context, density);
        textPrimary = ContextCompat.getColor(context, R.color.text_primary);
        textMuted = ContextCompat.getColor(context, R.color.text_tertiary);
        onLogged = ContextCompat.getColor(context, R.color.cal_on_period_logged);
        todayColor = ContextCompat.getColor(context, R.color.cal_today);
        ovulationColor = ContextCompat.getColor(context, R.color.cal_ovulation);
        onOvulation = ContextCompat.getColor(context, R.color.cal_on_ovulation);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(15f * getResources().getDisplayMetrics().scaledDensity);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true on down makes onTouchEvent claim the gesture, so the detector goes on
            // to receive the up and fling events.
            @Override public boolean onDown(@NonNull MotionEvent e) {
                return true;
            }

            @Override public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return pick(cellAt(e.getX(), e.getY()));
            }

            @Override public boolean onFling(MotionEvent down, @NonNull MotionEvent up, float vx, float vy) {
                // Only a mostly horizontal fling counts: vx = -1200, vy = 300 reports 1, while vx
                // = 200, vy = 900 returns false.
                if (listener == null || Math.abs(vx) <= Math.abs(vy)) return false;
                listener.onSwipe(vx < 0 ? 1 : -1);
                return true;
            }
        });
        access = new CellAccess();
        ViewCompat.setAccessibilityDelegate(this, access);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedDate(long epochDay) {
        selectedDate = epochDay;
        invalidate();
    }

    public void setCells(List<CalendarMonth.Cell> cells) {
        // Compared before the list is replaced; only a change in cell count can change the row
        // count and so the height.
        boolean resized = cells.size() != this.cells.size();
        this.cells = cells;
        // getWidth() is 0 before the first layout; onSizeChanged rebuilds once the real width is
        // known.
        strips.rebuild(cells, getWidth(), cellHeight, COLUMNS);
        // Marks the virtual nodes stale so accessibility services query them again.
        access.invalidateRoot();
        if (resized) requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are the cell count rounded up to whole weeks, at least one: 35 cells give 5 rows,
        // 42 give 6, an empty list 1.
        int rows = Math.max(1, (cells.size() + COLUMNS - 1) / COLUMNS);
        // Width is whatever the parent offers; height is rows times 48 dp rounded up, then fitted
        // to the spec by resolveSize.
        setMeasuredDimension(width, resolveSize((int) Math.ceil(rows * cellHeight), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        strips.rebuild(cells, w, cellHeight, COLUMNS);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Bands first, so circles and numbers are drawn over them.
        strips.draw(canvas);
        float cellW = getWidth() / (float) COLUMNS;
        // 16 dp unless the column is narrow: at density 2 and a 420 px width, cellW is 60 and the
        // radius is 25 px instead of 32.
        float radius = Math.min(16f * density, cellW / 2.4f);
        for (int i = 0; i < cells.size(); i++) {
            CalendarMonth.Cell cell = cells.get(i);
            float cx = (i % COLUMNS + 0.5f) * cellW;
            // i / COLUMNS is integer division giving the row; the day centre sits 22 dp below the
            // row top.
            float cy = (i / COLUMNS) * cellHeight + 22f * density;
            int color = cell.isLogged() ? onLogged : textPrimary;
            if (cell.ovulation) {
                mark.setStyle(Paint.Style.FILL);
                mark.setColor(ovulationColor);
                canvas.drawCircle(cx, cy, radius, mark);
                // On the filled ovulation circle the number takes the contrast colour, overriding
                // the logged colour.
                color = onOvulation;
            }
            // Today gets a 2 dp ring in the today colour and wins when it is also selected;
            // another selected day gets a 1 dp ring in the primary text colour.
            if (cell.today || cell.epochDay == selectedDate) {
                mark.setStyle(Paint.Style.STROKE);
                mark.setStrokeWidth((cell.today ? 2f : 1f) * density);
                mark.setColor(cell.today ? todayColor : textPrimary);
                canvas.drawCircle(cx, cy, radius, mark);
            }
            if (cell.hasLog) {
                mark.setStyle(Paint.Style.FILL);
                mark.setColor(todayColor);
                // The daily-record dot sits 4 dp below the circle's bottom edge.
                canvas.drawCircle(cx, cy + radius + 4f * density, 2f * density, mark);
            }
            // Days of neighbouring months keep their colour, blended 60% toward the muted text
            // colour.
            text.setColor(cell.inMonth ? color : ColorUtils.blendARGB(color, textMuted, 0.6f));
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centres the digits on cy.
            canvas.drawText(String.valueOf(cell.dayOfMonth), cx, cy - (text.descent() + text.ascent()) / 2f, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View's own handling runs only when the detector did not consume the event.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover goes to the helper first so explore-by-touch can focus single cells.
        return access.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    /** The index of the cell under (x, y), or -1. */
    private int cellAt(float x, float y) {
        // Points left of, above or right of the view, or any point before it has width, hit no
        // cell; points below the last row fail the size check below.
        if (getWidth() <= 0 || x < 0 || y < 0 || x >= getWidth()) return -1;
        // With width 700 and cellHeight 96, a touch at (350, 100) is row 1, column 3, index 10.
        int index = (int) (y / cellHeight) * COLUMNS + (int) (x / (getWidth() / (float) COLUMNS));
        return index < cells.size() ? index : -1;
    }

    /** Selects an in-month cell and reports it; other cells are ignored. */
    private boolean pick(int index) {
        // Out-of-month cells change no selection and reach no listener; the false return leaves
        // the tap unhandled.
        if (index < 0 || !cells.get(index).inMonth) return false;
        CalendarMonth.Cell cell = cells.get(index);
        // The selection is set and redrawn before the listener is told.
        setSelectedDate(cell.epochDay);
        if (listener != null) listener.onCellClick(cell);
        return true;
    }

    /** One virtual accessibility node per in-month cell. */
    private final class CellAccess extends ExploreByTouchHelper {
        CellAccess() {
            super(CalendarGridView.this);
        }

        @Override protected int getVirtualViewAt(float x, float y) {
            int index = cellAt(x, y);
            // Out-of-month cells get no node, matching getVisibleVirtualViews.
            return index >= 0 && cells.get(index).inMonth ? index : INVALID_ID;
        }

        @Override protected void getVisibleVirtualViews(List<Integer> ids) {
            for (int i = 0; i < cells.size(); i++) {
                if (cells.get(i).inMonth) ids.add(i);
            }
        }

        @Override protected void onPopulateNodeForVirtualView(int id, @NonNull AccessibilityNodeInfoCompat node) {
            float cellW = getWidth() / (float) COLUMNS;
            // Node bounds repeat the grid arithmetic of onDraw so focus rectangles line up with
            // the drawn cells.
            int left = (int) ((id % COLUMNS) * cellW);
            int top = (int) ((id / COLUMNS) * cellHeight);
            node.setBoundsInParent(new Rect(left, top, (int) (left + cellW), (int) (top + cellHeight)));
            // The size guard covers an id left over from a list that has since shrunk.
            node.setContentDescription(id < cells.size() ? CalendarText.describe(getContext(), cells.get(id)) : "");
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
        }

        @Override protected boolean onPerformActionForVirtualView(int id, int action, Bundle arguments) {
            // pick runs only for a click on an existing id, and its result reports whether
            // anything was selected.
            return action == AccessibilityNodeInfoCompat.ACTION_CLICK && id < cells.size() && pick(id);
        }
    }
}
