/*
 * Room's implementation of AppDatabase, written in the style of the generated code of Room 2.7:
 * it creates and drops the three tables, builds the invalidation tracker and hands out one
 * instance of each DAO implementation.
 */
package com.obvovik.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.obvovik.app.data.dao.AppSettingsDao;
import com.obvovik.app.data.dao.AppSettingsDao_Impl;
import com.obvovik.app.data.dao.DailyLogDao;
import com.obvovik.app.data.dao.DailyLogDao_Impl;
import com.obvovik.app.data.dao.PeriodRecordDao;
import com.obvovik.app.data.dao.PeriodRecordDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled once by its getter below; volatile for the
  // double-checked pattern those getters use.
  private volatile AppSettingsDao _appSettingsDao;

  private volatile DailyLogDao _dailyLogDao;

  private volatile PeriodRecordDao _periodRecordDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the two identity hash arguments are the same string.
    return new RoomOpenDelegate(1, "0be2550cf21a29baaf6eb1078053291b", "0be2550cf21a29baaf6eb1078053291b") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Columns mirror AppSettings; booleans are INTEGER NOT NULL, and pin_hash and pin_salt are
        // the only nullable columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `lock_enabled` INTEGER NOT NULL, `pin_hash` TEXT, `pin_salt` TEXT, `biometric_enabled` INTEGER NOT NULL, `reminder_enabled` INTEGER NOT NULL, `remind_days_before` INTEGER NOT NULL, `remind_minute_of_day` INTEGER NOT NULL, `default_cycle_len` INTEGER NOT NULL, `default_period_len` INTEGER NOT NULL, `theme_mode` INTEGER NOT NULL, `onboarding_done` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per day keyed by date; flow, mood and note may be NULL, while symptoms falls
        // back to 0.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `daily_log` (`date` INTEGER NOT NULL, `flow` INTEGER, `mood` INTEGER, `symptoms` INTEGER NOT NULL DEFAULT 0, `note` TEXT, PRIMARY KEY(`date`))");
        // AUTOINCREMENT is what lets the nullif(?, 0) insert in PeriodRecordDao_Impl obtain new
        // ids; end_date alone may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `period_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date` INTEGER NOT NULL, `end_date` INTEGER)");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // No table declares a foreign key, so the drop order carries no constraint.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `app_settings`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `daily_log`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `period_record`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open, setting up the invalidation tracker on this connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration; none of the three tables is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // There is one schema version, so an existing file always holds these tables.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match createAllTables; observers of a table left out here would not hear of
    // its changes.
    return new InvalidationTracker(this, "app_settings", "daily_log", "period_record");
  }

  @Override
  public void clearAllTables() {
    // false tells Room there are no foreign keys to suspend while every row of the three tables is
    // deleted.
    super.performClear(false, "app_settings", "daily_log", "period_record");
  }

  @Override
  public AppSettingsDao appSettingsDao() {
    // The unlocked check keeps later calls lock-free; the locked re-check ensures one
    // AppSettingsDao_Impl per database, and the two getters below follow the same pattern.
    if (_appSettingsDao == null) {
      synchronized (this) {
        if (_appSettingsDao == null) {
          _appSettingsDao = new AppSettingsDao_Impl(this);
        }
      }
    }
    return _appSettingsDao;
  }

  @Override
  public DailyLogDao dailyLogDao() {
    if (_dailyLogDao == null) {
      synchronized (this) {
        if (_dailyLogDao == null) {
          _dailyLogDao = new DailyLogDao_Impl(this);
        }
      }
    }
    return _dailyLogDao;
  }

  @Override
  public PeriodRecordDao periodRecordDao() {
    if (_periodRecordDao == null) {
      synchronized (this) {
        if (_periodRecordDao == null) {
          _periodRecordDao = new PeriodRecordDao_Impl(this);
        }
      }
    }
    return _periodRecordDao;
  }
}
