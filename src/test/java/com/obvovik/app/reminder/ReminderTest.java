/*
 * Runs ReminderWorker for real against the shared repository and reads what it posted from the
 * shadowed NotificationManager. It then tests the pure ReminderLogic helpers with fixed numbers.
 * The worker case clears data and adds a period, then runs the worker before and after enabling
 * reminders. The same data therefore posts nothing until the setting is on.
 */
package com.obvovik.app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.obvovik.app.LaunchTest;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.ui.common.Dates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The daily reminder check and the day arithmetic it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Runs the worker off the main thread, as WorkManager does, since Room refuses the main one. */
    private static List<Notification> runWorker(Application app) throws Exception {
        // The same single-thread executor both runs doWork and is handed to the worker as its
        // background executor.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ListenableWorker.Result result = background.submit(() -> TestWorkerBuilder.from(app,
                ReminderWorker.class, background).build().doWork()).get();
        // Every run must report success, including a run that posts nothing.
        assertEquals(ListenableWorker.Result.success(), result);
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void workerPostsTheReminderOnTheConfiguredDayOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppRepository repo = AppRepository.getInstance(app);
        LaunchTest.<Void>await(repo::clearAllData);
        // Default cycle 28 and 3 days before: a start 25 days ago is expected in 3 days.
        LaunchTest.<Long>await(cb -> repo.addPeriod(Dates.today() - 25, Dates.today() - 21, cb));
        // With reminders not yet enabled, a prediction that falls due still posts nothing.
        assertTrue(runWorker(app).isEmpty());

        LaunchTest.<Void>await(cb -> repo.setReminderEnabled(true, cb));
        List<Notification> posted = runWorker(app);
        assertEquals(1, posted.size());
        assertEquals("Your next period is expected in 3 days.",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void daysToRemindFiresOnlyOnTheExactDayOfAPrediction() {
        // With reminders on, days 105 and 100 with a lead of 5 give 5. A day off (104), or a zero
        // lead, gives 0, and reminders off gives 0 whatever the days.
        assertEquals(0, ReminderLogic.daysToRemind(false, 105, 100, 5));
        assertEquals(5, ReminderLogic.daysToRemind(true, 105, 100, 5));
        assertEquals(0, ReminderLogic.daysToRemind(true, 104, 100, 5));
        assertEquals(0, ReminderLogic.daysToRemind(true, 100, 100, 0));
        assertTrue(ReminderLogic.isTomorrow(1));
        assertFalse(ReminderLogic.isTomorrow(2));
    }

    @Test
    public void firstRunWaitsForTheNextOccurrenceOfTheMinute() {
        LocalDateTime nine = LocalDateTime.of(2026, 3, 1, 9, 0);
        // From 09:00, minute 570 (09:30) is 30 minutes away. Minute 480 (08:00) has passed, so the
        // first run waits 23 hours. Minute 540, equal to now, waits a full 24 hours.
        assertEquals(30 * 60_000L, ReminderLogic.initialDelayMillis(nine, 570));
        assertEquals(23 * 3_600_000L, ReminderLogic.initialDelayMillis(nine, 480));
        assertEquals(24 * 3_600_000L, ReminderLogic.initialDelayMillis(nine, 540));
    }
}
