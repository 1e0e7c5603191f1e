/*
 * Shows a Material date picker bounded by an optional minimum and a required maximum epoch day,
 * and reports the pick as an epoch day. The shorter show supplies the cancel label and no cancel
 * action, then delegates to the full overload. That overload clamps the opening day, converts
 * epoch days to milliseconds, builds the constraints and validators, and converts the selection
 * back.
 */
package com.obvovik.app.ui.common;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.obvovik.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app's date picker with one pattern, working in epoch days.
 */
public final class DatePickers {

    /**
     * Milliseconds per day. The picker's selections are UTC-midnight milliseconds, so multiplying
     * and dividing by this maps to and from epoch days.
     */
    private static final long DAY_MILLIS = 86_400_000L;
    private static final String TAG = "date_picker";

    private DatePickers() {}

    /**
     * Shows a picker limited to {@code [min, max]} ({@code min} may be null) and reports the chosen day
     * as an epoch day.
     */
    public static void show(FragmentManager fm, int titleRes, long initialEpochDay,
            Long minEpochDay, long maxEpochDay, Callbacks.Success<Long> onPick) {
        show(fm, titleRes, initialEpochDay, minEpochDay, maxEpochDay, R.string.common_cancel, null, onPick);
    }

    /**
     * As {@link #show(FragmentManager, int, long, Long, long, Callbacks.Success)}, but with the
     * negative button's label and action supplied by the caller. {@code onCancel} may be null.
     */
    public static void show(FragmentManager fm, int titleRes, long initialEpochDay,
            Long minEpochDay, long maxEpochDay, int negativeRes, Runnable onCancel,
            Callbacks.Success<Long> onPick) {
        // Clamps the opening day into range, maximum first; for example, initial 120 with max 100
        // and min 90 opens at 100.
        long initial = Math.min(initialEpochDay, maxEpochDay);
        if (minEpochDay != null) {
            initial = Math.max(initial, minEpochDay);
        }
        long initialMillis = initial * DAY_MILLIS;

        List<CalendarConstraints.DateValidator> validators = new ArrayList<>();
        // Bounds set on the builder only limit which months are shown. The validators make days
        // outside the range unselectable, and allOf requires every validator to pass.
        validators.add(DateValidatorPointBackward.before(maxEpochDay * DAY_MILLIS));
        CalendarConstraints.Builder constraints = new CalendarConstraints.Builder()
                .setEnd(maxEpochDay * DAY_MILLIS)
                .setOpenAt(initialMillis);
        if (minEpochDay != null) {
            validators.add(DateValidatorPointForward.from(minEpochDay * DAY_MILLIS));
            constraints.setStart(minEpochDay * DAY_MILLIS);
        }
        constraints.setValidator(CompositeDateValidator.allOf(validators));

        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(titleRes)
                .setSelection(initialMillis)
                .setCalendarConstraints(constraints.build())
                .setPositiveButtonText(R.string.common_ok)
                .setNegativeButtonText(negativeRes)
                .build();
        picker.addOnPositiveButtonClickListener(selection ->
                onPick.accept(Math.floorDiv(selection, DAY_MILLIS)));
        if (onCancel != null) {
            picker.addOnNegativeButtonClickListener(view -> onCancel.run());
        }
        picker.show(fm, TAG);
    }
}
