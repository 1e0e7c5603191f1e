/*
 * Runs the app-lock settings screen as a small step machine. The mode argument picks the sequence
 * of steps, showStep switches between the risk page, the PIN pad page and the biometric page, and
 * onPinComplete routes each completed PIN by the current step. Enabling and changing hash the
 * confirmed PIN with a fresh salt and write it through AppRepository. Changing and disabling first
 * check the entered PIN against the stored hash and salt loaded at start. Repository callbacks
 * check binding before touching views, because results can arrive after the view is gone.
 */
package com.obvovik.app.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentAppLockBinding;
import com.obvovik.app.lock.BiometricHelper;
import com.obvovik.app.lock.LockGuard;
import com.obvovik.app.lock.PinHasher;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.lock.PinPadController;

/**
 * 应用锁管理页。
 *
 * 模式：
 *  - {@link #MODE_ENABLE}（默认）：风险提示 → 设置 PIN → 确认 → 开启并设置，完成后走独立的生物识别页。
 *  - {@link #MODE_CHANGE}：当前 PIN → 新 PIN → 确认。
 *  - {@link #MODE_DISABLE}：仅"当前 PIN"一步，校验通过即关闭。
 *
 * 仅存 PIN 哈希与盐。
 */
public class AppLockFragment extends Fragment {

    /**
     * Argument key for the mode; when there are no arguments or no such key, the screen runs in
     * MODE_ENABLE.
     */
    public static final String ARG_MODE = "mode";
    public static final int MODE_ENABLE = 0;
    public static final int MODE_CHANGE = 1;
    public static final int MODE_DISABLE = 2;

    /**
     * Saved-state key; only the step is saved, and it is only read back in MODE_ENABLE.
     */
    private static final String KEY_STEP = "step";

    // 流程步骤
    private static final int STEP_RISK = 0;
    /**
     * STEP_SET and STEP_CONFIRM belong to enabling; STEP_CURRENT, STEP_NEW and STEP_CONFIRM_NEW
     * belong to changing; disabling uses only STEP_CURRENT. STEP_RISK and STEP_BIO are the two
     * pages without the PIN pad.
     */
    private static final int STEP_SET = 1;
    private static final int STEP_CONFIRM = 2;
    private static final int STEP_CURRENT = 3;
    private static final int STEP_NEW = 4;
    private static final int STEP_CONFIRM_NEW = 5;
    private static final int STEP_BIO = 6;

    /**
     * Null from onDestroyView until the next onCreateView; async callbacks test it to tell whether
     * views still exist.
     */
    private FragmentAppLockBinding binding;
    private PinPadController pad;

    private int mode;
    private int step;
    /**
     * Filled only by loadSettings in change and disable modes; while either is null, verifyCurrent
     * rejects every PIN.
     */
    private String pinHash;
    private String pinSalt;
    /**
     * The first entry of a new PIN, held until the confirm step compares it; cleared on mismatch,
     * on success and in onDestroyView.
     */
    private String firstPin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentAppLockBinding.inflate(inflater, container, false);
        mode = getArguments() != null ? getArguments().getInt(ARG_MODE, MODE_ENABLE) : MODE_ENABLE;

        // The pad hands each finished PIN to onPinComplete, which acts according to the step field
        // at that moment.
        pad = new PinPadController(binding.pad.getRoot(), this::onPinComplete);

        binding.btnRiskContinue.setOnClickListener(v -> showStep(STEP_SET));
        binding.btnRiskBackup.setOnClickListener(v -> NavHostFragment.findNavController(this)
                .navigate(R.id.action_app_lock_to_backup));
        binding.btnRiskCancel.setOnClickListener(v -> popBack());

        binding.btnBioEnable.setOnClickListener(v -> enableBiometric());
        binding.btnBioSkip.setOnClickListener(v -> finishWith(R.string.applock_enabled));

        if (mode == MODE_ENABLE) {
            // 配置变更后恢复到仍在进行的生物识别步骤；不恢复敏感 PIN/密钥。
            showStep(savedInstanceState != null && savedInstanceState.getInt(KEY_STEP) == STEP_BIO
                    ? STEP_BIO : STEP_RISK);
        } else {
            // The pad stays disabled until loadSettings delivers the hash and salt; this has to
            // come after showStep, which enables the pad for every PIN step.
            showStep(STEP_CURRENT);
            pad.setEnabled(false);
            loadSettings();
        }
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存 firstPin / pinHash（敏感），旋转后丢失即重新输入更安全
        outState.putInt(KEY_STEP, step);
    }

    /** 加载 PIN 哈希与盐，用于校验当前 PIN。 */
    private void loadSettings() {
        AppRepository repo = AppRepository.getInstance(requireContext().getApplicationContext());
        repo.getSettings(Callbacks.of(s -> {
            // The view may have been destroyed while the load was pending; the fields are then
            // left unset.
            if (binding == null) return;
            pinHash = s.pinHash;
            pinSalt = s.pinSalt;
            pad.setEnabled(true);
        }, e -> {
            // Without the stored hash no PIN can be checked, so the screen shows a message and
            // leaves.
            toast(R.string.applock_load_failed);
            if (binding != null) popBack();
        }));
    }

    // =====================================================================
    // 步骤切换
    // =====================================================================

    private void showStep(int s) {
        // Resets the PIN page on each switch: the title follows the step, the error line is hidden
        // (INVISIBLE keeps its space) and the pad is cleared and enabled. Callers that want an
        // error shown must therefore call showPinError after this method, as confirm does.
        step = s;
        binding.pageRisk.setVisibility(step == STEP_RISK ? View.VISIBLE : View.GONE);
        binding.pageBio.setVisibility(step == STEP_BIO ? View.VISIBLE : View.GONE);
        boolean pinStep = step != STEP_RISK && step != STEP_BIO;
        binding.pagePin.setVisibility(pinStep ? View.VISIBLE : View.GONE);
        if (pinStep) {
            binding.pinTitle.setText(titleFor(step));
            binding.pinError.setVisibility(View.INVISIBLE);
            pad.clear();
            pad.setEnabled(true);
        }
    }

    @StringRes
    private static int titleFor(int step) {
        // STEP_RISK and STEP_BIO fall to the default, but showStep never shows a title for them.
        switch (step) {
            case STEP_CONFIRM:
            case STEP_CONFIRM_NEW:
                return R.string.applock_confirm_title;
            case STEP_CURRENT:
                return R.string.applock_current_title;
            case STEP_NEW:
                return R.string.applock_new_title;
            case STEP_SET:
            default:
                return R.string.applock_set_title;
        }
    }

    // =====================================================================
    // PIN 流程
    // =====================================================================

    private void onPinComplete(String pin) {
        // PINs completed on the risk or biometric steps are ignored.
        switch (step) {
            case STEP_SET:
                firstPin = pin;
                showStep(STEP_CONFIRM);
                break;
            case STEP_CONFIRM:
            case STEP_CONFIRM_NEW:
                confirm(pin);
                break;
            case STEP_CURRENT:
                verifyCurrent(pin);
                break;
            case STEP_NEW:
                firstPin = pin;
                showStep(STEP_CONFIRM_NEW);
                break;
            default:
                break;
        }
    }

    /** 确认 PIN 是否与第一次输入一致；通过后生成盐/哈希并写库。*/
    private void confirm(String pin) {
        // A null firstPin counts as a mismatch. For example, entering 1234 and then 1243 in
        // MODE_ENABLE goes back to STEP_SET with the mismatch error; in MODE_CHANGE it goes back
        // to STEP_NEW, so the current PIN is not asked for again.
        if (firstPin == null || !firstPin.equals(pin)) {
            firstPin = null;
            // ENABLE 回第一遍；CHANGE 回新 PIN 步骤，让用户能重输新 PIN
            showStep(mode == MODE_ENABLE ? STEP_SET : STEP_NEW);
            pad.shake();
            showPinError(R.string.applock_mismatch);
            return;
        }
        // A new salt is made on every save, so the same PIN gives a different stored hash each
        // time.
        String salt = PinHasher.newSalt();
        String hash = PinHasher.hash(pin, salt);
        firstPin = null;
        pad.clear();
        // No more PIN input is accepted while the save is pending; saveLock's callbacks decide the
        // next step.
        pad.setEnabled(false);
        saveLock(hash, salt);
    }

    /** 持久化锁：开启/更换时写入新哈希与盐。*/
    private void saveLock(String hash, String salt) {
        AppRepository repo = AppRepository.getInstance(requireContext().getApplicationContext());
        repo.setLock(true, hash, salt, Callbacks.of(result -> {
            // The LockGuard flag is updated before the binding check, so it follows the stored
            // state even when the view is already gone.
            LockGuard.setLockEnabled(true);
            if (binding == null) return;
            if (mode == MODE_ENABLE) {
                afterEnabled();
            } else {
                finishWith(R.string.applock_changed);
            }
        }, e -> {
            toast(R.string.common_save_failed);
            // On failure the user starts the new PIN over from its first entry, since firstPin was
            // already cleared.
            if (binding != null) showStep(mode == MODE_ENABLE ? STEP_SET : STEP_NEW);
        }));
    }

    /** 开启成功后按设备能力进入可选的生物识别步骤。*/
    private void afterEnabled() {
        // Called only after the lock is saved, so skipping or failing the biometric step still
        // leaves the PIN lock on.
        int st = BiometricHelper.status(requireContext());
        // 0 表示设备可用生物识别
        if (st == 0) {
            showStep(STEP_BIO);
        } else {
            finishWith(R.string.applock_enabled);
        }
    }

    // =====================================================================
    // 生物识别
    // =====================================================================

    private void enableBiometric() {
        // Only a successful prompt stores the biometric flag and leaves the screen. A fallback to
        // PIN does nothing and lockout only shows a message, so the biometric page stays and the
        // user can still skip. A save failure also stays on the page.
        BiometricHelper.prompt(this, new BiometricHelper.Listener() {
            @Override public void onSuccess() {
                if (binding == null) return;
                AppRepository repo = AppRepository.getInstance(
                        requireContext().getApplicationContext());
                repo.setBiometricEnabled(true, Callbacks.of(r -> {
                    if (binding != null) finishWith(R.string.applock_enabled);
                }, e -> toast(R.string.common_save_failed)));
            }
            @Override public void onFallbackToPin() { }
            @Override public void onLockedOut() {
                toast(R.string.applock_biometric_locked_out);
            }
        });
    }

    // =====================================================================
    // 更换 / 关闭
    // =====================================================================

    private void verifyCurrent(String pin) {
        // A wrong PIN keeps the same step and only clears the pad, shakes it and shows the error.
        if (pinHash == null || pinSalt == null
                || !PinHasher.verify(pin, pinSalt, pinHash)) {
            pad.clear();
            pad.shake();
            showPinError(R.string.applock_wrong_pin);
            return;
        }
        // The same check serves both modes: disabling ends here, changing moves on to the new PIN.
        if (mode == MODE_DISABLE) {
            disableLock();
        } else {
            showStep(STEP_NEW);
        }
    }

    private void disableLock() {
        pad.setEnabled(false);
        AppRepository repo = AppRepository.getInstance(requireContext().getApplicationContext());
        // Turns the lock off and passes no hash or salt; as in saveLock, the LockGuard flag is
        // updated before the binding check.
        repo.setLock(false, null, null, Callbacks.of(r -> {
            LockGuard.setLockEnabled(false);
            if (binding != null) finishWith(R.string.applock_disabled);
        }, e -> {
            toast(R.string.common_save_failed);
            // On failure the user stays on the current-PIN step and can enter the PIN again.
            if (binding != null) {
                pad.clear();
                pad.setEnabled(true);
            }
        }));
    }

    // =====================================================================
    // UI 辅助
    // =====================================================================

    private void showPinError(@StringRes int msg) {
        binding.pinError.setText(msg);
        binding.pinError.setVisibility(View.VISIBLE);
        // The error is also read out by accessibility services, because the line itself only
        // changes visibility.
        binding.pinError.announceForAccessibility(getString(msg));
    }

    private void finishWith(@StringRes int msgRes) {
        // The activity and the message are read before popBack, while the fragment is still
        // attached; the snackbar is then shown by the host after this screen is removed.
        Activity host = getActivity();
        String msg = getString(msgRes);
        popBack();
        if (host instanceof MainActivity) {
            ((MainActivity) host).showSnackbar(msg, null, null);
        }
    }

    private void toast(@StringRes int msgRes) {
        // Error callbacks can arrive after the fragment is detached, when getString would fail, so
        // nothing is shown then.
        if (isAdded() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSnackbar(getString(msgRes), null, null);
        }
    }

    private void popBack() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending first PIN along with the view references, so a later callback finds
        // binding null and stops.
        firstPin = null;
        pad = null;
        binding = null;
    }
}
