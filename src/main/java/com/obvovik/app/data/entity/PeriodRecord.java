/*
 * Room row for one period interval stored as epoch days. The id is generated on insert, so a
 * record built with the convenience constructor keeps id 0 until Room assigns a real one.
 */
package com.obvovik.app.data.entity;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 经期记录：由起始日与结束日组成的区间，结束日为空表示进行中。
 */
@Entity(tableName = "period_record")
public class PeriodRecord {

    /** 主键，自增 id（新建前 = 0） */
    @PrimaryKey(autoGenerate = true)
    public long id;

    /** 起始日（epoch day） */
    @ColumnInfo(name = "start_date")
    public long startDate;

    /** 结束日（epoch day）；NULL = 进行中。约束 end_date >= start_date */
    @ColumnInfo(name = "end_date")
    @Nullable
    public Long endDate;

    public PeriodRecord() {
    }

    /** 便捷构造 */
    public PeriodRecord(long startDate, @Nullable Long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
