/*
 * Declares Room access to period_record rows, identified by startDate. The id arguments of getById
 * and deleteById are compared with that column, and listings run newest startDate first.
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

    @Query("SELECT * FROM period_record WHERE startDate = :id LIMIT 1")
    @Nullable PeriodRecord getById(long id);

    @Query("SELECT * FROM period_record ORDER BY startDate DESC")
    @NonNull List<PeriodRecord> getAll();

    /**
     * In SQLite a negative count removes the limit and returns every row.
     */
    @Query("SELECT * FROM period_record ORDER BY startDate DESC LIMIT :count")
    @NonNull List<PeriodRecord> getRecent(int count);

    /**
     * Filters on flp equal to 1 and keeps only the newest such row, or null if none.
     */
    @Query("SELECT * FROM period_record WHERE flp = 1 ORDER BY startDate DESC LIMIT 1")
    @Nullable PeriodRecord getOngoing();

    // All closed records whose date range overlaps [startDate, endDate].
    @NonNull
    @Query("SELECT * FROM period_record WHERE startDate <= :endDate AND endDate >= :startDate")
    List<PeriodRecord> getOverlapping(long startDate, long endDate);

    @Query("DELETE FROM period_record WHERE startDate = :id")
    int deleteById(long id);

    @Query("DELETE FROM period_record")
    int deleteAll();
}
