/*
 * Robolectric helpers for driving MainActivity, public and static so other tests can reuse them,
 * plus one test of the first launch. start initialises WorkManager if needed before building the
 * activity, then idle lets background work and main-looper messages settle; tab switching and
 * date-picker confirmation reuse idle the same way. Repository calls go through await, which
 * completes a future from the callback. AppRepository is a singleton kept across tests, so a test
 * that needs a known state clears it before calling start, as the test here does.
 */
package com.obvovik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.data.repo.ResultCallback;
import com.obvovik.app.ui.common.Callbacks;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The start command: opens MainActivity as a user would and prints the texts on screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    public static MainActivity start() throws InterruptedException {
        try {
            // getInstance throws IllegalStateException while WorkManager is uninitialised, and the
            // catch then initialises it with a default configuration.
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new Configuration.Builder().build());
        }
        // setup drives the activity through create, start and resume before it is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts MainActivity and switches to the settings tab. */
    public static MainActivity openSettings() throws InterruptedException {
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav))
                .setSelectedItemId(R.id.settingsFragment);
        idle();
        return activity;
    }

    /** Empties the shared repository, which lives across tests, and marks onboarding done. */
    public static AppRepository onboarded() throws Exception {
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        // Clearing runs first so the onboarding flag set next is not wiped.
        LaunchTest.<Void>await(repo::clearAllData);
        LaunchTest.<Void>await(cb -> repo.setOnboardingDone(true, cb));
        return repo;
    }

    /** Lets the repository's thread and the main looper run for a second. */
    public static void idle() throws InterruptedException {
        // 50 rounds of 20 ms give the repository's thread about a second, and each round drains
        // the main looper so posted callbacks run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs one repository call and waits for its callback, which the main looper delivers. */
    public static <T> T await(Consumer<ResultCallback<T>> call) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        call.accept(Callbacks.of(f::complete, f::completeExceptionally));
        // Polls up to 250 rounds of 20 ms, about 5 seconds, stopping as soon as the callback has
        // completed the future.
        for (int i = 0; i < 250 && !f.isDone(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A future still pending throws TimeoutException after one more second; a failure callback
        // surfaces as ExecutionException.
        return f.get(1, TimeUnit.SECONDS);
    }

    /** Confirms the date picker that DatePickers showed, on the day it opened at. */
    public static void confirmDatePicker(MainActivity activity) throws InterruptedException {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The picker is looked up in the NavHostFragment's child manager under the tag
        // date_picker, not in the activity's manager.
        DialogFragment picker = (DialogFragment) host.getChildFragmentManager()
                .findFragmentByTag("date_picker");
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
    }

    public static int destination(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void startsOnOnboardingWithEmptySettings() throws Exception {
        // Clearing first leaves the settings empty, the state the assertion expects to open on
        // onboarding.
        LaunchTest.<Void>await(AppRepository.getInstance(RuntimeEnvironment.getApplication())::clearAllData);
        MainActivity activity = start();
        print(activity.getWindow().getDecorView(), "");
        assertEquals(R.id.onboardingFragment, destination(activity));
    }

    private static void print(View v, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level deeper adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
