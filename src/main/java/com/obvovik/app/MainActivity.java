/*
 * Hosts the app's navigation and controls what is shown at launch. On a new process, or when
 * routing was still pending at the last save, the content is hidden under a launch cover while
 * settings load asynchronously. Once loaded, the app routes to onboarding or the unlock page, and
 * a launch image may then show for up to a fixed deadline. Image decoding runs on one background
 * thread, and generation counters drop any result that arrives after it has gone stale. The flags
 * launchRoutePending and relockPending, together with the overlay binding, decide when
 * revealRoutedContent may finally show the content. Lifecycle callbacks retry routing and
 * relocking steps that had to wait until fragment state could be changed.
 */
package com.obvovik.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.snackbar.Snackbar;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.ActivityMainBinding;
import com.obvovik.app.databinding.OverlayLaunchBinding;
import com.obvovik.app.lock.LockGuard;
import com.obvovik.app.reminder.NotificationHelper;
import com.obvovik.app.reminder.ReminderScheduler;
import com.obvovik.app.ui.appearance.AppearanceImageRepository;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.settings.NightMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MainActivity extends AppCompatActivity {

    /**
     * Keys for saved state; STATE_ROUTE_PENDING is written as launchRoutePending || relockPending,
     * so an interrupted relock is also routed again.
     */
    private static final String STATE_LAUNCH_AFTER_UNLOCK = "launch_after_unlock";
    private static final String STATE_RELOCK_PENDING = "launch_relock_pending";
    private static final String STATE_LAUNCH_DEADLINE = "launch_image_deadline";
    private static final String STATE_ROUTE_PENDING = "launch_route_pending";
    /**
     * Passed as the maximum edge to readBitmap for both the launch image and the theme image.
     */
    private static final int IMAGE_MAX_EDGE = 1024;
    /**
     * The launch image window: resolve at 5000 ms elapsed gives a deadline of 6200, and canDisplay
     * turns false from 6200 on.
     */
    private static final long LAUNCH_TIMEOUT_MILLIS = 1_200L;
    /**
     * Top-level destinations. They configure the up button, decide when the bottom nav is shown,
     * and decide how onSupportNavigateUp behaves.
     */
    private static final Set<Integer> TAB_DESTINATIONS = new HashSet<>(Arrays.asList(
            R.id.homeFragment, R.id.calendarFragment, R.id.statsFragment, R.id.settingsFragment));
    // 进程级 flag：区分新进程启动（初值 false，即使系统带着 savedInstanceState 恢复也是如此）
    // 和进程仍存活时的 Activity 重建（配置变化等）。
    private static boolean processStarted = false;

    private ActivityMainBinding binding;
    private OverlayLaunchBinding launchOverlay;
    private NavController navController;
    private NavHostFragment navHost;
    private AppBarConfiguration appBarConfiguration;
    private AppearanceImageRepository appearanceImages;
    private Snackbar snackbar;
    /**
     * Carries decode results and the launch timeout back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs launch and theme decodes one after another. It is shut down in onDestroy.
     */
    private final ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
    private final LaunchTransition launchTransition = new LaunchTransition();
    /**
     * A single instance is kept so that removeCallbacks can match the runnable posted by
     * beginLaunchTransition.
     */
    private final Runnable launchTimeout = this::dismissLaunchOverlay;
    private Future<?> themeDecode;
    private Future<?> launchDecode;
    /**
     * Theme decode generation. Each request, and each onStop or onDestroy, increments it, and a
     * posted result is applied only while its captured value still matches.
     */
    private int themeRequest;

    /**
     * Starts true. While it is set, the destination listener ignores changes and
     * revealRoutedContent keeps the content hidden.
     */
    private boolean launchRoutePending = true;
    /**
     * Set when launch routing sent a locked user to unlock, so the launch image plays once after
     * they leave that page.
     */
    private boolean launchAfterUnlock;
    private boolean relockPending;
    /**
     * Tells completeLaunchRoute to pop restored pages back to home once.
     */
    private boolean restoreLaunchRoute;

    /**
     * Settings delivered by the callback and held until the lifecycle allows navigation; null
     * means nothing is waiting.
     */
    private AppSettings pendingLaunchSettings;
    /**
     * Previous destination, used to detect leaving the unlock page; it stays 0 until the first
     * change.
     */
    private int lastDestinationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        appearanceImages = new AppearanceImageRepository(getApplicationContext());
        // Each theme change decodes the theme image again.
        appearanceImages.observeThemeChanges(this, this::refreshThemeBackground);

        setSupportActionBar(binding.toolbar);

        navHost = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        navController = navHost.getNavController();

        appBarConfiguration = new AppBarConfiguration.Builder(TAB_DESTINATIONS).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.bottomNav, navController);

        // Runs for every destination change, including the navigations made while routing.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // Read before overwriting, so the check below can see which page was just left.
            int previousDestination = lastDestinationId;
            lastDestinationId = destination.getId();
            updateChrome(destination.getId());
            // Reaching onboarding cancels any launch image that was owed after unlock.
            if (destination.getId() == R.id.onboardingFragment) {
                launchAfterUnlock = false;
            }
            // While routing or relocking, those flows own the overlay and the content visibility.
            if (launchRoutePending || relockPending) return;
            // Only leaving unlock for a normal page with the flag set plays the image.
            // resolve(true, false) marks it allowed, and clearing the flag first keeps it to one
            // play.
            if (previousDestination == R.id.unlockFragment
                    && destination.getId() != R.id.unlockFragment
                    && destination.getId() != R.id.onboardingFragment
                    && launchAfterUnlock) {
                launchAfterUnlock = false;
                int generation = launchTransition.resolve(true, false,
                        SystemClock.elapsedRealtime());
                beginLaunchTransition(generation);
            } else {
                // Any other change removes the overlay and reveals the content.
                dismissLaunchOverlay();
            }
        });

        // 两个场景分开处理：
        //   (a) 新进程启动（含进程被杀后带 state 恢复）—— 重新走启动路由和锁门
        //   (b) 进程存活时的 Activity 重建 —— 只恢复页面，不重新锁门
        boolean restoredAfterProcessDeath = savedInstanceState != null && !processStarted;
        // processStarted is false in a fresh process, so a state bundle restored after process
        // death still counts as a cold start; only a recreation inside a live process is warm.
        boolean coldStart = savedInstanceState == null
                || !processStarted;
        // 上次保存时路由尚未完成，则继续路由。
        boolean routePending = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_ROUTE_PENDING, false);
        // Set only after both checks above have read the old value.
        processStarted = true;
        launchAfterUnlock = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_LAUNCH_AFTER_UNLOCK, false);
        relockPending = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_RELOCK_PENDING, false);
        if (coldStart || routePending) {
            launchRoutePending = true;
            showLaunchCover();
            routeAtLaunch(restoredAfterProcessDeath);
        } else {
            // Activity 重建 —— 保留已显示的启动图生命周期，不重复路由。
            launchRoutePending = false;
            // A deadline of 0 is saved when no post-route image was showing, and it fails the
            // comparison below because elapsed time is positive.
            long deadline = savedInstanceState.getLong(STATE_LAUNCH_DEADLINE, 0L);
            // Relocking is finished later by completeRelock in onResume. Otherwise, time left on
            // the launch image carries over: with a saved deadline of 6200 and now at 5800, the
            // timeout is posted after 400 ms.
            if (relockPending) {
                showLaunchCover();
            } else if (deadline > SystemClock.elapsedRealtime() && !isProtectedDestination()) {
                beginLaunchTransition(launchTransition.restore(deadline));
            } else {
                revealRoutedContent();
            }
        }
    }

    private void routeAtLaunch(boolean restored) {
        restoreLaunchRoute = restored;
        // The result may arrive after the activity has finished or been destroyed, so both
        // callbacks check that first.
        AppRepository.getInstance(this).getSettings(Callbacks.of(settings -> {
            if (isFinishing() || isDestroyed()) return;
            // Stored before the attempt, so that if navigation cannot run yet, onResume completes
            // it later.
            pendingLaunchSettings = settings;
            completeLaunchRoute();
        }, error -> {
            if (isFinishing() || isDestroyed()) return;
            // 设置读不出来时直接结束，绝不猜测安全策略。
            finish();
        }));
    }

    private void completeLaunchRoute() {
        if (pendingLaunchSettings == null) return;
        // Navigation needs a started activity and unsaved fragment state. Otherwise the settings
        // stay pending, the cover stays up, and onResume retries.
        if (isFinishing() || isDestroyed()
                || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                || getSupportFragmentManager().isStateSaved()
                || navHost.getChildFragmentManager().isStateSaved()) return;
        AppSettings settings = pendingLaunchSettings;
        // Cleared so that later onResume calls do not route a second time.
        pendingLaunchSettings = null;
        boolean locked = interceptWithLock(settings);
        LockGuard.setLockEnabled(locked);
        if (restoreLaunchRoute) {
            // After process death, drop restored pages above home so none of them
            // can be viewed before the lock gate.
            navController.popBackStack(R.id.homeFragment, false);
            restoreLaunchRoute = false;
        }

        // 启动决策：
        //   1) 没看完 onboarding → 进欢迎流程
        //   2) 启了 lock → 进解锁
        if (!settings.onboardingDone) {
            // Onboarding takes priority over the lock.
            navController.navigate(R.id.action_global_onboarding);
        } else if (locked) {
            NavDestination current = navController.getCurrentDestination();
            // A restored stack may already show unlock, and this avoids pushing it twice.
            if (current == null || current.getId() != R.id.unlockFragment) {
                navController.navigate(R.id.action_global_unlock);
            }
        }
        // Commits the fragment transactions from the navigation now, before the overlay decision
        // and the reveal.
        navHost.getChildFragmentManager().executePendingTransactions();
        launchAfterUnlock = settings.onboardingDone && locked;
        // Allowed only when onboarding is done and no lock applies; for a locked user canDisplay
        // is false here, and the image waits for the listener after unlock.
        int generation = launchTransition.resolve(
                settings.onboardingDone, locked, SystemClock.elapsedRealtime());
        // Cleared before dismissing, because revealRoutedContent refuses to show content while
        // either flag is set.
        launchRoutePending = false;
        relockPending = false;
        // isProtectedDestination also blocks the image on onboarding, on unlock, and when there is
        // no destination.
        if (launchTransition.canDisplay(generation, SystemClock.elapsedRealtime())
                && !isProtectedDestination()) {
            beginLaunchTransition(generation);
        } else {
            dismissLaunchOverlay();
        }
        // 路由完成后再同步通知渠道、系统提醒与夜间模式。
        NotificationHelper.ensureChannel(getApplicationContext());
        ReminderScheduler.sync(getApplicationContext(), settings);
        NightMode.apply(settings.themeMode);
    }

    /**
     * Hides the content and its accessibility subtree behind the overlay. The overlay is inflated
     * once and reused, and its image is cleared so the brand shows until a new decode lands.
     */
    private void showLaunchCover() {
        binding.activityContent.setVisibility(View.INVISIBLE);
        binding.activityContent.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (launchOverlay == null) {
            launchOverlay = OverlayLaunchBinding.inflate(
                    getLayoutInflater(), binding.coordinator, false);
            binding.coordinator.addView(launchOverlay.getRoot());
        }
        launchOverlay.launchImage.setImageDrawable(null);
        launchOverlay.launchBrand.setVisibility(View.VISIBLE);
    }

    private void beginLaunchTransition(int generation) {
        showLaunchCover();
        // Uses the deadline set by resolve or restore. A deadline that has already passed gives a
        // delay of 0, so the timeout runs at once.
        long delay = launchTransition.deadlineMillis - SystemClock.elapsedRealtime();
        mainHandler.postDelayed(launchTimeout, Math.max(0L, delay));
        // Kept so that dismissLaunchOverlay can interrupt the decode.
        launchDecode = imageExecutor.submit(() -> {
            Bitmap image;
            try {
                image = appearanceImages.readBitmap("launch", IMAGE_MAX_EDGE);
            } catch (Exception | OutOfMemoryError ignored) {
                image = null;
            }
            Bitmap decoded = image;
            // cancel(true) interrupts this thread, and an interrupted task recycles its bitmap
            // without posting it.
            if (Thread.currentThread().isInterrupted()) {
                recycleUnattached(decoded);
                return;
            }
            mainHandler.post(() -> {
                // Checked again on the main thread, because by now cancel may have bumped the
                // generation, the deadline may have passed, or the page may have become protected.
                if (isFinishing() || isDestroyed()
                        || launchOverlay == null
                        || !launchTransition.canDisplay(
                                generation, SystemClock.elapsedRealtime())
                        || isProtectedDestination()) {
                    recycleUnattached(decoded);
                    return;
                }
                // With no image, the content is revealed now instead of waiting for the timeout.
                if (decoded == null) {
                    dismissLaunchOverlay();
                    return;
                }
                // The image replaces the brand and stays until the timeout or the next destination
                // change.
                launchOverlay.launchImage.setImageBitmap(decoded);
                launchOverlay.launchBrand.setVisibility(View.GONE);
            });
        });
    }

    /**
     * Can be called repeatedly. cancel bumps the generation so decodes already posted are dropped,
     * then the timeout, the decode and the overlay view are removed.
     */
    private void dismissLaunchOverlay() {
        launchTransition.cancel();
        mainHandler.removeCallbacks(launchTimeout);
        if (launchDecode != null) {
            launchDecode.cancel(true);
            launchDecode = null;
        }
        if (launchOverlay != null) {
            launchOverlay.launchImage.setImageDrawable(null);
            binding.coordinator.removeView(launchOverlay.getRoot());
            launchOverlay = null;
        }
        // Content stays hidden here if routing or relocking is still pending.
        revealRoutedContent();
    }

    private void revealRoutedContent() {
        // All three conditions must be clear before the content becomes visible.
        if (launchRoutePending || relockPending || launchOverlay != null) return;
        binding.activityContent.setVisibility(View.VISIBLE);
        binding.activityContent.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    private boolean isProtectedDestination() {
        NavDestination current = navController.getCurrentDestination();
        // A missing destination counts as protected, so no image shows before the graph has a
        // page.
        return current == null
                || current.getId() == R.id.onboardingFragment
                || current.getId() == R.id.unlockFragment;
    }

    public void refreshThemeBackground() {
        if (isFinishing() || isDestroyed()) return;
        // Two quick calls get generations 1 and 2; when the first result arrives, themeRequest is
        // 2, so that bitmap is recycled instead of being shown.
        int generation = ++themeRequest;
        if (themeDecode != null) themeDecode.cancel(true);
        themeDecode = imageExecutor.submit(() -> {
            Bitmap image;
            try {
                image = appearanceImages.readBitmap("theme", IMAGE_MAX_EDGE);
            } catch (Exception | OutOfMemoryError ignored) {
                image = null;
            }
            Bitmap decoded = image;
            if (Thread.currentThread().isInterrupted()) {
                recycleUnattached(decoded);
                return;
            }
            mainHandler.post(() -> {
                // Only the latest request applies; the increments in onStop and onDestroy also
                // discard results still in flight.
                if (isFinishing() || isDestroyed() || generation != themeRequest) {
                    recycleUnattached(decoded);
                    return;
                }
                // A null result clears the background. The visibility rule matches updateChrome:
                // hidden with no image or on a protected page.
                binding.themeBackground.setImageBitmap(decoded);
                binding.appearanceBackground.setVisibility(
                        decoded == null || isProtectedDestination()
                                ? View.GONE : View.VISIBLE);
            });
        });
    }

    /**
     * Used only for bitmaps that were never attached to a view.
     */
    private static void recycleUnattached(@Nullable Bitmap image) {
        if (image != null) image.recycle();
    }

    /**
     * 首屏锁门的判定：仅当启用了 lock 且已设置 {@code pinHash} 时拦截。
     */
    private boolean interceptWithLock(AppSettings settings) {
        return isLockActive(settings);
    }

    private static boolean isLockActive(AppSettings settings) {
        // Lock enabled without a stored pinHash does not lock.
        return settings.lockEnabled && settings.pinHash != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Decodes again because onStop cancelled any theme decode still in progress.
        refreshThemeBackground();
        // 由 LockGuard 根据离开应用的时间判断是否需要重新上锁。
        if (LockGuard.consumeShouldRelock(SystemClock.elapsedRealtime())) {
            NavDestination current = navController.getCurrentDestination();
            if (current != null
                    && current.getId() != R.id.unlockFragment
                    && current.getId() != R.id.onboardingFragment) {
                // The flag is set before the cover, so the listener and revealRoutedContent hold
                // off until completeRelock finishes.
                relockPending = true;
                showLaunchCover();
                // This may return early if fragment state is already saved; onResume retries it.
                completeRelock();
            }
        }
    }

    // 再锁复用 unlock 页：把 stack 扔回 unlock。onboarding 页/自己本身不处理。
    private void completeRelock() {
        // Does nothing unless a relock is waiting and fragment state can still be changed.
        if (!relockPending || isFinishing() || isDestroyed()
                || getSupportFragmentManager().isStateSaved()
                || navHost.getChildFragmentManager().isStateSaved()) return;
        NavDestination current = navController.getCurrentDestination();
            // Checked again, since the page may have changed between onStart and now.
            if (current != null
                    && current.getId() != R.id.unlockFragment
                    && current.getId() != R.id.onboardingFragment) {
                navController.navigate(R.id.action_global_unlock);
            }
        navHost.getChildFragmentManager().executePendingTransactions();
        relockPending = false;
        // During launch routing the overlay is left for completeLaunchRoute to handle.
        if (!launchRoutePending) dismissLaunchOverlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LockGuard.clearExternalFlow();
        // Both steps do nothing unless something is pending, so calling them on every resume is
        // harmless.
        completeLaunchRoute();
        completeRelock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 路由已完成且不是配置变更时，离开前撤掉启动覆盖层。
        if (!launchRoutePending && !isChangingConfigurations()) {
            dismissLaunchOverlay();
        }
        themeRequest++; // 让进行中的旧图片解码结果自行回收，不再设置到 View 上。
        // Interrupts the decode so it recycles its bitmap instead of posting it.
        if (themeDecode != null) themeDecode.cancel(true);
        // Records when the user left, for the consumeShouldRelock check in the next onStart.
        LockGuard.markLeft(SystemClock.elapsedRealtime());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(STATE_ROUTE_PENDING, launchRoutePending || relockPending);
        outState.putBoolean(STATE_LAUNCH_AFTER_UNLOCK, launchAfterUnlock);
        outState.putBoolean(STATE_RELOCK_PENDING, relockPending);
        // Saved only while a post-route launch image is showing, so a recreation resumes it;
        // otherwise 0 makes the recreation reveal content.
        outState.putLong(STATE_LAUNCH_DEADLINE,
                launchOverlay != null && !launchRoutePending && !relockPending
                        ? launchTransition.deadlineMillis : 0L);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops the launch decode and timeout before shutdownNow interrupts anything left on the
        // executor.
        dismissLaunchOverlay();
        themeRequest++;
        if (themeDecode != null) themeDecode.cancel(true);
        imageExecutor.shutdownNow();
        binding.themeBackground.setImageDrawable(null);
        super.onDestroy();
    }

    /**
     * Called from the destination listener on every change.
     */
    private void updateChrome(int destinationId) {
        // bottom nav 只在主 Tab 页面（home/calendar/stats/settings）显示，其余页面隐藏。
        binding.bottomNav.setVisibility(
                TAB_DESTINATIONS.contains(destinationId) ? View.VISIBLE : View.GONE);
        // 引导/解锁页全屏：隐藏顶栏和外观背景。
        boolean fullScreen = destinationId == R.id.onboardingFragment
                || destinationId == R.id.unlockFragment;
        binding.appBar.setVisibility(
                fullScreen ? View.GONE : View.VISIBLE);
        // Also hidden when no theme bitmap has been set.
        binding.appearanceBackground.setVisibility(
                fullScreen || binding.themeBackground.getDrawable() == null
                        ? View.GONE : View.VISIBLE);
    }

    /**
     * 给 Fragment 用的全局 Snackbar。带 action 时添加操作按钮；
     * 连续调用会 dismiss 前一条，避免 Snackbar 堆叠。
     */
    public void showSnackbar(CharSequence message,
                             @Nullable CharSequence actionLabel,
                             @Nullable android.view.View.OnClickListener action) {
        // Only the most recent message stays on screen.
        if (snackbar != null) snackbar.dismiss();
        // A custom duration of 6000 ms.
        Snackbar bar = Snackbar.make(binding.coordinator, message, 6000);
        // 有底栏时 Snackbar 显示在底栏上方。
        if (binding.bottomNav.getVisibility() == View.VISIBLE) {
            bar.setAnchorView(binding.bottomNav);
        }
        if (actionLabel != null && action != null) {
            bar.setAction(actionLabel, action);
        }
        snackbar = bar;
        bar.show();
    }

    /**
     * 顶栏回退按钮：
     *   - 当前是二级页（不在 TAB 集合里）：交给返回分发器，等同于按返回键
     *   - 当前在 Tab 页：走 NavigationUI 默认 up
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavDestination current = navController.getCurrentDestination();
        // Secondary pages go through the back dispatcher, so any registered back callbacks run
        // just as for the back key.
        if (current != null && !TAB_DESTINATIONS.contains(current.getId())) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Launch-transition state used by {@link MainActivity}.
     *
     * <p>The launch image may be shown only while the transition is allowed,
     * the request is the current generation, and its deadline has not passed.</p>
     */
    static final class LaunchTransition {
        /**
         * Bumped by resolve, restore and cancel, so a token handed out earlier fails canDisplay.
         */
        private int generation;
        /**
         * Decides whether the image may show at all.
         */
        private boolean allowed;
        /**
         * An elapsedRealtime value, saved by the activity so it can be restored.
         */
        private long deadlineMillis;

        int resolve(boolean onboardingDone, boolean lockEnabled, long nowMillis) {
            generation++;
            // A lock, or onboarding not yet done, rules the image out.
            allowed = onboardingDone && !lockEnabled;
            deadlineMillis = nowMillis + LAUNCH_TIMEOUT_MILLIS;
            return generation;
        }

        int restore(long restoredDeadlineMillis) {
            generation++;
            // Allowed unconditionally; the only caller first checks that the page is not
            // protected.
            allowed = true;
            deadlineMillis = restoredDeadlineMillis;
            return generation;
        }

        boolean canDisplay(int candidateGeneration, long nowMillis) {
            // All three conditions must hold; the deadline is exclusive.
            return allowed
                    && candidateGeneration == generation
                    && nowMillis < deadlineMillis;
        }

        void cancel() {
            allowed = false;
            // Also bumps the generation, so results already posted are rejected even if a later
            // resolve allows display again.
            generation++;
        }
    }
}
