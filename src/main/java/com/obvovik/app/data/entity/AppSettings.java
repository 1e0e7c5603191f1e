package com.obvovik.app.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 应用级设置（单例行）。
 *
 * @see com.obvovik.app.data.dao.AppSettingsDao
 */
@Entity(tableName = "app_settings")
public class AppSettings {

    /** 单例行 id */
    public static final long SINGLETON_ID = 1L;

    /** theme_mode：跟随系统 */
    public static final int THEME_FOLLOW_SYSTEM = 0;
    /** theme_mode：浅色 */
    public static final int THEME_LIGHT = 1;
    /** theme_mode：深色 */
    public static final int THEME_DARK = 2;

    /** remind_days_before 候选值：1 / 2 / 3（默认）/ 5 / 7 天 */
    public static final int[] REMIND_DAYS_OPTIONS = {1, 2, 3, 5, 7};

    /** remind_minute_of_day 上限（23:59 = 1439） */
    public static final int MINUTE_OF_DAY_MAX = 23 * 60 + 59;

    /** default_cycle_len 下限 */
    public static final int CYCLE_LEN_MIN = 15;
    /** default_cycle_len 上限 */
    public static final int CYCLE_LEN_MAX = 60;
    /** default_period_len 下限 */
    public static final int PERIOD_LEN_MIN = 1;
    /** default_period_len 上限 */
    public static final int PERIOD_LEN_MAX = 14;

    /** id（固定 1） */
    @PrimaryKey
    public long id = SINGLETON_ID;

    /** 应用锁开关 */
    @ColumnInfo(name = "lock_enabled")
    public boolean lockEnabled = false;

    /** 生物识别开关 */
    @ColumnInfo(name = "biometric_enabled")
    public boolean biometricEnabled = false;

    /** PIN hash，开启应用锁时必填 */
    @ColumnInfo(name = "pin_hash")
    public String pinHash;

    /** PIN 盐，开启应用锁时必填 */
    @ColumnInfo(name = "pin_salt")
    public String pinSalt;

    /** 提醒开关（默认关闭） */
    @ColumnInfo(name = "reminder_enabled")
    public boolean reminderEnabled = false;

    /** 提前天数（默认 3） */
    @ColumnInfo(name = "remind_days_before")
    public int remindDaysBefore = 3;

    /** 提醒时间（分钟数 0-1439，默认 9:00 = 540） */
    @ColumnInfo(name = "remind_minute_of_day")
    public int remindMinuteOfDay = 540;

    /** 默认周期（默认 28，范围 15-60） */
    @ColumnInfo(name = "default_cycle_len")
    public int defaultCycleLen = 28;

    /** 默认经期天数（默认 5，范围 1-14） */
    @ColumnInfo(name = "default_period_len")
    public int defaultPeriodLen = 5;

    /** 主题模式 */
    @ColumnInfo(name = "theme_mode")
    public int themeMode = THEME_FOLLOW_SYSTEM;

    /** 是否完成引导（默认否） */
    @ColumnInfo(name = "onboarding_done")
    public boolean onboardingDone = false;
}
