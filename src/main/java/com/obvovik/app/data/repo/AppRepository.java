/*
 * Funnels every read and write of periods, daily logs and the single settings row through one
 * background thread, then hands each outcome to a callback executor. Each public method wraps its
 * work in run, which reports a successful return as onSuccess and any exception from validation or
 * Room as onError. Steps that must succeed or fail together use runInTransaction, so a throw rolls
 * them all back. Settings writers go through writeSettings, which first makes sure the settings
 * row exists. Because the executor has a single thread, tasks run one at a time in the order they
 * are submitted.
 */
package com.obvovik.app.data.repo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.obvovik.app.data.dao.AppSettingsDao;
import com.obvovik.app.data.db.AppDatabase;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;

import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用数据唯一对外入口：封装全部 DAO，统一事务边界、输入校验与异步回调。
 * <p>
 * 线程模型：所有 Room 访问均在单线程 Executor（{@code xiaoyu-data}）上执行，不阻塞主线程。
 * 结果与异常通过 {@link ResultCallback} 投递到 callbackExecutor（经 {@link #getInstance(Context)}
 * 获取时为主线程）。
 *
 * <h3>校验规则（违反抛 IllegalArgumentException）</h3>
 * <ul>
 *   <li>经期 end_date 非 null 时必须 >= start_date</li>
 *   <li>DailyLog flow ∈ 0-4 / mood ∈ 0-7 / symptoms 不能使用第 63 位</li>
 *   <li>DailyLog note（若非 null）≤ {@link DailyLog#NOTE_MAX_LENGTH} 个代码点</li>
 *   <li>AppSettings remind_days_before ∈ {1, 2, 3, 5, 7}</li>
 *   <li>AppSettings remind_minute_of_day ∈ 0-1439</li>
 *   <li>AppSettings default_cycle_len ∈ 15-60 / default_period_len ∈ 1-14</li>
 *   <li>AppSettings theme_mode ∈ 0-2</li>
 *   <li>开启应用锁（{@link #setLock}）必须提供 PIN hash 与 salt</li>
 * </ul>
 *
 * <h3>默认值兜底</h3>
 * {@link #getSettings} 首次访问（表空）自动插入一份默认行（事务内先 insertIgnore 再 get，
 * 不覆盖已存在的行）。
 *
 * <h3>备份</h3>
 * 备份仅含经期与每日记录；settings 不在备份中。
 *
 * @see AppDatabase
 */
public class AppRepository {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppRepository instance;

    private final AppDatabase db;
    private final ExecutorService executor;
    private final Executor callbackExecutor;

    /** 获取单例 */
    public static AppRepository getInstance(Context context) {
        // The unlocked check is the fast path once the instance exists. The second check inside
        // the lock stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and later calls ignore theirs.
                    // Posting through a main-looper Handler is what delivers callbacks on the main
                    // thread.
                    instance = new AppRepository(
                            AppDatabase.getInstance(context),
                            new Handler(Looper.getMainLooper())::post);
                }
            }
        }
        return instance;
    }

    // region 测试暴露

    /**
     * 构造 Repository，测试用例可注入 in-memory Database 与同步 callback executor。
     * 生产路径请走 {@link #getInstance(Context)}。
     */
    @VisibleForTesting
    public AppRepository(AppDatabase db, Executor callbackExecutor) {
        this.db = db;
        this.callbackExecutor = callbackExecutor;
        // With a single worker thread, Room calls never overlap and run in submission order. The
        // thread is a daemon, so it does not keep the process alive on its own.
        this.executor = Executors.newSingleThreadExecutor(task -> {
            final Thread t = new Thread(task, "xiaoyu-data");
            t.setDaemon(true);
            return t;
        });
    }

    // endregion 测试暴露

    // region 内部工具

    /** 在单线程 executor 上跑任务；结果通过 callbackExecutor 投递给调用方。 */
    private <T> void run(Callable<T> task, ResultCallback<T> cb) {
        // The public method returns at once. Exceptions thrown by the task are caught here and
        // never reach the caller; they travel to onError instead.
        executor.execute(() -> {
            T result;
            try {
                result = task.call();
            } catch (Exception e) {
                callbackExecutor.execute(() -> cb.onError(e));
                return;
            }
            // onSuccess is posted only after call returns normally, so each task produces exactly
            // one of onSuccess or onError.
            callbackExecutor.execute(() -> cb.onSuccess(result));
        });
    }

    /**
     * 确保 AppSettings 单例行存在（插入默认值），返回最新行。
     * <p>
     * 用 insertIgnore：行已存在时不覆盖已存设置。
     */
    private AppSettings ensureSettings() {
        final AppSettingsDao dao = db.appSettingsDao();
        // A new AppSettings carries id 1 and all field defaults. insertIgnore skips it when that
        // row already exists, so get returns the stored values, or the defaults on a fresh table.
        dao.insertIgnore(new AppSettings());
        return dao.get();
    }

    /** 在事务内确保设置行存在后更新 settings（字段级写） */
    private void writeSettings(SettingsWrite w, ResultCallback<Void> cb) {
        run(() -> {
            // ensureSettings runs before the write in the same transaction, so a field-level
            // update never targets a missing row. If the write lambda throws, the default insert
            // rolls back too.
            db.runInTransaction(() -> {
                ensureSettings();
                w.write(db.appSettingsDao());
                return null;
            });
            // This null becomes the Void result passed to onSuccess.
            return null;
        }, cb);
    }

    /** 校验经期区间：endDate 非 null 时必须 >= startDate */
    private static void validatePeriod(long startDate, @Nullable Long endDate) {
        // Equal start and end dates are allowed, which gives a one-day period. With start 100, end
        // 99 throws, while end 100 or null passes.
        if (endDate != null && endDate < startDate) {
            throw new IllegalArgumentException("end_date 早于 start_date");
        }
    }

    /** 校验一条 daily_log 的枚举/位掩码/备注范围；note 用代码点计数（中文按 1 字计） */
    private static void validateDailyLog(DailyLog d) {
        if (d.flow != null && (d.flow < 0 || d.flow > DailyLog.FLOW_MAX)) {
            throw new IllegalArgumentException("flow 超出 0-" + DailyLog.FLOW_MAX + ": " + d.flow);
        }
        if (d.mood != null && (d.mood < 0 || d.mood > DailyLog.MOOD_MAX)) {
            throw new IllegalArgumentException("mood 超出 0-" + DailyLog.MOOD_MAX + ": " + d.mood);
        }
        // Bit 63 is the sign bit, so any mask that uses it is negative. A mask of 1L << 13 (8192)
        // passes.
        if (d.symptoms < 0) {
            throw new IllegalArgumentException("symptoms 不能使用第 63 位");
        }
        // Counting code points rather than chars makes a character stored as a surrogate pair
        // count as one toward the limit.
        if (d.note != null && d.note.codePointCount(0, d.note.length()) > DailyLog.NOTE_MAX_LENGTH) {
            throw new IllegalArgumentException("note 超过 " + DailyLog.NOTE_MAX_LENGTH + " 字");
        }
    }

    /** 行是否为全默认（flow/mood 为 0 或 null，symptoms=0，note 空） */
    private static boolean isAllDefault(DailyLog d) {
        // An empty note counts as default, but a note of only spaces does not, so that row is
        // kept.
        return (d.flow == null || d.flow == 0)
                && (d.mood == null || d.mood == 0)
                && d.symptoms == 0
                && (d.note == null || d.note.isEmpty());
    }

    // endregion 内部工具

    // region 经期 CRUD

    /** 新建经期记录，返回生成 id。校验 end >= start */
    public void addPeriod(long startDate, @Nullable Long endDate,
                          ResultCallback<Long> cb) {
        run(() -> {
            // Validation runs on the worker thread, so bad input arrives through onError, not as
            // an exception thrown at the call site.
            validatePeriod(startDate, endDate);
            return db.periodRecordDao().insert(new PeriodRecord(startDate, endDate));
        }, cb);
    }

    /** 按 id 结束经期。校验 endDate >= record.startDate；id 不存在抛 IllegalArgument */
    public void endPeriod(long id, long endDate, ResultCallback<Void> cb) {
        // The read, the check and the update share one transaction, so the start date that is
        // checked belongs to the row being updated.
        run(() -> db.runInTransaction(() -> {
            final PeriodRecord r = db.periodRecordDao().getById(id);
            if (r == null) {
                throw new IllegalArgumentException("经期记录不存在: " + id);
            }
            validatePeriod(r.startDate, endDate);
            r.endDate = endDate;
            db.periodRecordDao().update(r);
            return null;
        }), cb);
    }

    /** 更新经期记录（调整起止）。校验 end >= start；id 不存在抛 IllegalArgument */
    public void updatePeriod(PeriodRecord record, ResultCallback<Void> cb) {
        run(() -> {
            validatePeriod(record.startDate, record.endDate);
            // update returns the number of rows affected, so 0 means no row has this id.
            final int n = db.periodRecordDao().update(record);
            if (n == 0) {
                throw new IllegalArgumentException("经期记录不存在: " + record.id);
            }
            return null;
        }, cb);
    }

    /** 删除经期记录（按 id）；不存在返回 false */
    public void deletePeriod(long id, ResultCallback<Boolean> cb) {
        // Any count above zero maps to true, so deleting a missing id reports false instead of
        // failing.
        run(() -> db.periodRecordDao().deleteById(id) > 0, cb);
    }

    /** 读单条记录；不存在返回 null */
    public void getPeriod(long id, ResultCallback<PeriodRecord> cb) {
        run(() -> db.periodRecordDao().getById(id), cb);
    }

    /** 当前进行中经期（end IS NULL） */
    public void getOngoingPeriod(ResultCallback<PeriodRecord> cb) {
        run(() -> db.periodRecordDao().getOngoing(), cb);
    }

    /** 全部经期记录 */
    public void getAllPeriods(ResultCallback<List<PeriodRecord>> cb) {
        run(() -> db.periodRecordDao().getAll(), cb);
    }

    /** 最近 N 条经期记录 */
    public void getRecentPeriods(int limit, ResultCallback<List<PeriodRecord>> cb) {
        run(() -> db.periodRecordDao().getRecent(limit), cb);
    }

    /** 与区间 [from, to] 重叠的经期记录 */
    public void getPeriodsInRange(long fromDate, long toDate, ResultCallback<List<PeriodRecord>> cb) {
        run(() -> db.periodRecordDao().getOverlapping(fromDate, toDate), cb);
    }

    // endregion 经期 CRUD

    // region 每日记录 CRUD

    /**
     * 新增或更新单日记录。若所有字段（flow/mood/symptoms/note）都为默认值则删除该行，
     * 避免空行堆积。
     * <p>
     * 回调结果：true = 行写入/更新；false = 行被删除
     */
    public void saveDailyLog(DailyLog d, ResultCallback<Boolean> cb) {
        run(() -> {
            validateDailyLog(d);
            // The default check runs after validation, so out-of-range values are rejected rather
            // than quietly deleted. A log with flow 0, mood null, symptoms 0 and an empty note
            // removes that day's row instead of storing it.
            if (isAllDefault(d)) {
                // The delete count is ignored here: false is returned whether or not a row
                // existed.
                db.dailyLogDao().deleteByDate(d.date);
                return false;
            }
            db.dailyLogDao().upsert(d);
            return true;
        }, cb);
    }

    /** 删除指定日记录。不存在返回 false */
    public void deleteDailyLog(long date, ResultCallback<Boolean> cb) {
        run(() -> db.dailyLogDao().deleteByDate(date) > 0, cb);
    }

    /** 读取单日记录 */
    public void getDailyLog(long date, ResultCallback<DailyLog> cb) {
        run(() -> db.dailyLogDao().getByDate(date), cb);
    }

    /** 区间 [from, to] 内记录 */
    public void getDailyLogsInRange(long fromDate, long toDate, ResultCallback<List<DailyLog>> cb) {
        run(() -> db.dailyLogDao().getInRange(fromDate, toDate), cb);
    }

    /** 指定年月（month 1..12）内记录（以 epoch day 构造月首末） */
    public void getDailyLogsInMonth(int year, int month, ResultCallback<List<DailyLog>> cb) {
        run(() -> {
            // YearMonth.of throws DateTimeException for a month outside 1-12, and that reaches
            // onError. atEndOfMonth handles month length, so for February in a leap year, to
            // equals from plus 28.
            final YearMonth ym = YearMonth.of(year, month);
            final long from = ym.atDay(1).toEpochDay();
            final long to = ym.atEndOfMonth().toEpochDay();
            return db.dailyLogDao().getInRange(from, to);
        }, cb);
    }

    // endregion 每日记录 CRUD

    // region 应用设置

    /** 当前设置；首次访问自动写入默认行（事务内先 insertIgnore 再 get） */
    public void getSettings(ResultCallback<AppSettings> cb) {
        // The transaction keeps insert-then-read atomic, so the caller always gets a non-null row.
        run(() -> db.runInTransaction(this::ensureSettings), cb);
    }

    /**
     * 设置应用锁：enabled=true 时 pinHash+pinSalt 必须非 null。
     * 关闭应用锁时 pin hash/salt 一并清空。biometricEnabled 不受本方法影响。
     */
    public void setLock(boolean enabled, @Nullable String pinHash, @Nullable String pinSalt,
                        ResultCallback<Void> cb) {
        writeSettings(dao -> {
            // Turning the lock off ignores any hash and salt passed in and stores null for both.
            if (enabled && (pinHash == null || pinSalt == null)) {
                throw new IllegalArgumentException("开启应用锁必须提供 hash 与 salt");
            }
            dao.updateLock(enabled, enabled ? pinHash : null, enabled ? pinSalt : null);
        }, cb);
    }

    /** 设置生物识别开关 */
    public void setBiometricEnabled(boolean enabled, ResultCallback<Void> cb) {
        writeSettings(dao -> dao.updateBiometricEnabled(enabled), cb);
    }

    /** 设置提醒开关 */
    public void setReminderEnabled(boolean enabled, ResultCallback<Void> cb) {
        writeSettings(dao -> dao.updateReminderEnabled(enabled), cb);
    }

    /** 设置提前天数（必须 ∈ {1,2,3,5,7}） */
    public void setRemindDaysBefore(int days, ResultCallback<Void> cb) {
        writeSettings(dao -> {
            boolean ok = false;
            // A linear scan of the allowed values: for example, 4 is rejected and 5 is accepted.
            for (int d : AppSettings.REMIND_DAYS_OPTIONS) {
                if (d == days) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                throw new IllegalArgumentException("提前天数不在候选值内: " + days);
            }
            dao.updateRemindDaysBefore(days);
        }, cb);
    }

    /** 设置提醒时间（分钟数 0-1439） */
    public void setRemindMinuteOfDay(int minuteOfDay, ResultCallback<Void> cb) {
        writeSettings(dao -> {
            // Both bounds are inclusive: 0 is midnight and 1439 is the last minute of the day,
            // while 1440 or -1 throws.
            if (minuteOfDay < 0 || minuteOfDay > AppSettings.MINUTE_OF_DAY_MAX) {
                throw new IllegalArgumentException("提醒时间超出 0-" + AppSettings.MINUTE_OF_DAY_MAX + ": " + minuteOfDay);
            }
            dao.updateRemindMinuteOfDay(minuteOfDay);
        }, cb);
    }

    /** 设置默认周期长度天数（15-60） */
    public void setDefaultCycleLen(int days, ResultCallback<Void> cb) {
        writeSettings(dao -> {
            // Inclusive range: 15 and 60 are accepted, 14 and 61 throw.
            if (days < AppSettings.CYCLE_LEN_MIN || days > AppSettings.CYCLE_LEN_MAX) {
                throw new IllegalArgumentException("默认周期超出 " + AppSettings.CYCLE_LEN_MIN
                        + "-" + AppSettings.CYCLE_LEN_MAX + ": " + days);
            }
            dao.updateDefaultCycleLen(days);
        }, cb);
    }

    /** 设置默认经期天数（1-14） */
    public void setDefaultPeriodLen(int days, ResultCallback<Void> cb) {
        writeSettings(dao -> {
            // Inclusive range: 1 and 14 are accepted, 0 and 15 throw.
            if (days < AppSettings.PERIOD_LEN_MIN || days > AppSettings.PERIOD_LEN_MAX) {
                throw new IllegalArgumentException("默认经期天数超出 " + AppSettings.PERIOD_LEN_MIN
                        + "-" + AppSettings.PERIOD_LEN_MAX + ": " + days);
            }
            dao.updateDefaultPeriodLen(days);
        }, cb);
    }

    /** 设置主题模式 */
    public void setThemeMode(int mode, ResultCallback<Void> cb) {
        writeSettings(dao -> {
            // This range check depends on the three theme constants being the contiguous values 0,
            // 1 and 2.
            if (mode < AppSettings.THEME_FOLLOW_SYSTEM || mode > AppSettings.THEME_DARK) {
                throw new IllegalArgumentException("theme_mode 不在 0-2: " + mode);
            }
            dao.updateThemeMode(mode);
        }, cb);
    }

    /** 设置引导完成标志 */
    public void setOnboardingDone(boolean done, ResultCallback<Void> cb) {
        writeSettings(dao -> dao.updateOnboardingDone(done), cb);
    }

    // endregion 应用设置

    // region 备份 / 清空

    /**
     * 在事务内导出当前全部数据快照：所有经期记录 + 所有每日记录。
     * <p>
     * 不含 {@code app_settings}。
     */
    public void getBackupData(ResultCallback<BackupData> cb) {
        // Reading both tables inside one transaction keeps the two lists consistent with each
        // other. The lists are passed straight into BackupData.
        run(() -> db.runInTransaction(() -> new BackupData(
                db.periodRecordDao().getAll(),
                db.dailyLogDao().getAll())), cb);
    }

    /**
     * 整体替换导入：在事务内清空全部经期 / 每日记录，再插入备份数据。
     * <p>
     * 每条都先过 {@link #validatePeriod} / {@link #validateDailyLog}，
     * 非法数据整批拒绝（事务回滚，原库不受影响）。
     * <p>
     * 不写 {@code app_settings}。
     */
    public void replaceAllRecords(BackupData backup, ResultCallback<Void> cb) {
        run(() -> {
            db.runInTransaction(() -> {
                // Every record is validated before anything is deleted, so one bad entry throws
                // while both tables are still intact.
                for (PeriodRecord p : backup.periods) {
                    validatePeriod(p.startDate, p.endDate);
                }
                for (DailyLog d : backup.dailyLogs) {
                    validateDailyLog(d);
                }
                db.periodRecordDao().deleteAll();
                db.dailyLogDao().deleteAll();
                for (PeriodRecord p : backup.periods) {
                    // id 重新分配（autoGenerate = true）
                    db.periodRecordDao().insert(new PeriodRecord(p.startDate, p.endDate));
                }
                // Daily logs are inserted as given. Their date is the primary key, so each entry
                // returns to the same day.
                db.dailyLogDao().insertAll(backup.dailyLogs);
            });
            return null;
        }, cb);
    }

    /** 清空全部数据（经期 + 每日 + 设置）。连带清空 app_settings 行。 */
    public void clearAllData(ResultCallback<Void> cb) {
        run(() -> {
            db.runInTransaction(() -> {
                // With the settings row gone, the next getSettings call or settings write
                // recreates defaults through ensureSettings, so the lock is off and onboarding is
                // not marked done.
                db.periodRecordDao().deleteAll();
                db.dailyLogDao().deleteAll();
                db.appSettingsDao().deleteAll();
                return null;
            });
            return null;
        }, cb);
    }

    // endregion 备份 / 清空

    // region 内部接口

    private interface SettingsWrite {
        /**
         * Runs inside writeSettings' transaction after the row is ensured. Throwing here rolls
         * back the whole write.
         */
        void write(AppSettingsDao dao);
    }

    // endregion 内部接口
}
