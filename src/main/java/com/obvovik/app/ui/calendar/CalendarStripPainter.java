/*
 * Precomputes and paints the coloured bands behind a month grid's day cells, one band per run of
 * joined tracked days within a row. rebuild asks CalendarPeriodStrip for each cell's track and
 * whether it joins its neighbours, then stores clipped Piece records in the pieces list. draw only
 * replays that list onto a canvas. Colours are read once in the constructor and both paints are
 * reused for every piece, so rebuild must run again whenever the cells or the grid size change.
 */
package com.obvovik.app.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.obvovik.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the period band behind a month grid: one rounded capsule per row segment. Logged days paint
 * the body only; predicted days paint a fill and a dashed outline; fertile days paint a fill plus a thin
 * solid bottom band.
 *
 * <p>Geometry is built in {@link #rebuild} and only replayed in {@link #draw}.
 */
final class CalendarStripPainter {

    private final float density;
    private final int logged;
    private final int predicted;
    private final int predictedFill;
    private final int fertile;
    private final int fertileFill;
    /** What an out-of-month day fades toward. */
    private final int surface;

    /**
     * Paints every body and every edge; both kinds are drawn as filled paths, so no stroke paint
     * is needed at draw time.
     */
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never draws by itself; getFillPath uses it to turn a predicted body into a dashed outline
     * 1.5 dp wide, with 4 dp dashes and 3 dp gaps.
     */
    private final Paint dash = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Several pieces from one segment may share the same body and edge Path objects.
     */
    private final List<Piece> pieces = new ArrayList<>();

    private static final class Piece {
        final Path body;
        final Path edge;
        final int bodyColor;
        final int edgeColor;
        final float left;
        final float top;
        final float right;
        final float bottom;
        /** Where the edge clip begins; above it only the body is drawn. */
        final float edgeTop;

        Piece(Path body, Path edge, int bodyColor, int edgeColor, float left, float top, float right,
                float bottom, float edgeTop) {
            this.body = body;
            this.edge = edge;
            this.bodyColor = bodyColor;
            this.edgeColor = edgeColor;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.edgeTop = edgeTop;
        }
    }

    CalendarStripPainter(Context context, float density) {
        this.density = density;
        logged = ContextCompat.getColor(context, R.color.cal_period_logged);
        predicted = ContextCompat.getColor(context, R.color.cal_period_predicted);
        predictedFill = ContextCompat.getColor(context, R.color.cal_period_predicted_fill);
        fertile = ContextCompat.getColor(context, R.color.cal_fertile);
        fertileFill = ContextCompat.getColor(context, R.color.cal_fertile_fill);
        surface = ContextCompat.getColor(context, R.color.surface_card);
        dash.setStyle(Paint.Style.STROKE);
        dash.setStrokeWidth(1.5f * density);
        dash.setPathEffect(new DashPathEffect(new float[] {4f * density, 3f * density}, 0f));
    }

    /** Rebuilds segment geometry for a grid {@code gridWidth} wide with rows {@code cellHeight} tall. */
    void rebuild(List<CalendarMonth.Cell> cells, int gridWidth, float cellHeight, int columns) {
        pieces.clear();
        if (gridWidth <= 0) {
            return;
        }
        float cellW = gridWidth / (float) columns;
        int i = 0;
        while (i < cells.size()) {
            CalendarPeriodStrip.Track track = CalendarPeriodStrip.track(cells.get(i));
            if (track == CalendarPeriodStrip.Track.NONE) {
                i++;
                continue;
            }
            int row = i / columns;
            // rowEnd is exclusive and capped at the list size, so a short last row stops at the
            // final cell; for example, i 10 with 7 columns gives row 1 and rowEnd 14.
            int rowEnd = Math.min((row + 1) * columns, cells.size());
            int j = i;
            // A segment never runs past the end of its row.
            while (j + 1 < rowEnd && CalendarPeriodStrip.continuesNext(cells, j)) {
                j++;
            }

            // Example: gridWidth 700 with 7 columns gives cellW 100, so a segment over columns 3
            // to 5 spans x 300 to 600.
            float left = (i % columns) * cellW;
            float right = ((j % columns) + 1) * cellW;
            // The band sits 6 dp to 38 dp below the row top, 32 dp tall, whatever cellHeight is.
            float top = row * cellHeight + 6f * density;
            float bottom = row * cellHeight + 38f * density;
            // Capped at a third of the cell so narrow cells keep round ends; at density 2 and
            // cellW 100 the radius is min(24, 33.3) = 24 px.
            float radius = Math.min(12f * density, cellW / 3f);
            // A joined edge reaches past the segment's clip so its rounded corner is cut off; an open
            // end is inset slightly from the cell border.
            float inset = Math.min(2f * density, cellW / 8f);
            float l = CalendarPeriodStrip.continuesPrevious(cells, i) ? left - radius - 2f * density : left + inset;
            // If the track still continues after the row's last cell, this end is pushed out and
            // clipped square at the row edge, so the band visibly carries on into the next row.
            float r = CalendarPeriodStrip.continuesNext(cells, j) ? right + radius + 2f * density : right - inset;

            Path body = new Path();
            body.addRoundRect(l, top, r, bottom, radius, radius, Path.Direction.CW);
            Path edge = null;
            int bodyColor = logged;
            int edgeColor = logged;
            if (track == CalendarPeriodStrip.Track.PREDICTED) {
                // Fill plus a dashed outline.
                bodyColor = predictedFill;
                edgeColor = predicted;
                Path stroke = new Path();
                // Turns the dashed stroke into a filled outline path, which the shared fill paint
                // then draws.
                dash.getFillPath(body, stroke);
                edge = stroke;
            } else if (track == CalendarPeriodStrip.Track.FERTILE) {
                bodyColor = fertileFill;
                edgeColor = fertile;
                // Reusing the body as the edge repaints the same capsule in the fertile colour,
                // and edgeTop limits it to the bottom 2 dp.
                edge = body;
            }
            // Fertile repaints only a thin band along the bottom; other edges cover the whole row.
            float edgeTop = track == CalendarPeriodStrip.Track.FERTILE ? bottom - 2f * density : row * cellHeight;

            // Split the segment into runs of in-month and out-of-month days so each run gets its own colours.
            int k = i;
            while (k <= j) {
                boolean inMonth = cells.get(k).inMonth;
                int m = k + 1;
                // Example: a segment over cells 5 to 9 where cells 5 and 6 are out of month yields
                // two pieces: cells 5–6 muted and cells 7–9 in full colour, both drawing the same
                // paths.
                while (m <= j && cells.get(m).inMonth == inMonth) {
                    m++;
                }
                pieces.add(new Piece(body, edge, inMonth ? bodyColor : muted(bodyColor),
                        inMonth ? edgeColor : muted(edgeColor), (k % columns) * cellW,
                        row * cellHeight, (k % columns + (m - k)) * cellW, row * cellHeight + cellHeight,
                        edgeTop));
                k = m;
            }
            i = j + 1;
        }
    }

    void draw(Canvas canvas) {
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            // Each piece clips to its own slot.
            int save = canvas.save();
            canvas.clipRect(piece.left, piece.top, piece.right, piece.bottom);
            fill.setColor(piece.bodyColor);
            canvas.drawPath(piece.body, fill);
            if (piece.edge != null) {
                // The edge gets a tighter clip starting at edgeTop.
                canvas.clipRect(piece.left, piece.edgeTop, piece.right, piece.bottom);
                fill.setColor(piece.edgeColor);
                canvas.drawPath(piece.edge, fill);
            }
            canvas.restoreToCount(save);
        }
    }

    /** Blends the track colour toward the card surface for days outside the month. */
    private int muted(int color) {
        // Moves the colour 58% of the way toward the surface colour, alpha included.
        return ColorUtils.blendARGB(color, surface, 0.58f);
    }
}
