/*
 * Drives the PIN lock through the real MainActivity, starting from LaunchTest's onboarded state.
 * Setting a PIN goes from the settings row to a risk notice, then to a keypad where the PIN is
 * typed twice, and the stored hash is checked with PinHasher. Other cases store a lock straight
 * through the repository, then check the unlock screen, relocking after the grace period, and the
 * forgot-PIN wipe back to onboarding.
 */
package com.obvovik.app.lock;

import static com.obvovik.app.LaunchTest.await;
import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** Setting a PIN from settings, unlocking with it, relocking and the forgot-PIN wipe. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private AppRepository repo;

    @Before
    public void onboarded() throws Exception {
        repo = LaunchTest.onboarded();
    }

    /**
     * Each digit key is found by a tag equal to the digit's character. The search starts at the
     * window's decor view, so keys inside any fragment are reached.
     */
    private static void type(Activity activity, String pin) throws InterruptedException {
        for (char c : pin.toCharArray()) {
            activity.getWindow().getDecorView().findViewWithTag(String.valueOf(c)).performClick();
        }
        idle();
    }

    private static String pinError(Activity activity) {
        return ((TextView) activity.findViewById(R.id.pin_error)).getText().toString();
    }

    @Test
    public void pinIsSetTwiceFromSettingsAndAMismatchIsRefused() throws Exception {
        MainActivity activity = LaunchTest.openSettings();
        activity.findViewById(R.id.row_lock).performClick();
        idle();
        assertEquals(R.id.appLockFragment, LaunchTest.destination(activity));
        // The keypad stays hidden until the risk notice is acknowledged, and the continue button
        // hides once pressed.
        assertFalse(activity.findViewById(R.id.pad).isShown());
        activity.findViewById(R.id.btn_risk_continue).performClick();
        assertFalse(activity.findViewById(R.id.btn_risk_continue).isShown());
        type(activity, "123456");
        // The second six-digit entry is the confirmation. A different PIN shows the mismatch error
        // and leaves the lock disabled.
        type(activity, "654321");
        assertEquals(activity.getString(R.string.applock_mismatch), pinError(activity));
        assertFalse(LaunchTest.<AppSettings>await(repo::getSettings).lockEnabled);

        // After a mismatch a new pair is accepted. A matching pair enables the lock with a hash of
        // that PIN under the saved salt.
        type(activity, "123456");
        type(activity, "123456");
        AppSettings s = await(repo::getSettings);
        assertTrue(s.lockEnabled);
        assertTrue(PinHasher.verify("123456", s.pinSalt, s.pinHash));
    }

    @Test
    public void wrongPinIsRefusedRightPinOpensHomeAndTheAppRelocks() throws Exception {
        String salt = PinHasher.newSalt();
        LaunchTest.<Void>await(cb -> repo.setLock(true, PinHasher.hash("135790", salt), salt, cb));
        LaunchTest.start().finish();
        // A MainActivity built after the lock is stored must open on the unlock screen rather than
        // home.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = app.get();
        assertEquals(R.id.unlockFragment, LaunchTest.destination(activity));
        type(activity, "000000");
        assertEquals(activity.getString(R.string.applock_wrong_pin),
                ((TextView) activity.findViewById(R.id.error)).getText().toString());
        // A wrong PIN shows its error and keeps the app on the unlock screen.
        assertEquals(R.id.unlockFragment, LaunchTest.destination(activity));
        type(activity, "135790");
        assertEquals(R.id.homeFragment, LaunchTest.destination(activity));

        app.pause().stop();
        // Moving the clock one second past LockGuard.GRACE_MILLIS while the activity is stopped
        // must bring the unlock screen back on resume.
        ShadowSystemClock.advanceBy(Duration.ofMillis(LockGuard.GRACE_MILLIS + 1000));
        app.start().resume();
        idle();
        assertEquals(R.id.unlockFragment, LaunchTest.destination(activity));
    }

    @Test
    public void forgotPinWipesDataAfterTheKeywordAndStartsOnboarding() throws Exception {
        String salt = PinHasher.newSalt();
        LaunchTest.<Void>await(cb -> repo.setLock(true, PinHasher.hash("135790", salt), salt, cb));
        LaunchTest.<Long>await(cb -> repo.addPeriod(100L, 104L, cb));
        MainActivity activity = LaunchTest.start();
        activity.findViewById(R.id.btn_forgot).performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's confirm button stays disabled until the keyword string is entered in its
        // input.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((TextView) dialog.findViewById(R.id.forgot_input))
                .setText(activity.getString(R.string.applock_forgot_keyword));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming clears the lock and the stored periods and sends the app back to onboarding.
        assertEquals(R.id.onboardingFragment, LaunchTest.destination(activity));
        assertFalse(LaunchTest.<AppSettings>await(repo::getSettings).lockEnabled);
        assertTrue(LaunchTest.<List<PeriodRecord>>await(repo::getAllPeriods).isEmpty());
    }
}
