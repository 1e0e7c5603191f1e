/*
 * Wraps the AndroidX biometric library for the app lock, allowing strong biometrics only. status
 * maps the manager's availability check onto three local codes. prompt shows the system dialog and
 * routes its outcome to a Listener, with callbacks delivered on the main thread through the main
 * executor.
 */
package com.obvovik.app.lock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvovik.app.R;

public final class BiometricHelper {

    public static final int AVAILABLE = 0;
    public static final int NOT_ENROLLED = 1;
    public static final int UNSUPPORTED = 2;

    private BiometricHelper() {
    }

    public static int status(@NonNull Context context) {
        int result = BiometricManager.from(context).canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG);
        if (result == BiometricManager.BIOMETRIC_SUCCESS) {
            return AVAILABLE;
        }
        if (result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            return NOT_ENROLLED;
        }
        // Every other result, such as no hardware or hardware unavailable, is reported as
        // unsupported.
        return UNSUPPORTED;
    }

    public interface Listener {
        void onSuccess();

        void onFallbackToPin();

        void onLockedOut();
    }

    /**
     * Must be called while the fragment is attached, because requireContext throws otherwise.
     */
    public static void prompt(@NonNull Fragment fragment, @NonNull final Listener listener) {
        Context context = fragment.requireContext();
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.applock_biometric_title))
                .setNegativeButtonText(context.getString(R.string.applock_biometric_negative))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        BiometricPrompt prompt = new BiometricPrompt(fragment,
                ContextCompat.getMainExecutor(context),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        // Lockouts get their own callback; any other error, including the user
                        // pressing the negative button or cancelling, falls back to PIN entry.
                        if (errorCode == BiometricPrompt.ERROR_LOCKOUT
                                || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                            listener.onLockedOut();
                        } else {
                            listener.onFallbackToPin();
                        }
                    }

                    // A single unrecognised attempt leaves the dialog open for retries, so nothing
                    // is reported here.
                    @Override
                    public void onAuthenticationFailed() {
                    }
                });
        prompt.authenticate(info);
    }
}
