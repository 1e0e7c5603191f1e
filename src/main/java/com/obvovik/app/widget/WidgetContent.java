/*
 * Condenses the home status into a kind plus one number for the widget. compute delegates the
 * classification to HomeStatus.compute and only derives the number for each kind. empty supplies
 * the fallback used when data or prediction is unavailable.
 */
package com.obvovik.app.widget;

import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.domain.PredictionResult;
import com.obvovik.app.reminder.ReminderLogic;
import com.obvovik.app.ui.home.HomeStatus;

import java.util.List;

/**
 * 桌面小组件展示内容。
 *
 * <p>由 {@link PredictionResult} 加上“今天”得到，复用与首页相同的 {@link HomeStatus} 判定。</p>
 */
public final class WidgetContent {

    /** 复用 {@link HomeStatus}：不设独立状态枚举。 */
    public final HomeStatus.Kind kind;

    /** UPCOMING 是距开始天数；OVERDUE 是逾期天数；ONGOING 是经期第几天；其它为 0。 */
    public final int number;

    private WidgetContent(HomeStatus.Kind kind, int number) {
        this.kind = kind;
        this.number = number;
    }

    /** 无记录 / 无法预测 → 提示先记录。 */
    public static WidgetContent empty() {
        return new WidgetContent(HomeStatus.Kind.EMPTY, 0);
    }

    /**
     * 由记录 + 预测 + 今天计算。复用 {@link HomeStatus#compute}，故与首页同源；
     * 自身只格式化最终数字。
     */
    public static WidgetContent compute(List<PeriodRecord> records, PredictionResult prediction, long todayMillis) {
        // Using the same HomeStatus computation as the home page keeps the widget and the home
        // page from disagreeing about the current state.
        HomeStatus status = HomeStatus.compute(records, prediction, todayMillis);
        switch (status.kind) {
            case ONGOING:
                // ongoingDay is copied unchanged from HomeStatus.
                return new WidgetContent(HomeStatus.Kind.ONGOING, status.ongoingDay);
            case UPCOMING:
                return new WidgetContent(HomeStatus.Kind.UPCOMING,
                        ReminderLogic.daysUntil(prediction.nextStartDate, todayMillis));
            case DUE_TODAY:
                return new WidgetContent(HomeStatus.Kind.DUE_TODAY, 0);
            case OVERDUE:
                // This negates daysUntil, so the overdue count is positive when daysUntil is
                // negative for a start date that has passed; for example, a daysUntil of -3 shows
                // as 3 days overdue.
                return new WidgetContent(HomeStatus.Kind.OVERDUE,
                        -ReminderLogic.daysUntil(prediction.nextStartDate, todayMillis));
            default:
                // EMPTY and any kind not listed above collapse to the empty content, whose number
                // is 0.
                return empty();
        }
    }

    /** 是否显示提醒说明行（即将到来、今天到来、逾期时显示）。 */
    public boolean showsReminderLine() {
        // ONGOING and EMPTY return false, so in those states the widget shows the app line
        // instead.
        return kind == HomeStatus.Kind.UPCOMING
                || kind == HomeStatus.Kind.DUE_TODAY
                || kind == HomeStatus.Kind.OVERDUE;
    }
}
