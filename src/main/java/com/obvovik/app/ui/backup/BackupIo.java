/*
 * Moves backup bytes between a content URI and BackupJson on one background daemon thread, then
 * posts the outcome to the main looper. writeBackup serializes and then writes with truncation;
 * readBackup buffers the stream up to a size cap and then parses it. Both go through run, which
 * sends any exception from the task to onError and otherwise the return value to onSuccess, so
 * each call ends in exactly one callback. Because the executor has a single thread, tasks run one
 * at a time in submission order.
 */
package com.obvovik.app.ui.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obvovik.app.data.backup.BackupException;
import com.obvovik.app.data.backup.BackupJson;
import com.obvovik.app.data.repo.BackupData;
import com.obvovik.app.data.repo.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 备份文件收发：把 {@link BackupJson} 的纯逻辑与 ContentResolver 流 + 异步结果
 * 接到一起。所有阻塞 IO 在后台线程，回调切回主线程——调用方直接碰 UI 即可。
 */
public final class BackupIo {

    /** 导入文件体积护栏：超过即视为非备份文件拒收，防误选大文件撑爆内存。 */
    static final int MAX_BYTES = 20 * 1024 * 1024;

    // 单线程顺序执行备份 IO 任务。
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(r -> {
                // The named thread makes backup IO identifiable; as a daemon it does not hold the
                // JVM open when idle.
                Thread t = new Thread(r, "xiaoyu-backup-io");
                t.setDaemon(true);
                return t;
            });
    /**
     * Posting through this handler delivers every callback on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackupIo() {
    }

    /**
     * 把备份 JSON 写入用户在 SAF 保存面板选定的位置；回调在主线程。
     *
     * @param exportedAtMillis 顶层 exportedAt，调用处传当前时间。
     */
    public static void writeBackup(Context context, Uri uri, BackupData data, long exportedAtMillis,
                                   ResultCallback<Void> cb) {
        Context app = context.getApplicationContext();
        run(() -> {
            // The full JSON is built in memory before the target is opened, so a serialization
            // failure throws without touching the file.
            byte[] bytes = BackupJson.toJson(data, exportedAtMillis).getBytes(StandardCharsets.UTF_8);
            // The "wt" mode writes with truncation, so a shorter backup leaves no tail of older
            // content in a reused file.
            try (OutputStream out = app.getContentResolver().openOutputStream(uri, "wt")) {
                if (out == null) {
                    throw new IOException("openOutputStream 返回 null");
                }
                out.write(bytes);
                out.flush();
            }
            return null;
        }, cb);
    }

    /**
     * 从 SAF 打开面板选定的文件读出备份；体积 / 解析 / 校验失败经 {@code cb} 的
     * {@code onError} 抛出（{@link BackupException} 携带错误种类，{@link IOException}
     * 对应读取失败），回调在主线程。不碰数据库——校验通过后的确认与落库由调用方串接。
     */
    public static void readBackup(Context context, Uri uri, ResultCallback<BackupJson.Parsed> cb) {
        Context app = context.getApplicationContext();
        run(() -> {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("openInputStream 返回 null");
                }
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                    // The cap is checked after each chunk, so the buffer may pass MAX_BYTES by up
                    // to 8191 bytes before rejection; exactly 20,971,520 bytes still passes.
                    if (buffer.size() > MAX_BYTES) {
                        // 超护栏当作"这不是备份文件"报错。
                        throw new BackupException(BackupException.Kind.NOT_BACKUP, 0, null);
                    }
                }
            }
            // The bytes are decoded as UTF-8 in one piece after the stream closes; BackupException
            // from parse travels through run to onError.
            return BackupJson.parse(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        }, cb);
    }

    /** 后台执行任务、主线程回调，UI 层不触碰 Executor。 */
    private static <T> void run(Callable<T> task, ResultCallback<T> cb) {
        EXECUTOR.execute(() -> {
            T result;
            try {
                // Checked and unchecked exceptions from the task are both caught here and turned
                // into onError.
                result = task.call();
            } catch (Exception e) {
                MAIN.post(() -> cb.onError(e));
                return;
            }
            // Reached only when call returned normally; the return in the catch block prevents a
            // second callback.
            MAIN.post(() -> cb.onSuccess(result));
        });
    }
}
