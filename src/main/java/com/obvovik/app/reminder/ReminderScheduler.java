/*
 * Keeps a single unique daily WorkManager job that runs ReminderWorker at the configured minute of
 * the day. sync starts or cancels the job to match the saved settings.
 */
package com.obvovik.app.reminder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.obvovik.app.data.entity.AppSettings;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

public final class ReminderScheduler {

    public static final String UNIQUE_WORK_NAME = "daily_reminder_check";

    private ReminderScheduler() {
    }

    public static void schedule(@NonNull Context context, int minuteOfDay, boolean replace) {
        long initialDelay = ReminderLogic.initialDelayMillis(LocalDateTime.now(), minuteOfDay);
        // The first run waits until the next occurrence of minuteOfDay, and later runs repeat
        // every 24 hours from there.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                ReminderWorker.class, 24, TimeUnit.HOURS)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build();
        // replace true cancels and re-enqueues the job so a new time takes effect; false leaves an
        // existing job untouched.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(UNIQUE_WORK_NAME,
                replace ? ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE
                        : ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void cancel(@NonNull Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME);
    }

    /**
     * Because this uses KEEP, repeated calls never shift an existing schedule, so a changed
     * reminder time needs schedule with replace true.
     */
    public static void sync(@NonNull Context context, @NonNull AppSettings settings) {
        if (settings.reminderEnabled) {
            schedule(context, settings.remindMinuteOfDay, false);
        } else {
            cancel(context);
        }
    }
}
