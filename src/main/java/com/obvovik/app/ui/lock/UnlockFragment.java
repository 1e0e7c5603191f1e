/*
 * Guards the app behind the stored PIN. The pad stays disabled until the settings load, and then
 * each six-digit entry is checked with PinHasher against the stored salt and hash. A match, or a
 * biometric success, pops this screen off the navigation stack. Biometric unlock is offered, and
 * prompted automatically once, only when settings enable it and the device reports it available.
 * Back finishes the activity instead of revealing the screen underneath. The forgot-PIN path
 * clears appearance images and then all records, switches the lock off, cancels reminders and
 * navigates to onboarding. Async callbacks check binding, which onDestroyView nulls, before
 * touching the view.
 */
package com.obvovik.app.ui.lock;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentUnlockBinding;
import com.obvovik.app.lock.BiometricHelper;
import com.obvovik.app.lock.LockGuard;
import com.obvovik.app.lock.PinHasher;
import com.obvovik.app.reminder.ReminderScheduler;
import com.obvovik.app.ui.appearance.AppearanceImageRepository;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.settings.NightMode;
import com.obvovik.app.widget.CountdownWidgetProvider;

/**
 * The unlock gate: digit pad against the stored PIN hash + biometric fallback, and
 * back = exit the activity. "Forgot PIN" requires a typed keyword confirmation then
 * deletes every record and returns to onboarding.
 */
public class UnlockFragment extends Fragment {

    private FragmentUnlockBinding binding;
    /**
     * Nulled together with the binding in onDestroyView; it is only reached from pad taps and
     * callbacks that run while the view exists.
     */
    @Nullable private PinPadController pad;

    private String pinHash;
    private String pinSalt;
    /**
     * Kept on the fragment rather than the view, so the automatic biometric prompt runs at most
     * once per fragment instance, even if the view is rebuilt.
     */
    private boolean autoPrompted;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentUnlockBinding.inflate(inflater, container, false);
        pad = new PinPadController(binding.pad.getRoot(), this::onPinComplete);
        // Without this, a PIN could be submitted before pinHash is known, and onPinComplete would
        // reject it as wrong.
        pad.setEnabled(false); // until the stored hash loads

        binding.btnForgot.setOnClickListener(v -> showForgotDialog());
        binding.btnBiometric.setOnClickListener(v -> promptBiometric());
        // Back while locked finishes the activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        requireActivity().finish();
                    }
                });

        loadSettings();
        return binding.getRoot();
    }

    private void loadSettings() {
        AppRepository repo = AppRepository.getInstance(requireContext().getApplicationContext());
        repo.getSettings(Callbacks.of(s -> {
            // The repository answers asynchronously; if the view is gone by then, nothing is
            // touched.
            if (binding == null) {
                return;
            }
            pinHash = s.pinHash;
            pinSalt = s.pinSalt;
            pad.setEnabled(true);

            boolean useBiometric = s.biometricEnabled
                    && BiometricHelper.status(requireContext()) == BiometricManager.BIOMETRIC_SUCCESS;
            binding.btnBiometric.setVisibility(useBiometric ? View.VISIBLE : View.GONE);
            if (useBiometric && !autoPrompted) {
                autoPrompted = true;
                promptBiometric();
            }
        }, e -> {
            if (binding != null) {
                showError(R.string.applock_load_failed);
            }
        }));
    }

    private void onPinComplete(String pin) {
        // A missing hash or salt counts as a wrong PIN, never as a pass. Clearing first lets the
        // user retype at once, since the pad refuses input while six digits are buffered.
        if (pinHash == null || pinSalt == null || !PinHasher.verify(pin, pinSalt, pinHash)) {
            pad.clear();
            pad.shake();
            showError(R.string.applock_wrong_pin);
            return;
        }
        unlocked();
    }

    private void unlocked() {
        // Empties the buffer so no digits stay held in the pad after leaving.
        pad.clear();
        NavHostFragment.findNavController(this).popBackStack();
    }

    private void promptBiometric() {
        if (binding == null) {
            return;
        }
        BiometricHelper.prompt(this, new BiometricHelper.Listener() {
            @Override
            public void onSuccess() {
                // The prompt can return after the view is destroyed, so success only navigates
                // while the binding exists.
                if (binding != null) {
                    unlocked();
                }
            }

            @Override
            public void onFallbackToPin() {
                // PIN is on screen; nothing to do.
            }

            @Override
            public void onLockedOut() {
                if (binding != null) {
                    showError(R.string.applock_biometric_locked_out);
                }
            }
        });
    }

    private void showError(int messageRes) {
        binding.error.setText(messageRes);
        binding.error.setVisibility(View.VISIBLE);
        // Announced as well as shown, so screen-reader users hear why the pad was reset.
        binding.error.announceForAccessibility(getString(messageRes));
    }

    private void showForgotDialog() {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View content = inflater.inflate(R.layout.dialog_forgot_pin, null);
        TextInputEditText input = content.findViewById(R.id.forgot_input);
        final String keyword = getString(R.string.applock_forgot_keyword);

        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.applock_forgot_title)
                .setView(content)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.applock_forgot_confirm, (d, which) -> wipeAllData())
                .create();
        // The positive button only exists once the dialog is shown, so it is fetched and disabled
        // after show().
        dialog.show();

        final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding whitespace is ignored, but the rest must match the keyword exactly,
                // case included.
                positive.setEnabled(keyword.equals(s.toString().trim()));
            }
        });
    }

    /** Delete appearance images, then every record, then return to onboarding. */
    private void wipeAllData() {
        final Context app = requireContext().getApplicationContext();
        // Images first, records second: the lock is only turned off once the records are gone.
        new AppearanceImageRepository(app).clearAll((ok, e) -> {
            if (e != null) {
                showWipeFailure();
                return;
            }
            clearRecordsAndRestart(app);
        });
    }

    private void clearRecordsAndRestart(Context app) {
        AppRepository.getInstance(app).clearAllData(Callbacks.of(ok -> {
            // Runs only after the records were cleared successfully.
            LockGuard.setLockEnabled(false); // the cleared app starts unlocked
            ReminderScheduler.cancel(app);   // and with no reminders
            CountdownWidgetProvider.refresh(app);
            // Navigation needs a live view; the resets above still happen if the view is gone.
            if (binding != null) {
                NavHostFragment.findNavController(this)
                        .navigate(R.id.action_global_onboarding);
            }
            NightMode.apply(0); // reset the night mode ahead of onboarding
        }, e -> showWipeFailure()));
    }

    private void showWipeFailure() {
        // Without a host activity of that type, a failure passes silently.
        if (isAdded() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSnackbar(
                    getString(R.string.common_save_failed), null, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pad = null;
        binding = null;
    }
}
