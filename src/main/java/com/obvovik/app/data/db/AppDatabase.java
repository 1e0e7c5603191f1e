/*
 * The app's Room database: one file holding app_settings, daily_log and period_record. The single
 * instance is built on first use, and InitialPeriodHistory seeds period_record when the file is
 * created.
 */
package com.obvovik.app.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obvovik.app.data.dao.AppSettingsDao;
import com.obvovik.app.data.dao.DailyLogDao;
import com.obvovik.app.data.dao.PeriodRecordDao;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;

/**
 * The three entity classes listed here must match the tables AppDatabase_Impl creates; version 1
 * is the only schema.
 */
@Database(entities = {AppSettings.class, DailyLog.class, PeriodRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "obvovik.db";

    // volatile so a thread that reads a non-null instance outside the lock sees it fully built.
    private static volatile AppDatabase instance;

    public abstract AppSettingsDao appSettingsDao();

    public abstract DailyLogDao dailyLogDao();

    public abstract PeriodRecordDao periodRecordDao();

    public static AppDatabase getInstance(Context context) {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // passed the first test from each building a database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is kept, not the caller's, so a passed activity is
                    // never held by the singleton.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDatabase.class, DB_NAME)
                            .addCallback(new InitialPeriodHistory())
                            .build();
                }
            }
        }
        return instance;
    }
}
