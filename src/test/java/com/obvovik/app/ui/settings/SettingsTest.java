/*
 * Exercises the settings screen under Robolectric. Each test starts onboarded, changes a row by
 * clicking it or picking from the choice dialog it opens, then checks the stored AppSettings and
 * the row's summary text. It also checks each setting's effect: the process-wide night mode in
 * AppCompatDelegate, the WorkManager unique work for reminders, the permission explanation dialog,
 * and navigation to the about screen. choose, summary and reminderWork are the shared steps these
 * checks use.
 */
package com.obvovik.app.ui.settings;

import static com.obvovik.app.LaunchTest.await;
import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.reminder.ReminderScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings screen: each value is saved, shown again and acted on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppRepository repo;

    @Before
    public void onboarded() throws Exception {
        // LaunchTest.onboarded prepares an onboarded store and returns the repository to read
        // settings from.
        repo = LaunchTest.onboarded();
    }

    /** Taps a row and picks the item at index in the choice dialog it opens. */
    private static void choose(MainActivity activity, int rowId, int index) throws Exception {
        activity.findViewById(rowId).performClick();
        // Lets the dialog show, so ShadowDialog.getLatestDialog returns the one this row just
        // opened.
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes the index as both position and id.
        list.performItemClick(list.getChildAt(index), index, index);
        idle();
    }

    private static String summary(MainActivity activity, int rowId) {
        // Every row has its own child with the summary id, so the lookup is scoped to that row's
        // view.
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.summary)).getText().toString();
    }

    private static WorkInfo.State reminderWork() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(ReminderScheduler.UNIQUE_WORK_NAME).get();
        // get() blocks on WorkManager's future, and the last WorkInfo for the unique name is taken
        // as the current state.
        return infos.get(infos.size() - 1).getState();
    }

    @Test
    public void darkModeAndCycleLengthAreSavedAppliedAndShown() throws Exception {
        MainActivity activity = LaunchTest.openSettings();
        choose(activity, R.id.row_theme, 2);
        assertEquals(2, LaunchTest.<AppSettings>await(repo::getSettings).themeMode);
        // Choice index 2 is stored as themeMode 2 and sets the process-wide night mode to
        // MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Changing the default night mode can recreate activities, so settings are opened again
        // afterwards instead of reusing the old activity.
        NightMode.apply(0);
        idle();

        activity = LaunchTest.openSettings();
        assertEquals(activity.getString(R.string.settings_theme_dark), summary(activity, R.id.row_theme));
        // The cycle choices start at 15 days, so index 30 - 15 = 15 picks 30.
        choose(activity, R.id.row_cycle, 30 - 15);
        assertEquals(30, LaunchTest.<AppSettings>await(repo::getSettings).defaultCycleLen);
        assertTrue(summary(activity, R.id.row_cycle).startsWith("30 days"));
    }

    @Test
    public void reminderOnSchedulesTheDailyCheckAndOffCancelsIt() throws Exception {
        // Granting the permission up front lets the toggle schedule work directly with no
        // explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = LaunchTest.openSettings();
        // The days-before row cannot be clicked while reminders are off.
        assertFalse(activity.findViewById(R.id.row_remind_days).isClickable());

        activity.findViewById(R.id.row_reminder).performClick();
        idle();
        assertTrue(LaunchTest.<AppSettings>await(repo::getSettings).reminderEnabled);
        assertEquals(WorkInfo.State.ENQUEUED, reminderWork());

        choose(activity, R.id.row_remind_days, 4);
        // Choice index 4 is expected to store 7 days.
        assertEquals(7, LaunchTest.<AppSettings>await(repo::getSettings).remindDaysBefore);
        assertEquals("7 days before", summary(activity, R.id.row_remind_days));

        activity.findViewById(R.id.row_reminder).performClick();
        idle();
        assertFalse(LaunchTest.<AppSettings>await(repo::getSettings).reminderEnabled);
        // Turning reminders off cancels the same unique work, so its latest state reads CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, reminderWork());
    }

    @Test
    public void reminderWithoutPermissionExplainsFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = LaunchTest.openSettings();
        activity.findViewById(R.id.row_reminder).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.settings_d09_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the explanation is showing, the reminder setting stays off.
        assertFalse(LaunchTest.<AppSettings>await(repo::getSettings).reminderEnabled);
    }

    @Test
    public void aboutRowShowsTheVersion() throws Exception {
        MainActivity activity = LaunchTest.openSettings();
        activity.findViewById(R.id.row_about).performClick();
        idle();
        assertEquals(R.id.aboutFragment, LaunchTest.destination(activity));
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }
}
