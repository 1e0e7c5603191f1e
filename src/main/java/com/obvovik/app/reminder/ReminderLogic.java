/*
 * Pure date arithmetic for reminders, using epoch-day numbers and local date-times, with no
 * Android dependency.
 */
package com.obvovik.app.reminder;

import java.time.Duration;
import java.time.LocalDateTime;

public final class ReminderLogic {

    private ReminderLogic() {
    }

    public static int daysUntil(long nextStartEpochDay, long todayEpochDay) {
        return (int) (nextStartEpochDay - todayEpochDay);
    }

    public static int daysToRemind(boolean predictable, long nextStartEpochDay,
                                   long todayEpochDay, int remindDaysBefore) {
        if (!predictable) {
            return 0;
        }
        int diff = daysUntil(nextStartEpochDay, todayEpochDay);
        // Fires only on the exact configured day: a start 5 days away with remindDaysBefore 5
        // returns 5, while 4 or 6 returns 0.
        return diff > 0 && diff == remindDaysBefore ? diff : 0;
    }

    public static boolean isTomorrow(int daysLeft) {
        return daysLeft == 1;
    }

    public static long initialDelayMillis(LocalDateTime now, int minuteOfDay) {
        LocalDateTime target = now.toLocalDate().atStartOfDay().plusMinutes(minuteOfDay);
        // A target at or before now moves to tomorrow: minuteOfDay 480 at 09:00 gives a 23-hour
        // delay.
        if (!target.isAfter(now)) {
            target = target.plusDays(1);
        }
        return Duration.between(now, target).toMillis();
    }
}
