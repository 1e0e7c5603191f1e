/*
 * Seeds the period_record table when Room creates the database: each start/end string pair in the
 * table below is parsed as an ISO local date, turned into an epoch-day count and inserted as one
 * row. Only onCreate is overridden, so later opens of an existing database add nothing. Rows are
 * inserted one by one in array order, and the id column is left out of the INSERT so SQLite
 * assigns it. A null end string becomes SQL NULL, which marks that period as ongoing.
 */
package com.obvovik.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.time.LocalDate;

/**
 * 首次创建数据库时写入的历史经期数据（仅 onCreate 执行一次，升级不触发）。
 *
 * <p>导入范围 2023-10-14 ~ 2026-11-28（共 31 条），最末一条
 * （2026-11-28）为进行中（end_date 置 null）。仅写 start_date / end_date，
 * 不涉及任何每日数据（flow / mood / symptoms）。
 *
 * <p>date 序列化口径：epoch day（自 1970-01-01 起的天数）。
 */
final class InitialPeriodHistory extends RoomDatabase.Callback {

    /** {start, end}，end 为 null 表示进行中。按时间升序。 */
    private static final String[][] PERIODS = {
            {"2023-10-14", "2023-10-19"},
            {"2023-11-12", "2023-11-18"},
            {"2023-12-10", "2023-12-15"},
            {"2023-12-25", "2023-12-26"},
            {"2024-01-08", "2024-01-13"},
            {"2024-02-02", "2024-02-06"},
            {"2024-03-01", "2024-03-07"},
            {"2024-03-29", "2024-04-03"},
            {"2024-04-20", "2024-04-24"},
            {"2024-05-13", "2024-05-18"},
            {"2024-06-09", "2024-06-13"},
            {"2024-07-06", "2024-07-11"},
            {"2024-07-31", "2024-08-05"},
            {"2024-08-28", "2024-09-01"},
            {"2024-09-25", "2024-09-30"},
            {"2024-10-22", "2024-10-27"},
            {"2024-11-20", "2024-11-25"},
            {"2024-12-18", "2024-12-23"},
            {"2025-01-13", "2025-01-18"},
            {"2026-02-13", "2026-02-20"},
            {"2026-03-11", "2026-03-17"},
            {"2026-04-05", "2026-04-10"},
            {"2026-05-02", "2026-05-08"},
            {"2026-05-27", "2026-06-02"},
            {"2026-06-23", "2026-06-30"},
            {"2026-07-20", "2026-07-26"},
            {"2026-08-14", "2026-08-20"},
            {"2026-09-08", "2026-09-14"},
            {"2026-10-06", "2026-10-11"},
            {"2026-11-02", "2026-11-08"},
            {"2026-11-28", null},
    };

    @Override
    public void onCreate(final SupportSQLiteDatabase db) {
        for (final String[] p : PERIODS) {
            // LocalDate.parse accepts only the ISO yyyy-MM-dd form, and a malformed entry throws
            // DateTimeParseException out of onCreate. toEpochDay counts whole days from the epoch,
            // so a day ten days after it is stored as 10.
            final long start = LocalDate.parse(p[0]).toEpochDay();
            // A boxed Long is used so an open-ended entry binds NULL instead of 0, which would
            // read as a real end date.
            final Long end = (p[1] == null) ? null : LocalDate.parse(p[1]).toEpochDay();
            db.execSQL("INSERT INTO period_record (start_date, end_date) VALUES (?, ?)",
                    new Object[]{start, end});
        }
    }
}
