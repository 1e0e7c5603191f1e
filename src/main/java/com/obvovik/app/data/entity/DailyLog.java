/*
 * Room row for one calendar day, keyed by its epoch-day number, so each day holds at most one log.
 * Nullable flow, mood and note separate "not recorded" from a stored value, while symptoms packs
 * flags into a single long.
 */
package com.obvovik.app.data.entity;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 单日自由记录。
 * <p>
 * 字段范围：
 * <ul>
 *   <li>flow：0-4</li>
 *   <li>mood：0-7</li>
 *   <li>symptoms：位掩码（bit0-13，bit63 不可用）</li>
 *   <li>note：非空时 ≤ 200 字</li>
 * </ul>
 * 当 flow/mood 为 0 或 null、symptoms 为 0、note 为空（全默认）时，Repo 层会删除该行。
 */
@Entity(tableName = "daily_log")
public class DailyLog {

    /**
     * Upper bounds enforced by the repository's validation. The lower bound for flow and mood is
     * 0, and note length is counted in code points.
     */
    public static final int FLOW_MAX = 4;
    public static final int MOOD_MAX = 7;
    public static final int NOTE_MAX_LENGTH = 200;

    /** 日期（主键，epoch day） */
    @PrimaryKey
    public long date;

    /** 经量等级，0-4 / NULL */
    @Nullable
    public Integer flow;

    /** 情绪，0-7 / NULL */
    @Nullable
    public Integer mood;

    /** 症状掩码（bit0-13），见 SymptomBits */
    @ColumnInfo(defaultValue = "0")
    public long symptoms = 0;

    /** 备注，≤ 200 字 / NULL */
    @Nullable
    public String note;

    /**
     * The empty constructor lets Room create the object and then assign the public fields.
     */
    public DailyLog() {
    }

    /** 便捷构造 */
    public DailyLog(long date, @Nullable Integer flow, @Nullable Integer mood,
                    long symptoms, @Nullable String note) {
        this.date = date;
        this.flow = flow;
        this.mood = mood;
        this.symptoms = symptoms;
        this.note = note;
    }
}
