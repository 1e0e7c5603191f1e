/*
 * Drives the settings screen: it reads AppSettings from the repository, renders every row from
 * that snapshot, and turns each tap into a dialog, permission request or navigation whose result
 * is persisted through write(), which reloads and re-renders while the view exists. Turning the
 * reminder on is tied to the notification permission flow, and notifState keeps a denied or
 * blocked outcome until onResume sees notifications enabled again. Theme and launch background
 * images pass through pick, prepare, preview and commit steps in AppearanceImageRepository, and a
 * shared generation counter makes late callbacks from a superseded step or a destroyed view do
 * nothing. Async callbacks check that the binding still exists before touching views, since
 * onDestroyView nulls it.
 */
package com.obvovik.app.ui.settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.data.repo.ResultCallback;
import com.obvovik.app.databinding.FragmentSettingsBinding;
import com.obvovik.app.databinding.ViewSettingHintBinding;
import com.obvovik.app.databinding.ViewSettingRowBinding;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.lock.BiometricHelper;
import com.obvovik.app.lock.LockGuard;
import com.obvovik.app.reminder.NotificationHelper;
import com.obvovik.app.reminder.ReminderScheduler;
import com.obvovik.app.ui.appearance.AppearanceImageRepository;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.widget.CountdownWidgetProvider;

/**
 * 设置页：提醒、预测默认值、应用锁、备份、外观与关于。
 * <p>
 * 所有可改设置项均从 {@link AppSettings} 派生；每次写入后重新加载并重绘。
 */
public class SettingsFragment extends Fragment {

    /**
     * Alpha applied by setRowEnabled to a row that is dimmed and not clickable; enabled rows use
     * 1.
     */
    private static final float DISABLED_ALPHA = 0.38F;

    /**
     * No permission problem to report; renderNotificationHint then falls through to the
     * system-level check.
     */
    private static final int NOTIF_NONE = 0;
    /** 用户本次拒绝了系统弹窗，仍可再次申请。 */
    private static final int NOTIF_DENIED = 1;
    /** 系统级禁用（不再询问）→ 只能去系统设置开启。 */
    private static final int NOTIF_BLOCKED = 2;

    /**
     * View binding, non-null only between onCreateView and onDestroyView; async callbacks use a
     * null value to detect a destroyed view.
     */
    private FragmentSettingsBinding binding;
    /**
     * Latest settings snapshot from load(); null until the first load succeeds, so every tap
     * handler returns early while it is null.
     */
    private AppSettings settings;
    /**
     * Created in onCreateView with the application context and used for all background image
     * loading, preparing, committing and clearing.
     */
    private AppearanceImageRepository appearanceImages;
    /**
     * Slot ("theme" or "launch") that the open image picker was started for; saved in
     * onSaveInstanceState so a recreated fragment can still route the picker result, and cleared
     * as soon as the result arrives.
     */
    private String pendingImageSlot;
    /**
     * Currently shown preview or clear dialog, kept so a new dialog, onStop or onDestroyView can
     * dismiss it; each dialog's dismiss listener resets it only if it still points to that same
     * dialog.
     */
    private AlertDialog imageDialog;

    /** 提醒开关开启时是否有预测可推；无预测会显示补救提示。 */
    private boolean hasPrediction = true;

    /**
     * One of the NOTIF_ constants; set by onPermissionResult, reset by enableReminder or by
     * onResume when notifications are enabled, and read by renderNotificationHint.
     */
    private int notifState = NOTIF_NONE;

    /**
     * Registered as a field initializer so registration happens before the fragment is started,
     * which the Activity Result API requires; the picker result lands in onImageChosen.
     */
    private final ActivityResultLauncher<String[]> imageLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::onImageChosen);

    /**
     * Registered up front like imageLauncher; the granted flag is handled by onPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Binds fixed texts and click listeners once per view; data-driven state is left to onResume,
     * which runs load() every time the screen returns to the foreground.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        // Application context so the repository does not hold on to this fragment's context.
        appearanceImages = new AppearanceImageRepository(requireContext().getApplicationContext());
        bindStaticTexts();
        bindClicks();
        ViewCompat.setAccessibilityHeading(binding.themeBackgroundTitle, true);
        ViewCompat.setAccessibilityHeading(binding.launchBackgroundTitle, true);
        if (savedInstanceState != null) {
            // Restores the slot of a picker that was still open when the fragment was recreated,
            // so onImageChosen can still match the result.
            pendingImageSlot = savedInstanceState.getString(STATE_PENDING_IMAGE_SLOT);
            // A time picker restored by the fragment manager lost its OK listener; it gets it again.
            MaterialTimePicker picker = (MaterialTimePicker) getChildFragmentManager().findFragmentByTag(TIME_PICKER_TAG);
            if (picker != null) bindRemindTimePicker(picker);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到前台重取系统通知权限：从系统设置返回后状态可能已变。
        if (NotificationHelper.areNotificationsEnabled(requireContext())) {
            // Only clears the state here; a denied or blocked state stays until notifications are
            // enabled, so its hint keeps showing after returning from system settings without
            // enabling them.
            notifState = NOTIF_NONE;
        }
        load();
        // Shows any preview that finished preparing while the fragment was not resumed, since
        // showReadyPreview refuses to open a dialog before then.
        loadAppearanceImages();
        showReadyPreview();
    }

    // ---- 装配（与数据无关的固定文案与控件属性）------------------------

    private void bindStaticTexts() {
        binding.groupReminder.setText(R.string.settings_group_reminder);
        binding.groupPredict.setText(R.string.settings_group_predict);
        binding.groupPrivacy.setText(R.string.settings_group_privacy);
        binding.groupData.setText(R.string.settings_group_data);
        binding.groupAppearance.setText(R.string.settings_group_appearance);
        binding.groupOther.setText(R.string.settings_group_other);

        binding.rowReminder.title.setText(R.string.settings_row_reminder);
        binding.rowRemindDays.title.setText(R.string.settings_row_remind_days);
        binding.rowRemindTime.title.setText(R.string.settings_row_remind_time);
        binding.rowCycle.title.setText(R.string.settings_row_cycle);
        binding.rowPeriod.title.setText(R.string.settings_row_period);
        binding.rowLock.title.setText(R.string.settings_row_lock);
        binding.rowChangePin.title.setText(R.string.settings_row_change_pin);
        binding.rowBiometric.title.setText(R.string.settings_row_biometric);
        binding.rowBackup.title.setText(R.string.settings_row_backup);
        binding.rowTheme.title.setText(R.string.settings_row_theme);
        binding.rowAbout.title.setText(R.string.settings_row_about);

        binding.noteDelay.setText(R.string.settings_delay_note);

        // 开关型与导航型尾部控件互斥显示。
        binding.rowReminder.toggle.setVisibility(View.VISIBLE);
        binding.rowReminder.chevron.setVisibility(View.GONE);
        binding.rowLock.toggle.setVisibility(View.VISIBLE);
        binding.rowLock.chevron.setVisibility(View.GONE);
        binding.rowBiometric.toggle.setVisibility(View.VISIBLE);
        binding.rowBiometric.chevron.setVisibility(View.GONE);
    }

    private void bindClicks() {
        // Each lambda reads the current settings snapshot when tapped, so listeners never need
        // rebinding after a reload.
        binding.rowReminder.getRoot().setOnClickListener(v -> onReminderClicked());
        binding.rowRemindDays.getRoot().setOnClickListener(v -> pickRemindDays());
        binding.rowRemindTime.getRoot().setOnClickListener(v -> pickRemindTime());
        binding.rowCycle.getRoot().setOnClickListener(v -> pickCycleLength());
        binding.rowPeriod.getRoot().setOnClickListener(v -> pickPeriodLength());
        binding.rowLock.getRoot().setOnClickListener(v -> onLockClicked());
        // Mode 1 goes to the app lock screen from the change-PIN row, which render() shows only
        // while the lock is on.
        binding.rowChangePin.getRoot().setOnClickListener(v -> openAppLock(1));
        binding.rowBiometric.getRoot().setOnClickListener(v -> onBiometricClicked());
        binding.rowBackup.getRoot().setOnClickListener(v -> navigate(R.id.action_settings_to_backup, null));
        binding.rowTheme.getRoot().setOnClickListener(v -> pickTheme());
        // The set and change buttons share one handler; renderAppearanceImages decides which of
        // the two is visible for each slot.
        binding.btnSetThemeBackground.setOnClickListener(v ->
                chooseAppearanceImage("theme"));
        binding.btnChangeThemeBackground.setOnClickListener(v ->
                chooseAppearanceImage("theme"));
        binding.btnClearThemeBackground.setOnClickListener(v ->
                clearAppearanceImage("theme"));
        binding.btnSetLaunchBackground.setOnClickListener(v ->
                chooseAppearanceImage("launch"));
        binding.btnChangeLaunchBackground.setOnClickListener(v ->
                chooseAppearanceImage("launch"));
        binding.btnClearLaunchBackground.setOnClickListener(v ->
                clearAppearanceImage("launch"));
        binding.rowAbout.getRoot().setOnClickListener(v -> navigate(R.id.action_settings_to_about, null));
    }

    // ---- 读 -----------------------------------------------------------

    private void load() {
        // Reads settings, then reads periods only when reminders are on, and each path ends in
        // render(); both callbacks bail out when the view is gone.
        AppRepository repo = repo();
        repo.getSettings(Callbacks.of(settings -> {
            if (binding == null) {
                return;
            }
            this.settings = settings;
            // The lock is reported as enabled only when the flag is set and a PIN hash exists, so
            // a flag without a stored PIN leaves it off.
            LockGuard.setLockEnabled(settings.lockEnabled && settings.pinHash != null);
            // 补救行判定要读预测；仅提醒开关开启时才需要。
            if (!settings.reminderEnabled) {
                // Reminders off means the no-prediction hint is never shown, so the flag is reset
                // instead of running a prediction.
                hasPrediction = true;
                render();
                return;
            }
            repo.getAllPeriods(Callbacks.of(periods -> {
                if (binding == null) {
                    return;
                }
                // Runs the predictor over all stored periods with the default cycle and period
                // lengths as fallbacks and keeps only whether a prediction is possible.
                hasPrediction = PeriodPredictor.predict(periods,
                        settings.defaultCycleLen, settings.defaultPeriodLen).predictable;
                render();
            }, e -> {
                if (binding != null) {
                    // 预测反查失败不应阻塞整页；补救行按"有预测"处理，不误报。
                    hasPrediction = true;
                    render();
                }
            }));
        }, e -> showSnack(R.string.applock_load_failed)));
    }

    /**
     * Captures the generation before the async load so that a later import, clear or view
     * destruction, each of which bumps the counter, makes this older result be dropped rather than
     * overwrite newer previews.
     */
    private void loadAppearanceImages() {
        int generation = appearanceViewGeneration;
        appearanceImages.load((snapshot, e) -> {
            if (binding == null || generation != appearanceViewGeneration || snapshot == null) {
                return;
            }
            renderAppearanceImages(snapshot);
        });
    }

    // ---- 图片导入/预览/管理（SAF 选择一张图片）----------

    private void chooseAppearanceImage(@NonNull String slot) {
        // The slot is stored before launching because the picker result callback only receives the
        // Uri.
        pendingImageSlot = slot;
        // Marked before leaving the app for the system picker; cleared again if no activity can
        // handle the request.
        LockGuard.markExternalFlow();
        try {
            imageLauncher.launch(new String[]{"image/*"});
        } catch (ActivityNotFoundException e) {
            LockGuard.clearExternalFlow();
            pendingImageSlot = null;
            showSnack(R.string.settings_background_import_failed);
        }
    }

    /**
     * Takes and clears the pending slot first so a repeated or stale result cannot reuse it; the
     * Uri is null when the picker was cancelled.
     */
    private void onImageChosen(@Nullable Uri uri) {
        String slot = pendingImageSlot;
        pendingImageSlot = null;
        if (uri == null || slot == null || binding == null) {
            return;
        }
        // Bumping the generation invalidates any earlier prepare, clear or load still in flight,
        // so only the newest import can reach the preview dialog.
        int generation = ++appearanceViewGeneration;
        AppearanceImageRepository repository = appearanceImages;
        repository.prepareImage(slot, uri, (pending, e) -> {
            if (generation != appearanceViewGeneration || binding == null) {
                // A superseded or orphaned prepared image is discarded here because no dialog will
                // ever own it.
                repository.discardPending(pending);
                return;
            }
            if (pending == null) {
                showSnack(R.string.settings_background_import_failed);
                return;
            }
            // Parked instead of shown directly, since the callback may arrive while the fragment
            // is not resumed; showReadyPreview opens the dialog now or on the next onResume.
            readyPreview = pending;
            showReadyPreview();
        });
    }

    private void showReadyPreview() {
        // The pending image is kept until all three conditions hold, and taken out of the field
        // before the dialog opens so it is shown at most once.
        if (readyPreview == null || !isResumed() || binding == null) {
            return;
        }
        AppearanceImageRepository.PendingImage pending = readyPreview;
        readyPreview = null;
        showImagePreview(appearanceImages, pending, appearanceViewGeneration);
    }

    /**
     * Builds the preview dialog; the pending image is owned by this dialog until it is either
     * committed by OK or discarded in the dismiss listener.
     */
    private void showImagePreview(@NonNull AppearanceImageRepository repository,
                                  @NonNull AppearanceImageRepository.PendingImage pending,
                                  int generation) {
        if (imageDialog != null) {
            // Dismissing a previous dialog runs its own listener, which discards that dialog's
            // uncommitted image.
            imageDialog.dismiss();
        }
        ImageView preview = new ImageView(requireContext());
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        preview.setImageBitmap(pending.preview);
        FrameLayout frame = new FrameLayout(requireContext());
        // Fixed 224 dp preview height converted to pixels, e.g. density 2.0 gives 448 px and 2.75
        // gives 616 px.
        int height = Math.round(224F * getResources().getDisplayMetrics().density);
        frame.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Single-element array so the lambdas can flip it; the positive listener runs before the
        // dialog dismisses, so the dismiss listener already sees true after OK.
        boolean confirmed[] = {false};
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(imageTitle(pending.slot))
                .setView(frame)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, (d, which) -> {
                    confirmed[0] = true;
                    // Commit result goes through onAppearanceChanged with the generation this
                    // dialog was opened under, so it is ignored if another import or clear started
                    // in the meantime.
                    repository.commitPending(pending, (snapshot, e) ->
                            onAppearanceChanged(generation, snapshot, e));
                })
                .create();
        imageDialog = dialog;
        dialog.setOnDismissListener(d -> {
            // dismiss 时释放预览图引用；未确认则丢弃待提交的图片。
            preview.setImageDrawable(null);
            if (!confirmed[0]) {
                repository.discardPending(pending);
            }
            if (imageDialog == dialog) {
                imageDialog = null;
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before clearing one slot; the generation is bumped when the dialog
     * opens, so it also invalidates any earlier in-flight step even if the user cancels.
     */
    private void clearAppearanceImage(@NonNull String slot) {
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
        int generation = ++appearanceViewGeneration;
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(imageTitle(slot))
                .setMessage(R.string.settings_background_reset_confirm)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.settings_background_clear_image,
                        (d, which) -> appearanceImages.clearImage(slot,
                                (snapshot, e) -> onAppearanceChanged(generation, snapshot, e)))
                .create();
        imageDialog = dialog;
        dialog.setOnDismissListener(d -> {
            if (imageDialog == dialog) {
                imageDialog = null;
            }
        });
        dialog.show();
    }

    @StringRes
    private static int imageTitle(@NonNull String slot) {
        // Any slot other than "theme" gets the launch background title.
        return "theme".equals(slot)
                ? R.string.settings_theme_background_title
                : R.string.settings_launch_background_title;
    }

    /**
     * Shared completion for commit and clear: stale generations and a destroyed view are ignored,
     * and a missing snapshot counts as a failure just like an exception.
     */
    private void onAppearanceChanged(int generation,
                                     @Nullable AppearanceImageRepository.Snapshot snapshot,
                                     @Nullable Exception error) {
        if (binding == null || generation != appearanceViewGeneration) {
            return;
        }
        if (error != null || snapshot == null) {
            showSnack(R.string.common_save_failed);
            return;
        }
        renderAppearanceImages(snapshot);
    }

    private void renderAppearanceImages(
            @NonNull AppearanceImageRepository.Snapshot snapshot) {
        binding.themeBackgroundPreview.setImageBitmap(snapshot.themePreview);
        binding.launchBackgroundPreview.setImageBitmap(snapshot.launchPreview);
        // A slot counts as customised when the saved state holds a file name for it; that flag
        // picks the summary and swaps the set button for change and clear.
        boolean theme = snapshot.state.getFileName("theme") != null;
        boolean launch = snapshot.state.getFileName("launch") != null;
        binding.themeBackgroundSummary.setText(theme ? R.string.settings_background_custom
                : R.string.settings_background_not_set);
        binding.launchBackgroundSummary.setText(launch ? R.string.settings_background_custom
                : R.string.settings_background_not_set);
        binding.btnSetThemeBackground.setVisibility(theme ? View.GONE : View.VISIBLE);
        binding.btnChangeThemeBackground.setVisibility(theme ? View.VISIBLE : View.GONE);
        binding.btnClearThemeBackground.setVisibility(theme ? View.VISIBLE : View.GONE);
        binding.btnSetLaunchBackground.setVisibility(launch ? View.GONE : View.VISIBLE);
        binding.btnChangeLaunchBackground.setVisibility(launch ? View.VISIBLE : View.GONE);
        binding.btnClearLaunchBackground.setVisibility(launch ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws every data-driven row from the settings snapshot; safe to call repeatedly, and a
     * no-op before the first load or after the view is destroyed.
     */
    private void render() {
        AppSettings cur = settings;
        if (binding == null || cur == null) {
            return;
        }

        boolean on = cur.reminderEnabled;
        binding.rowReminder.toggle.setChecked(on);
        // Day and time rows are dimmed and not clickable while reminders are off; their pickers
        // also return early in that case.
        setRowEnabled(binding.rowRemindDays, on);
        setRowEnabled(binding.rowRemindTime, on);

        setSummary(binding.rowRemindDays, getString(R.string.settings_days_before, cur.remindDaysBefore));
        // Minute of day is split into hour and minute, e.g. 1290 gives 21 and 30.
        setSummary(binding.rowRemindTime, getString(R.string.settings_time_value,
                cur.remindMinuteOfDay / 60, cur.remindMinuteOfDay % 60));
        binding.noteDelay.setVisibility(on ? View.VISIBLE : View.GONE);

        renderNotificationHint(cur);
        // 无可用预测 → 补救行（与提醒耦合：提醒开启时预测不足才有意义）。
        if (on && !hasPrediction) {
            showHint(binding.hintNoPrediction, R.string.settings_no_prediction, 0, null);
        } else {
            binding.hintNoPrediction.getRoot().setVisibility(View.GONE);
        }

        String defHint = getString(R.string.settings_default_hint);
        // Cycle and period summaries show the value on the first line and the shared default-value
        // hint on a second line.
        setSummary(binding.rowCycle, getString(R.string.settings_days_value, cur.defaultCycleLen) + "\n" + defHint);
        setSummary(binding.rowPeriod, getString(R.string.settings_days_value, cur.defaultPeriodLen) + "\n" + defHint);

        binding.rowLock.toggle.setChecked(cur.lockEnabled);
        binding.rowChangePin.getRoot().setVisibility(cur.lockEnabled ? View.VISIBLE : View.GONE);
        renderBiometricRow(cur);

        setSummary(binding.rowTheme, getString(themeLabel(cur.themeMode)));
    }

    /** 仅展示权限补救提示。 */
    private void renderNotificationHint(AppSettings cur) {
        // Checks run in priority order: a denied request offers a retry, a blocked one offers
        // system settings, and only with neither does a switched-on reminder with system
        // notifications off show its own hint.
        ViewSettingHintBinding h = binding.hintNotification;
        if (notifState == NOTIF_DENIED) {
            showHint(h, R.string.settings_notif_denied, R.string.settings_notif_retry,
                    v -> requestPermissionThenEnable());
        } else if (notifState == NOTIF_BLOCKED) {
            showHint(h, R.string.settings_notif_blocked, R.string.settings_notif_open_settings,
                    v -> openNotificationSettings());
        } else if (cur.reminderEnabled && !NotificationHelper.areNotificationsEnabled(requireContext())) {
            // 开关是开的但系统级未允许——给个静态提示而非等待用户点到才发现。
            showHint(h, R.string.settings_notif_system_off, R.string.settings_notif_enable,
                    v -> openNotificationSettings());
        } else {
            h.getRoot().setVisibility(View.GONE);
        }
    }

    /** 生物识别行：锁关闭或硬件不可用则隐藏；未录入则置灰并提示。 */
    private void renderBiometricRow(AppSettings cur) {
        // Status 2 hides the row entirely, status 0 makes it usable, and any other value shows it
        // dimmed with the not-enrolled summary.
        int status = BiometricHelper.status(requireContext());
        boolean availableStatus = status != 2;
        boolean visible = cur.lockEnabled && availableStatus;
        binding.rowBiometric.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        boolean enrolled = status == 0;
        setRowEnabled(binding.rowBiometric, enrolled);
        // 未录入时强制关；已录入时跟随持久化开关。
        binding.rowBiometric.toggle.setChecked(enrolled && cur.biometricEnabled);
        // Passing null hides the summary line for an enrolled device.
        setSummary(binding.rowBiometric, enrolled ? null : getString(R.string.settings_biometric_not_enrolled));
    }

    // ---- 按钮回调 -------------------------------------------------------

    private void onReminderClicked() {
        // Turning off needs no permission; turning on first checks the permission and shows an
        // explanation dialog when it is missing.
        AppSettings cur = settings;
        if (cur == null) {
            return;
        }
        if (cur.reminderEnabled) {
            disableReminder();
            return;
        }
        // 无权限时先说明再申请系统权限。
        if (!NotificationHelper.hasPermission(requireContext())) {
            showPermissionExplanation();
        } else {
            enableReminder();
        }
    }

    private void showPermissionExplanation() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.settings_d09_title)
                .setMessage(R.string.settings_d09_body)
                .setPositiveButton(R.string.settings_d09_continue, (d, w) -> requestPermissionThenEnable())
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Reached both from the explanation dialog and from the retry hint; if permission arrived
     * meanwhile it enables directly instead of asking again.
     */
    private void requestPermissionThenEnable() {
        if (NotificationHelper.hasPermission(requireContext())) {
            enableReminder();
            return;
        }
        // Marked before the system permission dialog opens, as with other flows that leave this
        // screen.
        LockGuard.markExternalFlow();
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void onPermissionResult(boolean granted) {
        if (granted) {
            enableReminder();
            return;
        }
        // shouldShowRequestPermissionRationale 在"本次被拒"后为 true，在"不再询问
        // 或系统层禁止"时为 false——据此区分可重试 vs 只能去系统设置。
        boolean blocked = !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
        // Stored and rendered, so the hint below the reminder row offers either another request or
        // the system settings screen.
        notifState = blocked ? NOTIF_BLOCKED : NOTIF_DENIED;
        render();
    }

    private void enableReminder() {
        AppSettings cur = settings;
        if (cur == null) {
            return;
        }
        // Application context and minute are captured now because the save callback may run after
        // the fragment has lost its context.
        Context app = requireContext().getApplicationContext();
        int minute = cur.remindMinuteOfDay;
        write((repo, cb) -> repo.setReminderEnabled(true, cb), () -> {
            // Channel creation and scheduling happen only after the flag is saved, so a failed
            // write never leaves a reminder scheduled.
            notifState = NOTIF_NONE;
            NotificationHelper.ensureChannel(app);
            ReminderScheduler.schedule(app, minute, true);
            showSnack(R.string.settings_reminder_enabled);
        });
    }

    private void disableReminder() {
        Context app = requireContext().getApplicationContext();
        // Cancels the scheduled reminder only after the disabled flag is saved.
        write((repo, cb) -> repo.setReminderEnabled(false, cb), () -> ReminderScheduler.cancel(app));
    }

    private void pickRemindDays() {
        AppSettings cur = settings;
        if (cur == null || !cur.reminderEnabled) {
            return;
        }
        // Labels follow the order of REMIND_DAYS_OPTIONS so the chosen index maps straight back to
        // a value; a stored value not in the list leaves checked at -1 and no item preselected.
        int[] options = AppSettings.REMIND_DAYS_OPTIONS;
        String[] labels = new String[options.length];
        int checked = -1;
        for (int i = 0; i < options.length; i++) {
            labels[i] = getString(R.string.settings_days_before, options[i]);
            if (options[i] == cur.remindDaysBefore) {
                checked = i;
            }
        }
        showChoice(R.string.settings_pick_days_title, labels, checked,
                which -> write((repo, cb) -> repo.setRemindDaysBefore(options[which], cb), null));
    }

    private void pickRemindTime() {
        AppSettings cur = settings;
        if (cur == null || !cur.reminderEnabled) {
            return;
        }
        // The picker starts at the stored time in 24-hour format, e.g. 1290 minutes opens at
        // 21:30.
        MaterialTimePicker picker = new MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(cur.remindMinuteOfDay / 60)
                .setMinute(cur.remindMinuteOfDay % 60)
                .setTitleText(R.string.settings_pick_time_title)
                .setPositiveButtonText(R.string.common_ok)
                .setNegativeButtonText(R.string.common_cancel)
                .build();
        bindRemindTimePicker(picker);
        // Shown on the child fragment manager under a fixed tag.
        picker.show(getChildFragmentManager(), TIME_PICKER_TAG);
    }

    /** Makes {@code picker}'s OK save the chosen time and reschedule the reminder. */
    private void bindRemindTimePicker(MaterialTimePicker picker) {
        Context app = requireContext().getApplicationContext();
        picker.addOnPositiveButtonClickListener(v -> {
            // Converts back to minute of day, e.g. 7:05 gives 425.
            int minute = picker.getHour() * 60 + picker.getMinute();
            write((repo, cb) -> repo.setRemindMinuteOfDay(minute, cb),
                    // 改了提醒时刻 → 立刻按新时刻重排后台任务（开关仍是开的）。
                    () -> ReminderScheduler.schedule(app, minute, true));
        });
    }

    private void pickCycleLength() {
        AppSettings cur = settings;
        if (cur == null) {
            return;
        }
        // Range 15 to 60 gives 46 labels; a stored 28 preselects index 13, and picking index 13
        // saves 28 again.
        pickNumber(R.string.settings_pick_cycle_title, AppSettings.CYCLE_LEN_MIN, AppSettings.CYCLE_LEN_MAX,
                cur.defaultCycleLen,
                value -> write((repo, cb) -> repo.setDefaultCycleLen(value, cb), this::refreshWidget));
    }

    private void pickPeriodLength() {
        AppSettings cur = settings;
        if (cur == null) {
            return;
        }
        // Range 1 to 14 gives 14 labels; a stored 5 preselects index 4.
        pickNumber(R.string.settings_pick_period_title, AppSettings.PERIOD_LEN_MIN, AppSettings.PERIOD_LEN_MAX,
                cur.defaultPeriodLen,
                value -> write((repo, cb) -> repo.setDefaultPeriodLen(value, cb), this::refreshWidget));
    }

    private void pickTheme() {
        AppSettings cur = settings;
        if (cur == null) {
            return;
        }
        // Label order must match the stored mode values that themeLabel reads, since the chosen
        // index is saved and applied as the mode itself.
        String[] labels = {
                getString(R.string.settings_theme_follow),
                getString(R.string.settings_theme_light),
                getString(R.string.settings_theme_dark)
        };
        showChoice(R.string.settings_pick_theme_title, labels, cur.themeMode,
                which -> write((repo, cb) -> repo.setThemeMode(which, cb),
                        // 保存成功后立即应用主题。
                        () -> NightMode.apply(which)));
    }

    private void onLockClicked() {
        AppSettings cur = settings;
        if (cur == null) {
            return;
        }
        // 锁已开启 → 进入关闭流程；未开启 → 进入设置流程。
        openAppLock(cur.lockEnabled ? 2 : 0);
    }

    /** 生物识别开关；开启前必须先跑一次系统认证。 */
    private void onBiometricClicked() {
        AppSettings cur = settings;
        if (cur == null || !cur.lockEnabled) {
            return;
        }
        // Any status other than 0 does nothing, matching the dimmed row rendered for it.
        if (BiometricHelper.status(requireContext()) != 0) {
            // 未录入/不可用：控件本就置灰不可点，兜底无操作。
            return;
        }
        // Turning off needs no check; turning on is saved only after the system prompt reports
        // success.
        if (cur.biometricEnabled) {
            write((repo, cb) -> repo.setBiometricEnabled(false, cb), null);
            return;
        }
        BiometricHelper.prompt(this, new BiometricHelper.Listener() {
            @Override
            public void onSuccess() {
                write((repo, cb) -> repo.setBiometricEnabled(true, cb), null);
            }

            @Override
            public void onFallbackToPin() {
                // 取消即放弃开启，无需 PIN 兜底分支。
            }

            @Override
            public void onLockedOut() {
                // Lockout only shows a message; nothing is saved.
                showSnack(R.string.applock_biometric_locked_out);
            }
        });
    }

    private void openAppLock(int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        navigate(R.id.action_settings_to_app_lock, args);
    }

    /**
     * From Android O the per-app notification settings screen is opened; older versions fall back
     * to the app details screen for this package.
     */
    private void openNotificationSettings() {
        Context ctx = requireContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", ctx.getPackageName(), null));
        }
        // Marked before leaving the app, as with the picker and permission flows.
        LockGuard.markExternalFlow();
        startActivity(intent);
    }

    private void refreshWidget() {
        // getContext() is checked because this runs from a save callback that can arrive after the
        // fragment is detached.
        if (getContext() != null) {
            CountdownWidgetProvider.refresh(getContext());
        }
    }

    // ---- 持久化：写入后重新加载并刷新 UI -----------------

    /** 一次设置写入：拿仓库与回调发起持久化。 */
    private interface Write {
        /**
         * Receives the shared repository and the callback that write() builds, so each setting
         * only supplies the repository call.
         */
        void run(AppRepository repo, ResultCallback<Void> cb);
    }

    /**
     * 执行一次持久化写，成功后跑 {@code onSaved}（调系统/刷新侧）。无论成败都会重新 load() 一次；失败时另提示保存失败。
     */
    private void write(Write op, @Nullable Runnable onSaved) {
        // onSaved runs even if the view is gone, which is why its callers capture the application
        // context; the reload runs only while the view exists.
        op.run(repo(), Callbacks.of(v -> {
            if (onSaved != null) {
                onSaved.run();
            }
            if (binding != null) {
                load();
            }
        }, e -> {
            // Reloading after a failure redraws the rows from the stored settings, so the switches
            // shown again match what is saved.
            showSnack(R.string.common_save_failed);
            if (binding != null) {
                load();
            }
        }));
    }

    // ---- 选择对话框 -----------------------------------------------------

    /** 数字范围选择（经期/周期长度）：列表渲染固定区间，选中后回调具体值。 */
    private void pickNumber(int titleRes, int min, int max, int current, Callbacks.Success<Integer> onPick) {
        // One label per value from min to max inclusive; the list index is turned back into a
        // value by adding min.
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(R.string.settings_days_value, min + i);
        }
        showChoice(titleRes, labels, current - min, which -> onPick.accept(which + min));
    }

    /**
     * A tap dismisses the dialog and reports the index at once, with no separate confirm step;
     * cancel reports nothing.
     */
    private void showChoice(int titleRes, String[] labels, int checked, Callbacks.Success<Integer> onChosen) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(titleRes)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    d.dismiss();
                    onChosen.accept(which);
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    // ---- 渲染辅助 -------------------------------------------------------

    private static void setSummary(ViewSettingRowBinding row, @Nullable CharSequence text) {
        // Null or empty text clears and hides the summary line instead of leaving a blank gap.
        boolean has = text != null && text.length() > 0;
        row.summary.setText(has ? text : "");
        row.summary.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /** 父开关关闭时子项置灰且不可点。 */
    private static void setRowEnabled(ViewSettingRowBinding row, boolean enabled) {
        // Only the row root changes; the trailing switch keeps its own enabled state.
        row.getRoot().setClickable(enabled);
        row.getRoot().setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    /** 显示一条提示；{@code actionRes != 0} 且有回调时附可点动作（开启/去系统设置）。 */
    private void showHint(ViewSettingHintBinding h, int textRes, int actionRes,
                          @Nullable View.OnClickListener onAction) {
        h.hintText.setText(textRes);
        // An action is shown only with both a label and a listener; otherwise a stale action from
        // an earlier call is hidden.
        if (actionRes != 0 && onAction != null) {
            h.hintAction.setText(actionRes);
            h.hintAction.setOnClickListener(onAction);
            h.hintAction.setVisibility(View.VISIBLE);
        } else {
            h.hintAction.setVisibility(View.GONE);
        }
        h.getRoot().setVisibility(View.VISIBLE);
    }

    private static int themeLabel(int themeMode) {
        // Any value other than 1 or 2, including 0, shows the follow-system label.
        if (themeMode == AppSettings.THEME_LIGHT) {
            return R.string.settings_theme_light;
        }
        if (themeMode == AppSettings.THEME_DARK) {
            return R.string.settings_theme_dark;
        }
        return R.string.settings_theme_follow;
    }

    // ---- 导航/反馈 ------------------------------------------------------

    private AppRepository repo() {
        // Looks up the shared instance with the application context on every call, so no reference
        // is held across view lifecycles.
        return AppRepository.getInstance(requireContext().getApplicationContext());
    }

    private void navigate(int actionId, Bundle args) {
        NavHostFragment.findNavController(this).navigate(actionId, args);
    }

    private void showSnack(int messageRes) {
        // Messages are dropped when the fragment is detached or hosted by another activity type,
        // which keeps late callbacks from failing.
        if (isAdded() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSnackbar(getString(messageRes), null, null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the slot of a picker that may still be open, for onCreateView to restore.
        outState.putString(STATE_PENDING_IMAGE_SLOT, pendingImageSlot);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Dismissing on stop also runs the dismiss listener, which discards an unconfirmed image.
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Bumping the generation first makes every callback still in flight from this view ignore
        // its result.
        appearanceViewGeneration++;
        // A preview that was prepared but never shown is released here, since no dialog will take
        // ownership of it.
        appearanceImages.discardPending(readyPreview);
        readyPreview = null;
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
        // Detaching the bitmaps before dropping the binding releases the preview images with this
        // view.
        binding.themeBackgroundPreview.setImageDrawable(null);
        binding.launchBackgroundPreview.setImageDrawable(null);
        binding = null;
        super.onDestroyView();
    }

    /**
     * Tag for the time picker added to the child fragment manager.
     */
    private static final String TIME_PICKER_TAG = "time_picker";
    /**
     * Bundle key for pendingImageSlot.
     */
    private static final String STATE_PENDING_IMAGE_SLOT = "pending_appearance_image_slot";

    /**
     * Prepared image waiting for the fragment to be resumed before its preview dialog opens; at
     * most one is kept at a time.
     */
    @Nullable
    private AppearanceImageRepository.PendingImage readyPreview;
    /**
     * Incremented by each import, each clear dialog and each destroyed view; async callbacks
     * compare their captured value against it to drop stale results.
     */
    private int appearanceViewGeneration;
}
