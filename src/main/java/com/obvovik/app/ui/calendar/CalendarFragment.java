/*
 * Shows one month of period data as a tappable grid and lets the user act on a chosen day. refresh
 * reads every period record, then the settings, then the shown month's daily logs, each read
 * waiting for the previous one's callback. render runs PeriodPredictor over the records and passes
 * the result to CalendarMonth.build, which fills the grid. A load counter makes render drop
 * results from loads that a newer refresh or the view's destruction has replaced. Tapping a cell
 * opens a bottom sheet whose buttons depend on the day and the record containing it; changes go
 * through PeriodFlow, which calls refresh back. Month navigation stays between minMonthIndex and
 * CalendarMonth.maxMonthIndex(today).
 */
package com.obvovik.app.ui.calendar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentCalendarBinding;
import com.obvovik.app.databinding.SheetDayBinding;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.domain.PredictionResult;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.common.Dates;
import com.obvovik.app.ui.common.RecordSummary;
import com.obvovik.app.ui.period.PeriodFlow;
import com.obvovik.app.ui.period.PeriodRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 生理期日历主屏：{@link CalendarMonth} 构建当月日历格，交 {@link CalendarGridView} 绘制；
 * 日历格的文案见 {@link CalendarText}。
 *
 * 读全部 PeriodRecord + AppSettings + 当月 DailyLog，生成预测后渲染网格。点击格子弹
 * BottomSheetDialog，按当日角色显示操作按钮：
 *  - 非未来日 → 记录；不在任何经期内 → 开始；位于未结束的经期内 → 结束；
 *  - 位于某段经期内 → 编辑/删除；增删改经 PeriodFlow 完成。
 *
 * 月份限定：当月往前 MAX_PAST_MONTHS 个月 ～ CalendarMonth.maxMonthIndex(today)；今天按钮跳当月。
 */
public class CalendarFragment extends Fragment {

    // ==== Fields ==========================================
    private FragmentCalendarBinding binding;
    /**
     * Created for each view with refresh as its callback, so changes made through it redraw the
     * grid.
     */
    private PeriodFlow periodFlow;
    /**
     * The sheet now showing, or null; kept so a new tap or view teardown can close it first.
     */
    private BottomSheetDialog sheetDialog;

    private int year;
    private int month;
    /**
     * Set once the first month is chosen, so a recreated view keeps the month the user moved to
     * instead of reading the focus argument again.
     */
    private boolean monthChosen;
    /**
     * Epoch day used for month limits and cell flags; refresh updates it so the grid follows a
     * date change while the fragment lives.
     */
    private long today;
    /**
     * Raised for each load and on view destruction; render applies only results that carry the
     * latest value.
     */
    private int loadToken;

    private List<PeriodRecord> records = new ArrayList<>();
    /**
     * Holds only the shown month's logs, keyed by epoch day; render rebuilds it and the day sheet
     * reads it.
     */
    private final Map<Long, DailyLog> logsByDay = new HashMap<>();

    private static final int MAX_PAST_MONTHS = 120;
    private static final float DISABLED_ALPHA = 0.4f;

    // ==== Lifecycle Methods ===============================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCalendarBinding.inflate(inflater, container, false);
        periodFlow = new PeriodFlow(this, this::refresh);
        // The month must be set before the first refresh, which onResume triggers after the view
        // is created.
        chooseInitialMonth();
        buildWeekdayRow();

        binding.btnPrev.setOnClickListener(v -> shiftMonth(-1));
        binding.btnNext.setOnClickListener(v -> shiftMonth(1));
        // Selects today's cell and jumps to its month, which is always within range because
        // today's month is the base of both limits.
        binding.btnToday.setOnClickListener(v -> {
            long todayDate = Dates.today();
            binding.grid.setSelectedDate(todayDate);
            showMonthIndex(CalendarMonth.monthIndexOf(todayDate));
        });
        binding.grid.setListener(new CalendarGridView.Listener() {
            @Override public void onCellClick(CalendarMonth.Cell cell) {
                showDaySheet(cell);
            }
            // The direction goes straight through as the month delta, so the grid view decides
            // which swipe means -1 and which +1.
            @Override public void onSwipe(int direction) {
                shiftMonth(direction);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made elsewhere, such as on the record page
        // opened from the sheet.
        refresh();
    }

    // ==== UI Builder Methods ==============================
    private void chooseInitialMonth() {
        if (monthChosen) return;
        monthChosen = true;
        today = Dates.today();
        Bundle args = getArguments();
        // A missing argument or a 0 value falls back to today, so epoch day 0 itself can't be
        // requested as the focus.
        long focus = args == null ? 0L : args.getLong("focusEpochDay", 0L);
        int idx = CalendarMonth.monthIndexOf(focus != 0L ? focus : today);
        // Clamps a focus date outside the viewable range to the nearest allowed month.
        idx = Math.max(minMonthIndex(), Math.min(idx, CalendarMonth.maxMonthIndex(today)));
        // Month indices follow year*12 + (month-1): index 24305 gives year 2025 and month 6;
        // floorDiv and floorMod keep negative indices consistent.
        year = Math.floorDiv(idx, 12);
        month = Math.floorMod(idx, 12) + 1;
    }

    private void buildWeekdayRow() {
        binding.weekdayRow.removeAllViews();
        String[] names = getResources().getStringArray(R.array.calendar_weekdays);
        int secondary = ContextCompat.getColor(requireContext(), R.color.text_secondary);
        for (String name : names) {
            TextView weekday = new TextView(requireContext());
            // Zero width with weight 1 splits the row into equal columns, one for each weekday
            // name.
            weekday.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            weekday.setGravity(Gravity.CENTER);
            TextViewCompat.setTextAppearance(weekday, R.style.TextAppearance_MyApplication_Caption);
            weekday.setTextColor(secondary);
            weekday.setText(name);
            binding.weekdayRow.addView(weekday);
        }
    }

    // ==== Data & Logic Methods ============================
    /** 最早可查看的月份：当月往前 MAX_PAST_MONTHS 个月。 */
    private int minMonthIndex() {
        // If today is in month index 24305, the earliest reachable index is 24185, ten years back.
        return CalendarMonth.monthIndexOf(today) - MAX_PAST_MONTHS;
    }

    private void shiftMonth(int delta) {
        showMonthIndex(CalendarMonth.monthIndex(year, month) + delta);
    }

    private void showMonthIndex(int index) {
        if (binding == null) return;
        // Out-of-range targets are ignored, so arrows and swipes at either end do nothing.
        if (index < minMonthIndex() || index > CalendarMonth.maxMonthIndex(today)) return;
        year = Math.floorDiv(index, 12);
        month = Math.floorMod(index, 12) + 1;
        refresh();
    }

    private void refresh() {
        if (binding == null) return;
        today = Dates.today();
        final int token = ++loadToken;
        // Year and month are captured now so the log query matches the month requested; a later
        // month change starts a new load and makes this one stale.
        final int shownYear = year;
        final int shownMonth = month;
        AppRepository repo = AppRepository.getInstance(requireContext().getApplicationContext());
        // Any failure at any stage ends in onLoadError with the same token, so each load renders
        // at most once.
        repo.getAllPeriods(Callbacks.of(
                list -> repo.getSettings(Callbacks.of(
                        settings -> repo.getDailyLogsInMonth(shownYear, shownMonth, Callbacks.of(
                                logs -> render(token, list, settings, logs),
                                e -> onLoadError(token, e))),
                        e -> onLoadError(token, e))),
                e -> onLoadError(token, e)));
    }

    /** 读库失败保底：按无记录态渲染。 */
    private void onLoadError(int token, Exception e) {
        // Passes the token along so a stale failure cannot overwrite a newer result.
        render(token, new ArrayList<>(), new AppSettings(), java.util.Collections.<DailyLog>emptyList());
    }

    private void render(int token, List<PeriodRecord> list, AppSettings settings, List<DailyLog> logs) {
        // Drops results if the view is gone or a newer load has started since this one.
        if (binding == null || token != loadToken) return;
        records = list;
        logsByDay.clear();
        Set<Long> logDays = new HashSet<>();
        for (DailyLog log : logs) {
            logsByDay.put(log.date, log);
            logDays.add(log.date);
        }
        // The prediction uses the full record list, not only this month, with the settings'
        // default cycle and period lengths.
        PredictionResult prediction = PeriodPredictor.predict(list,
                settings.defaultCycleLen, settings.defaultPeriodLen);
        List<CalendarMonth.Cell> cells = CalendarMonth.build(year, month, list, prediction, logDays, today);
        binding.grid.setCells(cells);
        binding.monthTitle.setText(Dates.yearMonth(requireContext(), year, month));
        // The hint depends on having any period record at all, not on this month.
        binding.emptyHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        int idx = CalendarMonth.monthIndex(year, month);
        setArrow(binding.btnPrev, idx > minMonthIndex());
        setArrow(binding.btnNext, idx < CalendarMonth.maxMonthIndex(today));
    }

    private static void setArrow(View arrow, boolean enabled) {
        arrow.setEnabled(enabled);
        arrow.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    // ==== Event Handlers ==================================
    private void showDaySheet(CalendarMonth.Cell cell) {
        if (binding == null) return;
        // Closing any earlier sheet first keeps at most one dialog open.
        dismissSheet();
        SheetDayBinding sheet = SheetDayBinding.inflate(getLayoutInflater());

        DailyLog log = logsByDay.get(cell.epochDay);
        PeriodRecord current = PeriodRules.findContaining(records, cell.epochDay, today);
        PeriodRecord open = PeriodRules.findOpenEnded(records);

        sheet.sheetTitle.setText(Dates.monthDayWithWeekday(requireContext(), cell.epochDay));
        List<String> tags = CalendarText.tags(requireContext(), cell);
        if (tags.isEmpty()) {
            sheet.sheetTags.setVisibility(View.GONE);
        } else {
            sheet.sheetTags.setText(String.join(getString(R.string.calendar_tag_separator), tags));
            sheet.sheetTags.setVisibility(View.VISIBLE);
        }

        String summary = log == null ? "" : RecordSummary.oneLine(requireContext(), log);
        String note = (log == null || log.note == null) ? "" : log.note;
        // A summary takes priority; a note alone hides the summary row because the note gets its
        // own row; with neither, a placeholder for future or empty days is shown.
        if (!summary.isEmpty()) {
            sheet.sheetSummary.setText(summary);
        } else if (!note.isEmpty()) {
            // 备注已单独成行，摘要位不再重复。
            sheet.sheetSummary.setVisibility(View.GONE);
        } else {
            sheet.sheetSummary.setText(cell.future
                    ? R.string.calendar_sheet_future
                    : R.string.calendar_sheet_empty);
        }
        if (!note.isEmpty()) {
            sheet.sheetNote.setText(note);
            sheet.sheetNote.setVisibility(View.VISIBLE);
        }

        // The disclaimer appears on any predicted, ovulation or fertile cell.
        boolean hasPrediction = cell.predicted || cell.ovulation || cell.fertile;
        sheet.sheetDisclaimer.setVisibility(hasPrediction ? View.VISIBLE : View.GONE);

        boolean past = !cell.future;
        // End is offered only when the day lies inside the open-ended record itself, compared by
        // id.
        boolean isOpen = current != null && open != null && current.id == open.id;
        // Future days get no record, start or end buttons; they can still show edit and delete
        // when a record contains them.
        sheet.btnRecord.setVisibility(past ? View.VISIBLE : View.GONE);
        sheet.btnStart.setVisibility(past && current == null ? View.VISIBLE : View.GONE);
        sheet.btnEnd.setVisibility(past && isOpen ? View.VISIBLE : View.GONE);
        sheet.btnEdit.setVisibility(current != null ? View.VISIBLE : View.GONE);
        sheet.btnDelete.setVisibility(current != null ? View.VISIBLE : View.GONE);

        sheet.btnRecord.setOnClickListener(v -> { dismissSheet(); openRecord(cell.epochDay); });
        sheet.btnStart.setOnClickListener(v -> {
            dismissSheet();
            // The second argument tells PeriodFlow whether the start day is before today.
            periodFlow.startAt(cell.epochDay, cell.epochDay < today);
        });
        sheet.btnEnd.setOnClickListener(v -> { dismissSheet(); periodFlow.endAt(open, cell.epochDay); });
        sheet.btnEdit.setOnClickListener(v -> { dismissSheet(); periodFlow.edit(current); });
        sheet.btnDelete.setOnClickListener(v -> { dismissSheet(); periodFlow.delete(current); });

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(sheet.getRoot());
        // Opens fully expanded so every visible button shows without dragging.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setOnDismissListener(d -> {
            // Clears the field only while it still points at this dialog, so closing an old sheet
            // leaves a newer one tracked.
            if (sheetDialog == dialog) sheetDialog = null;
        });
        sheetDialog = dialog;
        dialog.show();
    }

    private void dismissSheet() {
        BottomSheetDialog previous = sheetDialog;
        // The field is cleared before dismiss, so this dialog's dismiss listener finds no match.
        sheetDialog = null;
        if (previous != null) previous.dismiss();
    }

    /** 跳到指定日期的记录页。 */
    private void openRecord(long epochDay) {
        Bundle args = new Bundle();
        // The record destination gets the day under the "epochDay" key.
        args.putLong("epochDay", epochDay);
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_calendar_to_record, args);
    }

    // ==== Cleanup Methods ================================
    @Override
    public void onDestroyView() {
        dismissSheet();
        // Raising the token makes callbacks still pending skip render.
        loadToken++;
        super.onDestroyView();
        // Cleared after super; every later entry point checks binding for null first.
        binding = null;
    }
}
