/*
 * Room access to a settings table that holds a single row with id 1. insertIgnore creates that row
 * with its defaults only if it is absent, and each update method changes one setting in place (the
 * lock fields together). get returns that row.
 */
package com.obvovik.app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obvovik.app.data.entity.AppSettings;

@Dao
public interface AppSettingsDao {

    /**
     * Room returns null here when the row does not exist, and each UPDATE below returns 0 rows
     * changed in that case.
     */
    @Query("SELECT * FROM app_settings WHERE id = 1")
    AppSettings get();

    /** 写入默认行；已存在则 IGNORE。 */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertIgnore(AppSettings settings);

    // ---- 单字段 UPDATE ----

    @Query("UPDATE app_settings SET default_cycle_len = :v WHERE id = 1")
    int updateDefaultCycleLen(int v);

    @Query("UPDATE app_settings SET default_period_len = :v WHERE id = 1")
    int updateDefaultPeriodLen(int v);

    @Query("UPDATE app_settings SET reminder_enabled = :v WHERE id = 1")
    int updateReminderEnabled(boolean v);

    @Query("UPDATE app_settings SET remind_minute_of_day = :v WHERE id = 1")
    int updateRemindMinuteOfDay(int v);

    @Query("UPDATE app_settings SET remind_days_before = :v WHERE id = 1")
    int updateRemindDaysBefore(int v);

    // 一次更新锁开关与 hash/salt。
    @Query("UPDATE app_settings SET lock_enabled = :enabled, pin_hash = :hash, pin_salt = :salt, biometric_enabled = CASE WHEN :enabled THEN biometric_enabled ELSE 0 END WHERE id = 1")
    int updateLock(boolean enabled, String hash, String salt);

    @Query("UPDATE app_settings SET biometric_enabled = :v WHERE id = 1")
    int updateBiometricEnabled(boolean v);

    @Query("UPDATE app_settings SET theme_mode = :v WHERE id = 1")
    int updateThemeMode(int v);

    @Query("UPDATE app_settings SET onboarding_done = :v WHERE id = 1")
    int updateOnboardingDone(boolean v);

    /**
     * After this, the row is gone until insertIgnore runs again, so get returns null and updates
     * change nothing.
     */
    @Query("DELETE FROM app_settings")
    int deleteAll();
}
