/*
 * Declares Room access to period_record rows, identified by id. getAll runs oldest start_date
 * first, as the predictor and the screens read it; getRecent runs newest first.
 * getOverlapping matches when both bounds cross: a record from 5 to 9 overlaps a query from 8 to
 * 12, since 5 <= 12 and 9 >= 8.
 */
package com.obvovik.app.data.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.obvovik.app.data.entity.PeriodRecord;

import java.util.List;

@Dao
public interface PeriodRecordDao {
    /**
     * REPLACE overwrites a row that conflicts on a unique key, and the returned long is the
     * inserted rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(@NonNull PeriodRecord record);

    @Update
    int update(@NonNull PeriodRecord record);

    @Query("SELECT * FROM period_record WHERE id = :id LIMIT 1")
    @Nullable PeriodRecord getById(long id);

    @Query("SELECT * FROM period_record ORDER BY start_date ASC")
    @NonNull List<PeriodRecord> getAll();

    /**
     * In SQLite a negative count removes the limit and returns every row.
     */
    @Query("SELECT * FROM period_record ORDER BY start_date DESC LIMIT :count")
    @NonNull List<PeriodRecord> getRecent(int count);

    /**
     * Keeps only the newest row with no end date (an ongoing period), or null if none.
     */
    @Query("SELECT * FROM period_record WHERE end_date IS NULL ORDER BY start_date DESC LIMIT 1")
    @Nullable PeriodRecord getOngoing();

    // All closed records whose date range overlaps [startDate, endDate].
    @NonNull
    @Query("SELECT * FROM period_record WHERE start_date <= :endDate AND end_date >= :startDate")
    List<PeriodRecord> getOverlapping(long startDate, long endDate);

    @Query("DELETE FROM period_record WHERE id = :id")
    int deleteById(long id);

    @Query("DELETE FROM period_record")
    int deleteAll();
}
