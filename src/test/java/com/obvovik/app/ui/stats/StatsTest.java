/*
 * Checks the stats screen against saved periods, then the StatsData rules and the TrendChartMapper
 * scaling it is built from. periods() builds records from a flat list of start and end epoch-day
 * pairs.
 */
package com.obvovik.app.ui.stats;

import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The stats screen with saved periods, and the rules it is built from. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private static List<PeriodRecord> periods(long... startEnd) {
        // Integer division drops an odd trailing value.
        PeriodRecord[] out = new PeriodRecord[startEnd.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = new PeriodRecord(startEnd[2 * i], startEnd[2 * i + 1]);
        return Arrays.asList(out);
    }

    @Test
    public void screenShowsAveragesAndBothCharts() throws Exception {
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        LaunchTest.<Void>await(repo::clearAllData);
        LaunchTest.<Void>await(cb -> repo.setOnboardingDone(true, cb));
        // Starts at 1000, 1028 and 1058 give gaps of 28 and 30 (average 29). Inclusive lengths of
        // 5, 5 and 6 days are expected to show as 5.
        for (PeriodRecord p : periods(1000, 1004, 1028, 1032, 1058, 1063)) {
            LaunchTest.<Long>await(cb -> repo.addPeriod(p.startDate, p.endDate, cb));
        }
        MainActivity activity = LaunchTest.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav))
                .setSelectedItemId(R.id.statsFragment);
        idle();
        assertEquals("29 days", ((TextView) activity.findViewById(R.id.avg_cycle_value)).getText().toString());
        assertEquals("5 days", ((TextView) activity.findViewById(R.id.avg_period_value)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.count_value)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chart_cycle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_page).getVisibility());
    }

    @Test
    public void oneCycleGivesNoAverageAndNoChart() {
        StatsData data = StatsData.from(periods(1000, 1004, 1028, 1032));
        // A single 28-day gap is expected to give no average (0) and no cycle chart, while the
        // period chart still shows.
        assertEquals(0, data.averageCycle);
        assertEquals(false, data.hasCycleChart());
        assertEquals(true, data.hasPeriodChart());
        // A 70-day gap is outside 15-60 and is left out.
        assertEquals(1, StatsData.from(periods(1000, 1004, 1070, 1074)).ignoredCount);
    }

    @Test
    public void mapperKeepsTheAverageInsideAndPutsHighValuesOnTop() {
        // Values 28 and 30 with an average of 35 give a range from 27, one below the lowest value,
        // to 36, one above the average. y maps 36 to the top (0) and 27 to the bottom (80). The
        // last of two points sits at x 100, and a single point is centred at 50.
        TrendChartMapper m = new TrendChartMapper(Arrays.asList(28, 30), 35, 0f, 0f, 100f, 80f);
        assertEquals(27, m.low());
        assertEquals(36, m.high());
        assertEquals(0f, m.y(36), 0.001f);
        assertEquals(80f, m.y(27), 0.001f);
        assertEquals(100f, m.x(1), 0.001f);
        assertEquals(50f, new TrendChartMapper(Arrays.asList(28), 28, 0f, 0f, 100f, 80f).x(0), 0.001f);
    }
}
