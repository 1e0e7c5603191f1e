/*
 * Renders a home-screen widget that shows a period countdown. Both the system update broadcast and
 * the static refresh entry point go through renderAsync. It loads the period records and settings
 * through repository callbacks, turns them into a WidgetContent via the predictor, and pushes
 * RemoteViews to the given widget ids. Failures fall back to the empty content, and a held
 * broadcast PendingResult is finished in both the success and the fallback path. The built views
 * always attach a tap intent that opens MainActivity.
 */
package com.obvovik.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.domain.PeriodPredictor;
import com.obvovik.app.domain.PredictionResult;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.common.Dates;

import java.util.List;

/**
 * 桌面小组件：展示生理期倒计时。
 *
 * <p>点击打开 App。无数据 → 提示先记录。数据通过回调异步读取；onUpdate 时调用 goAsync()，
 * 成功和失败路径都会 finish()，避免广播超时。</p>
 */
public class CountdownWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // goAsync keeps the broadcast alive after onUpdate returns, because the content arrives
        // later in a callback; renderAsync must finish the returned PendingResult exactly once.
        renderAsync(context.getApplicationContext(), manager, appWidgetIds, goAsync());
    }

    /** 外部主动刷新所有已放置的小组件。 */
    public static void refresh(Context ctx) {
        Context app = ctx.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The application context keeps the static call from holding onto the caller; ids lists
        // every placed instance of this provider.
        int[] ids = manager.getAppWidgetIds(new ComponentName(app, CountdownWidgetProvider.class));
        if (ids.length > 0) {
            // There is no PendingResult here because this path does not run inside a broadcast, so
            // nothing needs finishing.
            renderAsync(app, manager, ids, null);
        }
    }

    private static void renderAsync(Context app, AppWidgetManager manager, int[] ids,
            BroadcastReceiver.PendingResult pending) {
        try {
            load(app, content -> {
                // An exception while building or pushing the views is swallowed, and the finally
                // still finishes the pending broadcast so it cannot time out.
                try {
                    manager.updateAppWidget(ids, buildViews(app, content));
                } catch (RuntimeException ignored) {
                } finally {
                    if (pending != null) {
                        pending.finish();
                    }
                }
            });
        } catch (RuntimeException ignored) {
            // This is reached when load itself throws before any callback runs; the widget then
            // shows the prompt to record first.
            try {
                manager.updateAppWidget(ids, buildViews(app, WidgetContent.empty()));
            } catch (RuntimeException ignoredAgain) {
            } finally {
                if (pending != null) {
                    pending.finish();
                }
            }
        }
    }

    private static void load(Context app, Callbacks.Success<WidgetContent> onResult) {
        AppRepository repo = AppRepository.getInstance(app);
        // Settings are read only after the periods succeed, so the second callback is nested
        // inside the first. If either read fails, empty content is delivered instead, which means
        // onResult is reached in each branch.
        repo.getAllPeriods(Callbacks.of(records -> repo.getSettings(Callbacks.of(settings ->
                onResult.accept(contentOf(records, settings)),
                error -> onResult.accept(WidgetContent.empty()))),
                error -> onResult.accept(WidgetContent.empty())));
    }

    private static WidgetContent contentOf(List<PeriodRecord> records, AppSettings s) {
        try {
            // The settings' default cycle and period lengths feed the predictor; if prediction or
            // status computation throws, the widget shows empty content instead of failing the
            // update.
            PredictionResult p = PeriodPredictor.predict(records, s.defaultCycleLen, s.defaultPeriodLen);
            return WidgetContent.compute(records, p, Dates.today());
        } catch (RuntimeException ignored) {
            return WidgetContent.empty();
        }
    }

    private static RemoteViews buildViews(Context ctx, WidgetContent c) {
        RemoteViews rv = new RemoteViews(ctx.getPackageName(), R.layout.widget_countdown);

        // The reminder line is shown for upcoming, due-today and overdue states, and the app line
        // is shown otherwise.
        String line1 = ctx.getString(c.showsReminderLine() ? R.string.widget_line_reminder : R.string.widget_line_app);
        String big = bigText(ctx, c);

        rv.setTextViewText(R.id.widget_line, line1);
        rv.setTextViewText(R.id.widget_big, big);
        // The content description joins both lines so a screen reader announces the full state
        // from the root view.
        rv.setContentDescription(R.id.widget_root, line1 + " " + big);
        rv.setOnClickPendingIntent(R.id.widget_root, openAppIntent(ctx));
        return rv;
    }

    private static String bigText(Context ctx, WidgetContent c) {
        // Each number-bearing kind passes c.number as the format argument; EMPTY and any other
        // kind fall through to the record-first prompt.
        switch (c.kind) {
            case UPCOMING:
                return ctx.getString(R.string.widget_big_days, c.number);
            case DUE_TODAY:
                return ctx.getString(R.string.widget_big_today);
            case OVERDUE:
                return ctx.getString(R.string.widget_big_overdue, c.number);
            case ONGOING:
                return ctx.getString(R.string.widget_big_ongoing, c.number);
            default:
                return ctx.getString(R.string.widget_big_empty);
        }
    }

    private static PendingIntent openAppIntent(Context ctx) {
        Intent i = new Intent(ctx, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across renders.
        // FLAG_IMMUTABLE is added only from API 23, where it exists, and Android 12 and later
        // reject PendingIntents that have no mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(ctx, 0, i, flags);
    }
}
