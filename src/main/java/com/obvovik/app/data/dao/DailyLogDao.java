/*
 * Declares Room access to daily_log rows, which are looked up by their date value, with
 * single-date lookup, inclusive date ranges and full listings in ascending date order.
 */
package com.obvovik.app.data.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obvovik.app.data.entity.DailyLog;

import java.util.List;

@Dao
public interface DailyLogDao {
    /**
     * REPLACE deletes any existing row that conflicts on a unique key and inserts log in its
     * place, so no conflict error reaches the caller.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(@NonNull DailyLog log);

    /**
     * ABORT makes a key conflict throw instead of overwriting the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(@NonNull List<DailyLog> logs);

    @Query("SELECT * FROM daily_log WHERE date = :date")
    @Nullable DailyLog getByDate(long date);

    @Query("SELECT * FROM daily_log WHERE date BETWEEN :fromDate AND :toDate ORDER BY date ASC")
    @NonNull List<DailyLog> getInRange(long fromDate, long toDate);

    @Query("SELECT * FROM daily_log ORDER BY date ASC")
    @NonNull List<DailyLog> getAll();

    @Query("DELETE FROM daily_log WHERE date = :date")
    int deleteByDate(long date);

    @Query("DELETE FROM daily_log")
    int deleteAll();
}
