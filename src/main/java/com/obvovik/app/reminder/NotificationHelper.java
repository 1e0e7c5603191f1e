/*
 * Posts the daily period reminder on one channel under a fixed notification ID, so each reminder
 * replaces the last. show first checks the permission and the app-level and channel-level settings
 * through areNotificationsEnabled. It then creates the channel if needed, picks the text from the
 * days left and attaches a tap action that opens MainActivity.
 */
package com.obvovik.app.reminder;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obvovik.app.MainActivity;
import com.obvovik.app.R;

public final class NotificationHelper {

    public static final String CHANNEL_ID = "daily_reminder";
    public static final int NOTIFICATION_ID = 1001;

    private NotificationHelper() {
    }

    public static void ensureChannel(@NonNull Context context) {
        // Notification channels exist only from API 26, so older versions need no setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.reminder_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(context.getString(R.string.reminder_channel_desc));
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating an existing channel keeps the importance the user chose, so this is harmless
        // before every post.
        manager.createNotificationChannel(channel);
    }

    public static boolean hasPermission(@NonNull Context context) {
        // The runtime notification permission applies from API 33; below that it is treated as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areNotificationsEnabled(@NonNull Context context) {
        if (!hasPermission(context)
                || !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel channel =
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotificationChannel(CHANNEL_ID);
        // A channel not yet created counts as enabled, since show creates it at default
        // importance; only a channel the user switched off blocks posting.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static boolean show(@NonNull Context context, int daysLeft) {
        if (!areNotificationsEnabled(context)) {
            return false;
        }
        ensureChannel(context);
        // Exactly one day left uses the dedicated tomorrow wording; any other count is formatted
        // into the days string.
        String body = ReminderLogic.isTomorrow(daysLeft)
                ? context.getString(R.string.reminder_body_tomorrow)
                : context.getString(R.string.reminder_body_days, daysLeft);
        Intent launch = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE exists only from API 23; FLAG_UPDATE_CURRENT keeps the single
        // request-code-0 PendingIntent up to date.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, flags);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.rose_primary))
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .build();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
        // false is returned only when notifications are off and nothing was posted.
        return true;
    }
}
