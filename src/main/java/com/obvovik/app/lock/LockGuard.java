/*
 * Decides whether the app lock should reappear when the app returns. markLeft records the leave
 * time, and markExternalFlow exempts one return. consumeShouldRelock reads and clears both, so
 * each departure is judged once.
 */
package com.obvovik.app.lock;

public final class LockGuard {

    public static final long GRACE_MILLIS = 30000;

    private static volatile boolean lockEnabled;
    private static volatile long leftAtMillis;
    private static volatile boolean externalFlow;

    private LockGuard() {
    }

    public static void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    public static void markLeft(long nowMillis) {
        leftAtMillis = nowMillis;
    }

    public static void markExternalFlow() {
        externalFlow = true;
    }

    public static void clearExternalFlow() {
        externalFlow = false;
    }

    public static boolean consumeShouldRelock(long nowMillis) {
        long left = leftAtMillis;
        boolean exempt = externalFlow;
        leftAtMillis = 0;
        externalFlow = false;
        return shouldRelock(lockEnabled, left, nowMillis, exempt);
    }

    /**
     * Relocks only when more than 30 seconds have passed: leaving at 1000 and returning at 31000
     * is exactly 30000, so no relock.
     */
    public static boolean shouldRelock(boolean lockEnabled, long leftAtMillis,
                                       long nowMillis, boolean externalFlow) {
        return lockEnabled
                && leftAtMillis != 0
                && !externalFlow
                && nowMillis - leftAtMillis > GRACE_MILLIS;
    }
}
