/*
 * Shows the local stats page, reloading all period records through AppRepository on every resume.
 * render builds a StatsData snapshot and uses it to pick the whole-page empty state or the content
 * area, then fills the overview numbers and the two trend charts. A token counter makes sure only
 * the newest load is drawn, and that nothing is drawn after the view is destroyed. A failed load
 * is drawn the same way as an empty record list.
 */
package com.obvovik.app.ui.stats;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.obvovik.app.R;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentStatsBinding;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.ui.common.Callbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地统计页。
 *
 * 页面状态由 {@link StatsData} 决定：
 * <ul>
 *   <li>完全无记录 → 整页「空」+ 「开始记录」入口。</li>
 *   <li>有记录 → 显示内容区，周期 / 经期长度两张图各自按点数显示走势或空态提示。</li>
 * </ul>
 *
 * 有周期被过滤时，给出淡提示。
 */
public class StatsFragment extends Fragment {

    /**
     * Null after onDestroyView; render checks it before touching any view.
     */
    private FragmentStatsBinding binding;

    // 过期回调丢弃：load() 递增 token；onDestroyView 亦递增，
    // 这样挂起的回调在 binding==null 之后到达时早早返回而不 NPE。
    private int loadToken;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentStatsBinding.inflate(inflater, container, false);
        // Navigates to home and pops the back stack up to and including the existing home entry,
        // so only one home entry ends up on top.
        binding.emptyButton.setOnClickListener(v ->
                NavHostFragment.findNavController(this)
                        .navigate(R.id.homeFragment, null,
                                new NavOptions.Builder()
                                        .setPopUpTo(R.id.homeFragment, true)
                                        .build()));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到前台都重算，保证"刚保存完记录再看统计"立即更新。
        load();
    }

    private void load() {
        // Each load takes a new token; a callback whose token no longer matches drops its result.
        final int token = ++loadToken;
        AppRepository repo = AppRepository.getInstance(requireContext().getApplicationContext());
        repo.getAllPeriods(Callbacks.of(
                periods -> {
                    if (token != loadToken) return;
                    render(periods);
                },
                error -> {
                    if (token != loadToken) return;
                    // A failed load shows the empty page rather than an error.
                    render(Collections.emptyList());
                }));
    }

    private void render(List<PeriodRecord> solid) {
        if (binding == null) return;
        StatsData data = StatsData.from(solid);

        boolean empty = data.isPageEmpty();
        binding.emptyPage.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.content.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The overview and the charts are not updated when the page is empty.
        if (empty) return;

        renderOverview(data);
        renderChart(binding.chartCycle, binding.chartCycleEmpty, binding.chartCycleHint,
                R.string.stats_chart_cycle_title, data.cycleLengths,
                data.averageCycle, data.hasCycleChart());
        renderChart(binding.chartPeriod, binding.chartPeriodEmpty, binding.chartPeriodHint,
                R.string.stats_chart_period_title, data.periodLengths,
                data.averagePeriod, data.hasPeriodChart());
    }

    private void renderOverview(StatsData data) {
        binding.avgCycleValue.setText(daysText(data.averageCycle));
        binding.avgPeriodValue.setText(daysText(data.averagePeriod));
        // The count is the number of records, not the number of cycles.
        binding.countValue.setText(getString(R.string.stats_value_times, data.recordCount));

        TextView ignoredText = binding.ignoredText;
        if (data.ignoredCount > 0) {
            // 15 / 60：纳入统计的周期天数范围
            ignoredText.setText(getString(R.string.stats_ignored,
                    data.ignoredCount, PeriodPredictor.MIN_VALID_CYCLE, PeriodPredictor.MAX_VALID_CYCLE));
            ignoredText.setVisibility(View.VISIBLE);
        } else {
            ignoredText.setVisibility(View.GONE);
        }
    }

    /** {@code <= 0} 表示暂无样本，换成「—」而不是"0 天"。*/
    private String daysText(int days) {
        // Only positive values are formatted as days.
        return days > 0
                ? getString(R.string.stats_value_days, days)
                : getString(R.string.stats_value_none);
    }

    /**
     * 画一张趋势图。点数不够就让图藏起、让空态提示出来。
     */
    private void renderChart(TrendChartView chart,
                             TextView emptyText, TextView hint,
                             @StringRes int titleRes,
                             List<Integer> values, int average, boolean hasChart) {
        // The chart and its hint are shown or hidden together, and the empty text does the
        // opposite, so only one of the two states is ever visible.
        chart.setVisibility(hasChart ? View.VISIBLE : View.GONE);
        hint.setVisibility(hasChart ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(hasChart ? View.GONE : View.VISIBLE);
        if (!hasChart) return;

        chart.setData(values, average);

        // TrendChartView 是 View 而非 TextView，天生不会把数据点读给 TalkBack 听。
        // 在它上面给一段完整描述，比让读屏用户撞上一片沉默更合理。
        chart.setContentDescription(describe(getString(titleRes), values, average));

        // 提示中给出平均值。
        hint.setText(getString(R.string.stats_chart_hint, average));
    }

    /**
     * Builds the spoken description of a chart. For example, values [28, 30] with average 29
     * produce the title, the count 2, "28" and "30" joined by the separator string, and 29 as
     * arguments to the description string.
     */
    private String describe(String title, List<Integer> values, int average) {
        List<String> stringified = new ArrayList<>(values.size());
        for (int v : values) stringified.add(String.valueOf(v));
        String joined = TextUtils.join(getString(R.string.stats_value_separator), stringified);
        return getString(R.string.stats_chart_desc, title, values.size(), joined, average);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Invalidates any load still pending, so its callback returns at the token check.
        loadToken++;
        binding = null;
    }
}
