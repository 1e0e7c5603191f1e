/*
 * The daily reminder check that ReminderScheduler enqueues: reads the settings and the periods,
 * predicts the next start and, on the configured day before it, posts the reminder notification.
 */
package com.obvovik.app.reminder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obvovik.app.data.db.AppDatabase;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.domain.PredictionResult;
import com.obvovik.app.ui.common.Dates;

public class ReminderWorker extends Worker {

    public ReminderWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppDatabase db = AppDatabase.getInstance(getApplicationContext());
        AppSettings settings = db.appSettingsDao().get();
        if (settings == null || !settings.reminderEnabled) {
            return Result.success();
        }
        PredictionResult prediction = PeriodPredictor.predict(db.periodRecordDao().getAll(),
                settings.defaultCycleLen, settings.defaultPeriodLen);
        int daysLeft = ReminderLogic.daysToRemind(prediction.predictable,
                prediction.nextStartDate, Dates.today(), settings.remindDaysBefore);
        if (daysLeft > 0) {
            NotificationHelper.show(getApplicationContext(), daysLeft);
        }
        return Result.success();
    }
}
