/*
 * Covers the two custom images set from settings: the theme image drawn behind the app and the
 * launch image shown over the next start. pickImage writes a real 40×30 PNG with ImageIO, answers
 * the picker request that the settings button starts with that file's Uri, and confirms the
 * preview dialog. The cases then check summary text, buttons and image views, and start a new
 * activity to see the choice persist or apply.
 */
package com.obvovik.app.ui.appearance;

import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Picking a theme image in settings shows it behind the app; clearing returns to the default. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(MainActivity activity, int id) {
        // A null drawable would throw here, so the null check after clearing relies on the view
        // keeping a BitmapDrawable whose bitmap is null.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Acts on the latest dialog, so it must be called right after the dialog to confirm has been
     * shown.
     */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idle();
    }

    /** Opens settings, picks a small PNG with the given button and confirms its preview. */
    private static MainActivity pickImage(int buttonId) throws Exception {
        // The file sits in the app's cache dir and is overwritten on each call.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        LaunchTest.onboarded();
        MainActivity activity = LaunchTest.openSettings();
        activity.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The button must have started an activity for result. Its request intent is answered with
        // RESULT_OK and the PNG's Uri as data.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        confirm();
        return activity;
    }

    @Test
    public void themeImageIsPickedShownAndCleared() throws Exception {
        MainActivity activity = pickImage(R.id.btn_set_theme_background);
        assertEquals(activity.getString(R.string.settings_background_custom),
                text(activity, R.id.theme_background_summary));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_clear_theme_background).getVisibility());
        assertNotNull(bitmap(activity, R.id.theme_background));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appearance_background).getVisibility());
        // A freshly started activity shows the saved image too, so the choice is stored and not
        // held only by the open screen.
        MainActivity again = LaunchTest.start();
        assertNotNull(bitmap(again, R.id.theme_background));

        // Clearing also asks for confirmation. Afterwards the summary reverts, the set button is
        // visible and the background container is gone.
        activity.findViewById(R.id.btn_clear_theme_background).performClick();
        idle();
        confirm();
        assertEquals(activity.getString(R.string.settings_background_not_set),
                text(activity, R.id.theme_background_summary));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_set_theme_background).getVisibility());
        assertNull(bitmap(activity, R.id.theme_background));
        assertEquals(View.GONE, activity.findViewById(R.id.appearance_background).getVisibility());
    }

    @Test
    public void launchImageCoversTheNextStartUntilItsTimeout() throws Exception {
        MainActivity first = pickImage(R.id.btn_set_launch_background);
        assertEquals(first.getString(R.string.settings_background_custom),
                text(first, R.id.launch_background_summary));

        MainActivity activity = LaunchTest.start();
        assertNotNull(bitmap(activity, R.id.launch_image));
        // On the start after picking, the launch image replaces the brand view and the main
        // content stays invisible underneath.
        assertEquals(View.GONE, activity.findViewById(R.id.launch_brand).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_content).getVisibility());

        // After two seconds of main-looper time, the launch image view is removed from the
        // hierarchy, not just hidden, and the content becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.findViewById(R.id.launch_image));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_content).getVisibility());
    }
}
