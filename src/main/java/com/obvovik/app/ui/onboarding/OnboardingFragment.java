/*
 * Runs the first-launch flow over two pages of one view: a welcome page and a page with three
 * optional answers. Each answer can be set, stepped, or returned to unset. Answers live in
 * nullable fields, survive recreation through the saved-state bundle, and are redrawn by
 * renderAnswers after every change. Finishing with answers runs a strict chain of saveCycle,
 * savePeriodLen, saveStart and markDone. Each step starts only from the previous write's success
 * callback and skips its own write when its answer is unset, while skipping goes straight to
 * markDone. Only markDone's success navigates home, and any failure re-enables the buttons for
 * another try.
 */
package com.obvovik.app.ui.onboarding;

import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentOnboardingBinding;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.common.DatePickers;
import com.obvovik.app.ui.common.Dates;
import com.obvovik.app.widget.CountdownWidgetProvider;

/**
 * First-launch onboarding, two pages:
 *   page 1 — welcome;
 *   page 2 — three plain questions (last period start / usual cycle / period length), each with
 *            an "Unsure" escape that simply stores nothing.
 * Finishing writes the answers and the {@code onboardingDone} flag one after another via each
 * setter's continuation (no parallel callbacks), then routes to home. Back on page 2 returns
 * to page 1.
 */
public class OnboardingFragment extends Fragment {

    private FragmentOnboardingBinding binding;
    private AppRepository repo;

    /**
     * Restored from saved state before backCallback is created, so the callback starts enabled
     * exactly when page 2 is showing.
     */
    private int page = 1;

    // ---- the three answers ("unset" = null) ----
    @Nullable private Long startDay;    // null = no last-period date
    @Nullable private Integer cycleLen; // null = unsure
    @Nullable private Integer periodLen; // null = unsure

    /**
     * Read once per view; the old-date hint, the picker bounds and the open-period test in
     * saveStart all measure from it.
     */
    private long today;
    /**
     * Only its defaultCycleLen and defaultPeriodLen are read: they are the starting values when
     * stepping from unsure, and the fallback length for the period end estimate.
     */
    private AppSettings defaults;
    private OnBackPressedCallback backCallback;
    /**
     * Set when the chain starts and cleared only on failure, so after success the buttons stay
     * disabled while navigation happens.
     */
    private boolean saving;

    /**
     * Inclusive bounds for the +/- steppers, applied by clamping rather than by disabling buttons.
     */
    private static final int CYCLE_MIN = 15, CYCLE_MAX = 60, PERIOD_MIN = 1, PERIOD_MAX = 14;
    /** Start dates older than this many days show the "too old?" hint. */
    private static final int OLD_DATE_HINT_DAYS = 60;
    /** How many days back the earliest selectable start date lies. */
    private static final int MAX_BACK_DAYS = 365;

    private static final String STATE_PAGE = "page";
    private static final String STATE_START = "start";
    private static final String STATE_CYCLE = "cycle";
    private static final String STATE_PERIOD = "period";
    /**
     * A Bundle can't hold a null primitive, so these values mark an unset answer; -1 lies below
     * both lower bounds, so it can never be a real length.
     */
    private static final long NONE_LONG = Long.MIN_VALUE;
    private static final int NONE_INT = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentOnboardingBinding.inflate(inflater, container, false);
        repo = AppRepository.getInstance(requireContext().getApplicationContext());
        today = Dates.today();
        defaults = new AppSettings(); // default fallbacks for the +/- starting points

        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(STATE_PAGE, 1);
            long start = savedInstanceState.getLong(STATE_START, NONE_LONG);
            // Any value other than the marker is restored as a real answer.
            startDay = start == NONE_LONG ? null : start;
            int cycle = savedInstanceState.getInt(STATE_CYCLE, NONE_INT);
            cycleLen = cycle == NONE_INT ? null : cycle;
            int period = savedInstanceState.getInt(STATE_PERIOD, NONE_INT);
            periodLen = period == NONE_INT ? null : period;
        }

        binding.btnStart.setOnClickListener(v -> showPage(2));
        binding.btnPickDate.setOnClickListener(v -> pickDate());
        binding.btnClearDate.setOnClickListener(v -> {
            startDay = null;
            renderAnswers();
        });
        binding.btnCycleMinus.setOnClickListener(v -> stepCycle(-1));
        binding.btnCyclePlus.setOnClickListener(v -> stepCycle(1));
        binding.btnCycleUnsure.setOnClickListener(v -> {
            cycleLen = null;
            renderAnswers();
        });
        binding.btnPeriodMinus.setOnClickListener(v -> stepPeriod(-1));
        binding.btnPeriodPlus.setOnClickListener(v -> stepPeriod(1));
        binding.btnPeriodUnsure.setOnClickListener(v -> {
            periodLen = null;
            renderAnswers();
        });
        binding.btnDone.setOnClickListener(v -> finishOnboarding(true));
        binding.btnSkip.setOnClickListener(v -> finishOnboarding(false));

        // Back is intercepted on page 2 only and returns to page 1.
        backCallback = new OnBackPressedCallback(page == 2) {
            @Override
            public void handleOnBackPressed() {
                showPage(1);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        showPage(page);
        renderAnswers();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, page);
        outState.putLong(STATE_START, startDay == null ? NONE_LONG : startDay);
        outState.putInt(STATE_CYCLE, cycleLen == null ? NONE_INT : cycleLen);
        outState.putInt(STATE_PERIOD, periodLen == null ? NONE_INT : periodLen);
    }

    // ---------------- pages ----------------

    private void showPage(int p) {
        page = p;
        binding.pageWelcome.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        binding.pageProfile.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        if (backCallback != null) {
            backCallback.setEnabled(page == 2);
        }
    }

    // ---------------- answers ----------------

    private void renderAnswers() {
        // Last period start date.
        if (startDay == null) {
            binding.btnPickDate.setText(R.string.onboarding_date_unset);
            binding.btnClearDate.setVisibility(View.GONE);
            binding.oldDateHint.setVisibility(View.GONE);
        } else {
            binding.btnPickDate.setText(Dates.yearMonthDay(requireContext(), startDay));
            binding.btnClearDate.setVisibility(View.VISIBLE);
            // Old dates are allowed; a hint is shown instead of rejecting them.
            boolean tooOld = today - startDay > OLD_DATE_HINT_DAYS;
            binding.oldDateHint.setVisibility(tooOld ? View.VISIBLE : View.GONE);
        }

        // Usual cycle length.
        renderDays(binding.cycleValue, cycleLen);
        // Period length.
        renderDays(binding.periodValue, periodLen);
    }

    private void renderDays(TextView view, @Nullable Integer value) {
        view.setText(value == null
                ? getString(R.string.onboarding_unsure)
                : getString(R.string.onboarding_days_value, value));
    }

    private void pickDate() {
        // The picker opens on the current answer, or on today when unset, and allows only dates
        // from 365 days back up to today.
        long current = startDay != null ? startDay : today;
        DatePickers.show(getParentFragmentManager(), R.string.onboarding_q1, current,
                today - MAX_BACK_DAYS, today, value -> {
                    if (binding == null) {
                        return; // picked then the view went away
                    }
                    startDay = value;
                    renderAnswers();
                });
    }

    private void stepCycle(int delta) {
        // The first step from "unsure" starts at the default value.
        int base = cycleLen != null ? cycleLen + delta : defaults.defaultCycleLen;
        // From 60, a +1 step gives a base of 61, which clamps back to 60. From unsure, either
        // button yields the default, whatever its direction.
        cycleLen = Math.max(CYCLE_MIN, Math.min(CYCLE_MAX, base));
        renderAnswers();
    }

    private void stepPeriod(int delta) {
        // The first step from "unsure" starts at the default value.
        int base = periodLen != null ? periodLen + delta : defaults.defaultPeriodLen;
        // Same clamping: from 1, a -1 step gives 0, which is raised back to 1.
        periodLen = Math.max(PERIOD_MIN, Math.min(PERIOD_MAX, base));
        renderAnswers();
    }

    // ---------------- finish: one saving chain ----------------

    /**
     * Writes the answers (each only when present) and the onboardingDone flag, then routes to
     * home. The flag rides in the last continuation, so a half-saved state never silently
     * skips onboarding: a failed write surfaces instead.
     */
    private void finishOnboarding(boolean saveAnswers) {
        if (saving) {
            return; // double tap
        }
        // Disabling both buttons here also stops Skip from starting a second chain alongside this
        // one.
        setSaving(true);
        if (saveAnswers) {
            // Each step calls the next only on success, so writes never overlap, and a failure
            // stops the chain before onboardingDone is written.
            saveCycle();
        } else {
            markDone();
        }
    }

    private void saveCycle() {
        if (cycleLen == null) {
            savePeriodLen();
            return;
        }
        // onSaveFailed ends the chain; a retry starts again from saveCycle and rewrites any answer
        // already saved.
        repo.setDefaultCycleLen(cycleLen, Callbacks.of(v -> savePeriodLen(), this::onSaveFailed));
    }

    private void savePeriodLen() {
        if (periodLen == null) {
            saveStart();
            return;
        }
        repo.setDefaultPeriodLen(periodLen, Callbacks.of(v -> saveStart(), this::onSaveFailed));
    }

    private void saveStart() {
        if (startDay == null) {
            markDone();
            return;
        }
        // The end is estimated from the period length; a period not yet over stays open.
        int len = periodLen != null ? periodLen : defaults.defaultPeriodLen;
        // The end is inclusive: a start at day 90 with length 5 ends at day 94. If today is 92,
        // that end is still ahead, so endDay is null and the period stays open; if today is 100,
        // the end is stored.
        long end = startDay + len - 1;
        Long endDay = end >= today ? null : end; // unfinished periods store endDay = null
        repo.addPeriod(startDay, endDay, Callbacks.of(
                id -> markDone(),
                e -> {
                    if (e instanceof SQLiteConstraintException) {
                        // A period at that date already exists, i.e. the answer is recorded —
                        // finish onboarding instead of trapping the flow.
                        markDone();
                    } else {
                        onSaveFailed(e);
                    }
                }));
    }

    private void markDone() {
        repo.setOnboardingDone(true, Callbacks.of(v -> {
            // The widget refresh needs only a context, so it runs even when the view is gone; the
            // navigation below also needs the view.
            if (getContext() != null) {
                CountdownWidgetProvider.refresh(getContext());
            }
            if (binding != null && isAdded()) { // guard: async resume after the fragment is gone
                NavHostFragment.findNavController(this).navigate(R.id.action_onboarding_to_home);
            }
        }, this::onSaveFailed));
    }

    private void onSaveFailed(Exception e) {
        if (binding == null || !isAdded()) {
            return; // view is gone: nothing to roll back, nothing safe to touch
        }
        // Re-enabling the buttons lets the user retry the whole chain.
        setSaving(false);
        ((MainActivity) requireActivity()).showSnackbar(
                getString(R.string.common_save_failed), null, null);
    }

    private void setSaving(boolean saving) {
        this.saving = saving;
        // Touches the binding directly, so this must only run while the view exists; onSaveFailed
        // checks that first.
        binding.btnDone.setEnabled(!saving);
        binding.btnSkip.setEnabled(!saving);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // backCallback is registered on the Activity's dispatcher for the view's lifecycle:
        // it is released automatically once this view's lifecycle hits DESTROYED.
        binding = null;
    }
}
