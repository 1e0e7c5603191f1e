/*
 * Drives the home screen: each resume reloads all period records, the settings and today's daily
 * log through chained asynchronous callbacks. It then predicts the next cycle, classifies the day
 * with HomeStatus, and fills the dial, status card, prediction lines and today card. The
 * prediction and status stay in fields so the click handlers act on the last render, and
 * PeriodFlow is handed refresh as its callback. Every callback checks binding first, since results
 * can arrive after onDestroyView has cleared it.
 */
package com.obvovik.app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentHomeBinding;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.domain.PredictionResult;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.common.Dates;
import com.obvovik.app.ui.common.RecordSummary;
import com.obvovik.app.ui.period.PeriodFlow;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private FragmentHomeBinding binding;
    private PeriodFlow periodFlow;
    private PredictionResult prediction;
    private HomeStatus status;
    /**
     * Epoch day captured at the start of each refresh, so the log query, the status and the date
     * header all use the same day.
     */
    private long today;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        periodFlow = new PeriodFlow(this, this::refresh);

        binding.btnMain.setOnClickListener(v -> onMainClick());
        binding.btnBackfill.setOnClickListener(v -> periodFlow.start(true));
        binding.todayCard.setOnClickListener(v -> openRecord(Dates.today()));
        binding.statusCard.setOnClickListener(v -> openCalendarAtPrediction());
        // Stays unclickable until a render with data enables it, so a tap before loading finishes
        // does nothing.
        binding.statusCard.setClickable(false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (binding == null) return;
        today = Dates.today();
        AppRepository repository = AppRepository.getInstance(requireContext().getApplicationContext());
        // Loads run in sequence: periods, then settings, then today's log. Each step starts only
        // after the previous one succeeds, and any failure goes to onLoadError and skips the rest.
        repository.getAllPeriods(Callbacks.of(records -> repository.getSettings(
                Callbacks.of(settings -> repository.getDailyLog(today,
                                Callbacks.of(log -> render(records, settings, log),
                                        this::onLoadError)),
                        this::onLoadError)),
                this::onLoadError));
    }

    private void onLoadError(Exception error) {
        if (binding == null) return;
        // Falls back to an empty record list and default settings; with no records
        // HomeStatus.compute yields EMPTY, so the screen shows its empty state instead of stale
        // values.
        render(new ArrayList<>(), new AppSettings(), null);
    }

    private void render(List<PeriodRecord> records, AppSettings settings, DailyLog log) {
        if (binding == null) return;
        // Kept in fields for onMainClick and openCalendarAtPrediction.
        prediction = PeriodPredictor.predict(records,
                settings.defaultCycleLen, settings.defaultPeriodLen);
        status = HomeStatus.compute(records, prediction, today);

        binding.dateText.setText(Dates.monthDayWithWeekday(requireContext(), today));
        renderStatus(status, prediction);
        renderTodayCard(log);
    }

    private void renderStatus(HomeStatus s, PredictionResult p) {
        boolean hasData = s.kind != HomeStatus.Kind.EMPTY;
        boolean ongoing = s.kind == HomeStatus.Kind.ONGOING;

        String statusValueDescription = renderDialCenter(s);
        // Without data the dial gets a cycle length of 0, which draws the placeholder arcs.
        binding.cycleDial.setStatus(s, hasData ? p.averageCycleLength : 0);

        String statusDetailDescription;
        // Detail line priority: the empty message first, then the ongoing text with the average
        // period length. After that, an irregular prediction shows the window of possible start
        // dates, and anything else shows the predicted start-to-end range.
        if (!hasData) {
            statusDetailDescription = getString(R.string.home_empty_body);
        } else if (ongoing) {
            statusDetailDescription = getString(R.string.home_sub_ongoing,
                    p.averagePeriodLength);
        } else if (p.irregular) {
            statusDetailDescription = getString(R.string.home_sub_start_range,
                    Dates.range(requireContext(),
                            p.earliestNextStartDate, p.latestNextStartDate));
        } else {
            statusDetailDescription = getString(R.string.home_sub_date_range,
                    Dates.range(requireContext(), p.nextStartDate, p.nextEndDate));
        }
        binding.statusSub.setText(statusDetailDescription);

        // Only a card with data is a tap target; openCalendarAtPrediction also requires a
        // predictable result.
        binding.statusCard.setClickable(hasData);
        binding.statusCard.setFocusable(hasData);
        // Screen readers hear the status value and the detail line as one description of the card.
        binding.statusCard.setContentDescription(getString(hasData
                        ? R.string.home_status_card_a11y : R.string.home_empty_card_a11y,
                statusValueDescription, statusDetailDescription));

        binding.btnMain.setText(ongoing ? R.string.home_btn_end : R.string.home_btn_start);
        binding.btnMain.setEnabled(true);
        // Backfilling a past period is offered only while no period is ongoing.
        binding.btnBackfill.setVisibility(ongoing ? View.GONE : View.VISIBLE);

        // 预测文案：无数据时整组隐藏，交给空状态表达。
        binding.predictionGroup.setVisibility(hasData ? View.VISIBLE : View.GONE);
        if (hasData) renderPredictionLines(s, p);
    }

    /** Renders the dial center and returns the status summary used in the card's
     *  accessibility description. */
    private String renderDialCenter(HomeStatus s) {
        // Defaults to the next-period title, which UPCOMING and OVERDUE keep; the other kinds
        // override it.
        int title = R.string.home_title_next;
        String big;
        int unit;
        String description;
        boolean showUnit = true;
        switch (s.kind) {
            case EMPTY:
                title = R.string.home_empty_title;
                big = getString(R.string.home_big_empty);
                unit = R.string.home_meaning_empty;
                description = getString(R.string.home_empty_status);
                // EMPTY and DUE_TODAY show a word instead of a number, so the unit label is hidden
                // for them.
                showUnit = false;
                break;
            case ONGOING:
                title = R.string.home_title_ongoing;
                big = getString(R.string.home_number, s.ongoingDay);
                unit = R.string.home_meaning_ongoing;
                description = getString(R.string.home_big_ongoing, s.ongoingDay);
                break;
            case UPCOMING:
                big = getString(R.string.home_number, s.days);
                unit = R.string.home_meaning_upcoming;
                description = getString(R.string.home_big_days, s.days);
                break;
            case DUE_TODAY:
                // DUE_TODAY uses one string as both its title and its spoken description.
                title = R.string.home_big_due_today;
                big = getString(R.string.home_big_today);
                unit = R.string.home_meaning_due;
                description = getString(R.string.home_big_due_today);
                showUnit = false;
                break;
            case OVERDUE:
                big = getString(R.string.home_number, s.days);
                unit = R.string.home_meaning_overdue;
                description = getString(R.string.home_big_overdue, s.days);
                break;
            default:
                throw new AssertionError(s.kind);
        }
        binding.statusTitle.setText(title);
        binding.statusBig.setText(big);
        binding.statusUnit.setVisibility(showUnit ? View.VISIBLE : View.GONE);
        binding.statusMeaning.setText(unit);
        return description;
    }

    private void renderPredictionLines(HomeStatus s, PredictionResult p) {
        boolean ongoing = s.kind == HomeStatus.Kind.ONGOING;
        // The forecast dates block is hidden for an ongoing period; otherwise the next period, the
        // ovulation day and the fertile window are filled in.
        binding.forecastDates.setVisibility(ongoing ? View.GONE : View.VISIBLE);
        if (ongoing) {
            // 进行中：日期行改显示平均周期天数。
            binding.predDateLabel.setText(R.string.home_pred_cycle);
            binding.statusPredDate.setText(getString(
                    R.string.home_pred_days, p.averageCycleLength));
        } else {
            binding.predDateLabel.setText(R.string.home_pred_period);
            binding.statusPredDate.setText(Dates.range(requireContext(),
                    p.nextStartDate, p.nextEndDate));
            binding.statusOvulation.setText(Dates.monthDay(
                    requireContext(), p.ovulationDate));
            binding.statusFertile.setText(Dates.range(requireContext(),
                    p.fertileStartDate, p.fertileEndDate));
        }

        // Notes stack in a fixed order: long ongoing (day 10 onward), overdue, irregular (not
        // while ongoing), estimated cycle length, then missing end date. An ongoing period on day
        // 12 with an estimated cycle shows two lines.
        List<String> notes = new ArrayList<>();
        if (ongoing && s.ongoingDay >= HomeStatus.LONG_ONGOING_FROM_DAY) {
            notes.add(getString(R.string.home_long_ongoing, s.ongoingDay));
        }
        if (s.kind == HomeStatus.Kind.OVERDUE) {
            notes.add(getString(R.string.home_sub_overdue));
        }
        if (!ongoing && p.irregular) {
            notes.add(getString(R.string.home_irregular));
        }
        if (p.estimated) {
            notes.add(getString(R.string.home_estimated, p.averageCycleLength));
        }
        if (s.missingEnd) {
            notes.add(getString(R.string.home_missing_end));
        }
        binding.statusNotes.setText(String.join("\n", notes));
        // With no notes the label is hidden rather than left as an empty line.
        binding.statusNotes.setVisibility(notes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void renderTodayCard(DailyLog log) {
        // A missing log and a log with an empty summary both get the placeholder, and the same
        // text feeds the card's accessibility description.
        String summary = log == null
                ? ""
                : RecordSummary.oneLine(requireContext(), log);
        if (summary.isEmpty()) {
            summary = getString(R.string.home_today_card_empty);
        }
        binding.todaySummary.setText(summary);
        binding.todayCard.setContentDescription(
                getString(R.string.home_today_card_a11y, summary));
    }

    private void onMainClick() {
        // Before the first render status is null, so the button starts a period.
        if (status != null && status.kind == HomeStatus.Kind.ONGOING) {
            periodFlow.end();
        } else {
            // false separates a normal start from the backfill button's start(true).
            periodFlow.start(false);
        }
    }

    private void openRecord(long day) {
        Bundle args = new Bundle();
        // Passes the day under the "epochDay" key of the navigation arguments.
        args.putLong("epochDay", day);
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_home_to_record, args);
    }

    /**
     * Opens the calendar focused on the predicted start date: navigation happens only when
     * the prediction is valid, and the target receives an epochDay.
     */
    private void openCalendarAtPrediction() {
        if (prediction == null || !prediction.predictable) return;
        Bundle args = new Bundle();
        args.putLong("focusEpochDay", prediction.nextStartDate);
        // A single-top launch plus popping back to home (not inclusive) keeps at most one calendar
        // above the home screen, so Back returns home.
        NavHostFragment.findNavController(this).navigate(R.id.calendarFragment, args,
                new NavOptions.Builder().setLaunchSingleTop(true)
                        .setPopUpTo(R.id.homeFragment, false).build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes late load callbacks return early instead of touching views
        // that no longer exist.
        binding = null;
    }
}
