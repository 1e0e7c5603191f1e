/*
 * Adds one period that started 20 days ago and ended 16 days ago. It creates a countdown widget
 * through Robolectric's shadow AppWidgetManager, then polls the main looper until the widget's
 * large text is filled, because it starts out empty.
 */
package com.obvovik.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvovik.app.LaunchTest;
import com.obvovik.app.R;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.ui.common.Dates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget, updated through the system's AppWidgetManager, counts down to the next period. */
@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetProviderTest {

    @Test
    public void updateShowsDaysToPredictedPeriod() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long today = Dates.today();
        AppRepository repo = AppRepository.getInstance(app);
        LaunchTest.<Void>await(repo::clearAllData);
        // The Long type argument matches addPeriod's callback value.
        LaunchTest.<Long>await(cb -> repo.addPeriod(today - 20, today - 16, cb));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CountdownWidgetProvider.class, R.layout.widget_countdown);
        View view = widgets.getViewFor(id);
        // Polls at most 100 times, 20 ms apart (about two seconds), and fetches the view again
        // after each idle so later updates are read.
        for (int i = 0; i < 100 && "".contentEquals(text(view, R.id.widget_big)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = widgets.getViewFor(id);
        }
        // The expected 8 days matches a 28-day cycle counted from a start 20 days back: -20 + 28 =
        // 8.
        assertEquals("8 days to go", text(view, R.id.widget_big));
        assertEquals(app.getString(R.string.widget_line_reminder), text(view, R.id.widget_line));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
