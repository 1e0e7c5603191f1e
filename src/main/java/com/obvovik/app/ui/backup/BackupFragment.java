/*
 * Runs the backup screen: export writes the repository's records to a JSON document the user picks
 * in the system save panel, and import reads a chosen document, asks for confirmation, then
 * replaces all records. Export fetches data twice, once only to refuse an empty backup before the
 * save panel opens and again just before writing, so the file matches what exists at write time.
 * Every asynchronous step enters busy state first and leaves it on both success and error. Each
 * result callback checks alive() before touching views, because the view may be gone when the
 * result returns.
 */
package com.obvovik.app.ui.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.backup.BackupException;
import com.obvovik.app.data.backup.BackupJson;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.data.repo.BackupData;
import com.obvovik.app.data.repo.ResultCallback;
import com.obvovik.app.databinding.FragmentBackupBinding;
import com.obvovik.app.lock.LockGuard;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.widget.CountdownWidgetProvider;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * 数据备份与恢复页：手动导出 JSON 到用户所选位置；从 JSON 恢复，
 * 恢复前二次确认（无「合并」选项）。
 * <p>
 * 数据流：BackupJson（纯逻辑）↔ BackupIo（ContentResolver 读写）↔ AppRepository
 * （getBackupData / replaceAllRecords）。
 * <p>
 * 忙碌态：导出 / 导入进行中整页不可操作——遮罩层 + 系统返回键拦截，
 * 两类结束（成功 / 失败）都撤销。
 */
public class BackupFragment extends Fragment {

    /** SAF 保存文件的 MIME：JSON 的标准 MIME 名，真正的「识别」再由解析时判断。 */
    private static final String MIME_JSON = "application/json";
    /** 导入选择器放行的类型：JSON MIME 与全文件类型。 */
    private static final String[] IMPORT_MIME_TYPES = new String[]{MIME_JSON, "*/*"};

    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks reach it only
     * after alive() confirms it is still set.
     */
    private FragmentBackupBinding binding;
    private AppRepository repo;

    /** SAF 保存：每次 launch 弹出系统保存面板，取消时回调 null。 */
    private ActivityResultLauncher<String> createLauncher;
    /** SAF 打开：每次 launch 弹出系统文件选择面板，取消时回调 null。 */
    private ActivityResultLauncher<String[]> openLauncher;

    /** 忙碌态标志：进行中为 true，按钮与返回键连带禁用。 */
    private boolean busy;
    /** 忙碌态返回键拦截：整页不可操作时吞掉返回，结束即撤销。 */
    private OnBackPressedCallback backGuard;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repo = AppRepository.getInstance(requireContext());
        // ActivityResultLauncher 必须在生命周期 ≤ CREATED 时注册，否则系统面板返回后无法回传。
        createLauncher = registerForActivityResult(
                new ActivityResultContracts.CreateDocument(MIME_JSON), this::onExportTargetChosen);
        openLauncher = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(), this::onImportFileChosen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = FragmentBackupBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 忙碌态返回键拦截：初始关闭，由 setBusy 切换。
        backGuard = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // 忙碌中吞掉返回：整页不可操作，返回无处可去。
            }
        };
        // Bound to the view lifecycle owner, so the dispatcher drops this callback when the view
        // is destroyed; onDestroyView also nulls the field, and setBusy's null check covers that.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backGuard);

        binding.btnExport.setOnClickListener(v -> onExportClicked());
        binding.btnImport.setOnClickListener(v -> onImportClicked());

        // Every new view starts idle, with the overlay hidden, both buttons enabled and the back
        // guard off, even if an earlier view was destroyed while busy.
        setBusy(false, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        backGuard = null;
        // Reset so the next view's buttons accept clicks; onViewCreated also calls setBusy(false,
        // 0) to bring the widgets in line.
        busy = false;
    }

    /** 视图在位时才能碰 binding。 */
    private boolean alive() {
        // False after detach or onDestroyView, so late repository or IO callbacks return without
        // touching views or calling requireContext.
        return isAdded() && binding != null;
    }

    /**
     * 切换忙碌态：遮罩 + 禁用按钮 + 返回键拦截 + 进度文案。
     *
     * @param text 忙碌时显示的进度文案资源；撤销时传 0。
     */
    private void setBusy(boolean on, @StringRes int text) {
        busy = on;
        binding.progressOverlay.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            // Text is set only when turning on; when off the overlay is hidden, so the 0 passed by
            // callers never reaches setText.
            binding.progressText.setText(text);
        }
        binding.btnExport.setEnabled(!on);
        binding.btnImport.setEnabled(!on);
        if (backGuard != null) {
            // Null after onDestroyView, when a late call may still arrive.
            backGuard.setEnabled(on);
        }
    }

    /** 弹出只带确定按钮的消息框。 */
    private void showMessage(String message) {
        new MaterialAlertDialogBuilder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    // ─── 导出 ────────────────────────────────────────────────────────

    private void onExportClicked() {
        // Buttons are disabled while busy, but this also drops clicks that were queued before the
        // disable took effect.
        if (busy) {
            return;
        }
        // 空数据时只给提示、不拉系统保存面板：先取一次快照判空。
        setBusy(true, R.string.backup_progress_export);
        // This snapshot is only tested for emptiness and then discarded; startExport fetches the
        // data again for the actual write.
        repo.getBackupData(Callbacks.of(data -> {
            if (!alive()) {
                return;
            }
            setBusy(false, 0);
            // Example: 0 periods and 0 daily logs shows the empty notice and opens no save panel;
            // 1 period and 0 logs goes on to the panel.
            if (data.periods.isEmpty() && data.dailyLogs.isEmpty()) {
                showMessage(getString(R.string.backup_export_empty));
                return;
            }
            // 系统保存/打开面板期间 App 会进后台，必须标记外部流程免锁屏。
            LockGuard.markExternalFlow();
            // The suggested name comes from today's local date; the user may rename the file in
            // the panel, and the result arrives in onExportTargetChosen.
            createLauncher.launch(BackupJson.defaultFileName(LocalDate.now()));
        }, e -> {
            if (alive()) {
                setBusy(false, 0);
                // Retry re-runs the whole click path, including the emptiness check and the save
                // panel.
                showExportFailed(this::onExportClicked);
            }
        }));
    }

    /** 系统保存面板回调：uri 为 null 即取消，保持静默。 */
    private void onExportTargetChosen(@Nullable Uri uri) {
        // The panel can return after the view is destroyed, so the alive check comes before any
        // busy state or repository call.
        if (uri == null || !alive()) {
            return;
        }
        startExport(uri);
    }

    /**
     * 写出期也处于忙碌态：返回键禁用（backGuard）、进度遮罩常驻。
     * 第二次快照按当前内容重建（写出瞬间为准）。
     */
    private void startExport(Uri uri) {
        // The application context is captured before the asynchronous work, so writing does not
        // depend on the fragment still being attached.
        Context appContext = requireContext().getApplicationContext();
        setBusy(true, R.string.backup_progress_export);
        ResultCallback<BackupData> snapshotCb = Callbacks.of(data -> {
            // Taken when the second snapshot arrives, right before writing, so the recorded export
            // time matches the written data.
            long exportedAt = System.currentTimeMillis();
            BackupIo.writeBackup(appContext, uri, data, exportedAt, Callbacks.of(v -> {
                if (alive()) {
                    setBusy(false, 0);
                    // The counts come from the same snapshot that was written, not from the first
                    // emptiness check.
                    showMessage(getString(R.string.backup_export_done,
                            data.periods.size(), data.dailyLogs.size()));
                }
            }, e -> {
                if (alive()) {
                    setBusy(false, 0);
                    // Retry keeps the chosen uri: it takes a fresh snapshot and writes again
                    // without reopening the save panel.
                    showExportFailed(() -> startExport(uri));
                }
            }));
        }, e -> {
            if (alive()) {
                setBusy(false, 0);
                showExportFailed(() -> startExport(uri));
            }
        });
        // A failure in the snapshot and a failure in the write both end the same way: busy is
        // cleared and the same retry dialog offers startExport(uri).
        repo.getBackupData(snapshotCb);
    }

    /**
     * Retry runs only from the positive button; Close just dismisses the dialog.
     */
    private void showExportFailed(Runnable retry) {
        new MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.backup_export_failed)
                .setNegativeButton(R.string.common_close, null)
                .setPositiveButton(R.string.common_retry, (d, w) -> retry.run())
                .show();
    }

    // ─── 导入 ────────────────────────────────────────────────────────

    private void onImportClicked() {
        if (busy) {
            return;
        }
        // 系统文件选择面板期间 App 会进后台，必须标记外部流程免锁屏。
        LockGuard.markExternalFlow();
        openLauncher.launch(IMPORT_MIME_TYPES);
    }

    /** 系统打开面板回调：uri 为 null 即取消，保持静默。 */
    private void onImportFileChosen(@Nullable Uri uri) {
        if (uri == null || !alive()) {
            return;
        }
        // Busy starts only once a file is actually chosen, since cancelling returns null and does
        // no work.
        setBusy(true, R.string.backup_progress_import);
        BackupIo.readBackup(requireContext(), uri, Callbacks.of(parsed -> {
            if (!alive()) {
                return;
            }
            setBusy(false, 0);
            // The file has been read and validated here, but nothing is written until the user
            // confirms.
            showImportConfirm(parsed);
        }, e -> {
            if (alive()) {
                setBusy(false, 0);
                // Read and parse failures get a plain message with no retry; the user starts again
                // by picking a file.
                showMessage(readErrorMessage(e));
            }
        }));
    }

    /** 恢复前二次确认：点确认前不碰库，点取消零改动。 */
    private void showImportConfirm(BackupJson.Parsed parsed) {
        // The export time is converted in this device's time zone, so near midnight the date shown
        // can differ from the exporting device's calendar day.
        LocalDate exported = Instant.ofEpochMilli(parsed.exportedAtMillis)
                .atZone(ZoneId.systemDefault()).toLocalDate();
        String exportedText = getString(R.string.date_year_month_day, exported.getYear(),
                exported.getMonthValue(), exported.getDayOfMonth());
        int periods = parsed.data.periods.size();
        int dailyLogs = parsed.data.dailyLogs.size();
        String message = getString(R.string.backup_d12_message, periods, dailyLogs, exportedText);
        // 空备份会清空现有记录：附加一行警示。
        if (periods == 0 && dailyLogs == 0) {
            message = message + "\n" + getString(R.string.backup_d12_empty_extra);
        }
        // Cancel has a null listener, so it only dismisses the dialog and the database stays
        // untouched.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.backup_d12_title)
                .setMessage(message)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.backup_d12_confirm, (d, w) -> doImport(parsed))
                .show();
    }

    private void doImport(BackupJson.Parsed parsed) {
        // The confirm button can be pressed after the view is gone; the check prevents starting a
        // replace that nothing could report on.
        if (!alive()) {
            return;
        }
        setBusy(true, R.string.backup_progress_import);
        repo.replaceAllRecords(parsed.data, Callbacks.of(v -> {
            // The widget refresh runs before the alive check, so the home widget is updated even
            // when the view has gone, as long as a context remains.
            if (getContext() != null) {
                CountdownWidgetProvider.refresh(getContext());
            }
            if (!alive()) {
                return;
            }
            setBusy(false, 0);
            String message = getString(R.string.backup_import_done,
                    parsed.data.periods.size(), parsed.data.dailyLogs.size());
            // 被丢弃的症状标签给一行附注。
            if (parsed.ignoredSymptoms > 0) {
                // Example: with ignoredSymptoms 3, a second line reporting 3 is appended below the
                // import counts.
                message += "\n" + getString(R.string.backup_import_symptoms_ignored,
                        parsed.ignoredSymptoms);
            }
            ((MainActivity) requireActivity()).showSnackbar(message, null, null);
        }, e -> {
            if (alive()) {
                setBusy(false, 0);
                // Replace failures show a fixed message with no retry; parsed is not kept for
                // another attempt.
                showMessage(getString(R.string.backup_import_failed));
            }
        }));
    }

    // ─── 错误文案 ────────────────────────────────────────────────────

    private String readErrorMessage(Exception e) {
        // BackupException kinds each map to their own text; any other exception, or a kind with no
        // case, falls through to the unreadable text.
        if (e instanceof BackupException) {
            BackupException be = (BackupException) e;
            switch (be.kind) {
                case NOT_BACKUP:
                    return getString(R.string.backup_err_not_json);
                case WRONG_STRUCTURE:
                    return getString(R.string.backup_err_structure);
                case VERSION_TOO_HIGH:
                    return getString(R.string.backup_err_version);
                case INVALID_FIELD:
                    // recordIndex is passed as-is into the format string, alongside the
                    // user-readable reason text.
                    return getString(R.string.backup_err_field,
                            be.recordIndex, reasonText(be.reason));
                default:
                    break;
            }
        }
        if (e instanceof IOException || e instanceof SecurityException) {
            return getString(R.string.backup_err_unreadable);
        }
        return getString(R.string.backup_err_unreadable);
    }

    /** 字段校验失败原因转为用户可读文案。 */
    private String reasonText(@Nullable BackupException.Reason reason) {
        // A null reason uses the date text, the same one the default branch returns.
        if (reason == null) {
            return getString(R.string.backup_reason_date);
        }
        switch (reason) {
            case END_BEFORE_START:
                return getString(R.string.backup_reason_end_before_start);
            case FLOW_OUT_OF_RANGE:
                return getString(R.string.backup_reason_flow);
            case MOOD_OUT_OF_RANGE:
                return getString(R.string.backup_reason_mood);
            case OVERLAP:
                return getString(R.string.backup_reason_overlap);
            case NOTE_TOO_LONG:
                return getString(R.string.backup_reason_note);
            default:
                return getString(R.string.backup_reason_date);
        }
    }
}
