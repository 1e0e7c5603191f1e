/*
 * Holds references to the period and daily-log lists passed between backup export and import. The
 * lists are stored as given, not copied, so their contents can still change.
 */
package com.obvovik.app.data.repo;

import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;

import java.util.List;

/**
 * 备份数据载体，持有经期记录与每日记录列表；
 * 由 {@link AppRepository#getBackupData} 产出，供 {@link AppRepository#replaceAllRecords} 导入。
 */
public final class BackupData {

    public final List<PeriodRecord> periods;
    public final List<DailyLog> dailyLogs;

    public BackupData(List<PeriodRecord> periods, List<DailyLog> dailyLogs) {
        this.periods = periods;
        this.dailyLogs = dailyLogs;
    }
}
