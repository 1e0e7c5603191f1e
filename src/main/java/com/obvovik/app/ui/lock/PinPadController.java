/*
 * Collects up to six digit taps into a buffer, shows the count as activated dots, and hands the
 * full six-digit string to the listener, leaving verification to the caller. The constructor wires
 * every digit-tagged button under the pad, plus the delete key, and taps then flow through append
 * or deleteLast into refreshDots. Once six digits are buffered, further taps are ignored until the
 * caller calls clear(). setEnabled(false) blocks both typing and deleting without touching the
 * buffer.
 */
package com.obvovik.app.ui.lock;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvovik.app.R;

/**
 * The in-app 6-digit PIN pad: digit buttons fill the six dots and complete at six digits.
 * The pad only collects digits — verification stays with the caller, this class just
 * buffers, echoes, completes, clears and shakes.
 */
public final class PinPadController {

    /** Fired once per completed six-digit attempt; clear()/setEnabled() are the reset hooks. */
    public interface Listener {
        void onComplete(String pin);
    }

    private final LinearLayout dots;
    private final Listener listener;
    /**
     * Holds at most six characters, each a single digit taken from a key's tag.
     */
    private final StringBuilder input = new StringBuilder();
    private boolean enabled = true;

    public PinPadController(View pad, Listener listener) {
        this.listener = listener;
        dots = pad.findViewById(R.id.dots);

        bindDigitKeys(pad); // keys declare their digit in android:tag, other buttons are skipped
        pad.findViewById(R.id.key_delete).setOnClickListener(v -> deleteLast());
        // Draws the empty state and sets the first progress description before any tap.
        refreshDots();
    }

    private void bindDigitKeys(View view) {
        // Groups are only walked, never bound, so a digit key may sit at any nesting depth.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindDigitKeys(group.getChildAt(i));
            }
            return;
        }
        Object tag = view.getTag();
        if (view instanceof Button && tag instanceof String
                && ((String) tag).length() == 1 && Character.isDigit(((String) tag).charAt(0))) {
            final String digit = (String) tag;
            ((Button) view).setText(digit);
            view.setOnClickListener(v -> append(digit));
        }
    }

    private void append(String digit) {
        // A full buffer also blocks input, so after onComplete the pad stays frozen at six digits
        // until clear() empties it.
        if (!enabled || input.length() >= 6) {
            return;
        }
        input.append(digit);
        refreshDots();
        // Fires once per fill: the sixth digit triggers it, and the length guard above stops a
        // seventh.
        if (input.length() == 6) {
            listener.onComplete(input.toString());
        }
    }

    private void deleteLast() {
        if (!enabled || input.length() == 0) {
            return;
        }
        input.setLength(input.length() - 1);
        refreshDots();
    }

    /** Drop the buffered digits. */
    public void clear() {
        input.setLength(0);
        refreshDots();
    }

    /** Gate input, e.g. while the stored PIN hash is still loading. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Horizontal shake for a wrong PIN. */
    public void shake() {
        // The offsets are in dp: at density 2 the dots swing to -20 and +20 pixels twice, then
        // settle at 0 over 320 ms.
        float dp = dots.getResources().getDisplayMetrics().density;
        ObjectAnimator.ofFloat(dots, View.TRANSLATION_X, 0f, -10 * dp, 10 * dp,
                -10 * dp, 10 * dp, 0f).setDuration(320).start();
    }

    private void refreshDots() {
        int filled = input.length();
        // With three digits buffered, dots 0 to 2 are activated and the rest are not.
        for (int i = 0; i < dots.getChildCount(); i++) {
            // setActivated drives the dot drawable's (state_activated) colour variant
            dots.getChildAt(i).setActivated(i < filled);
        }
        // Announce progress only, never the digits.
        dots.setContentDescription(dots.getContext()
                .getString(R.string.applock_dots_progress, filled));
    }
}
