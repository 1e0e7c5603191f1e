/*
 * Drives MainActivity under Robolectric through its views for onboarding, the home screen's start
 * and end button, and the daily record screen, then reads the results back through AppRepository.
 * Each test begins from an empty store, cleared in emptyData. Tests that are not about onboarding
 * call onboarded() first. LaunchTest.await turns the repository's callback methods into blocking
 * results, and idle() runs pending main-thread work, so every click that saves or navigates is
 * followed by idle() before any check.
 */
package com.obvovik.app.ui.home;

import static com.obvovik.app.LaunchTest.await;
import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.ui.common.Dates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Onboarding, the home screen's period buttons and the daily record, as MainActivity hosts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private AppRepository repo;

    @Before
    public void emptyData() throws Exception {
        repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        // The explicit Void type argument is needed because clearAllData's callback carries no
        // value.
        LaunchTest.<Void>await(repo::clearAllData);
    }

    private void onboarded() throws Exception {
        // Marks onboarding done straight in the repository, so LaunchTest.start() opens on the
        // home screen.
        LaunchTest.<Void>await(cb -> repo.setOnboardingDone(true, cb));
    }

    @Test
    public void onboardingSavesClampedAnswersAndGoesHome() throws Exception {
        MainActivity activity = LaunchTest.start();
        // The Done button stays hidden until Start moves onboarding on to the questions.
        assertFalse(activity.findViewById(R.id.btn_done).isShown());
        activity.findViewById(R.id.btn_start).performClick();
        assertFalse(activity.findViewById(R.id.btn_start).isShown());
        assertTrue(activity.findViewById(R.id.btn_done).isShown());
        // From "unsure" the first step gives the default 28; steps stop at the 60-day maximum.
        for (int i = 0; i < 40; i++) activity.findViewById(R.id.btn_cycle_plus).performClick();
        activity.findViewById(R.id.btn_period_minus).performClick();
        activity.findViewById(R.id.btn_period_minus).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        // Lets the save and the navigation finish before the destination and the stored settings
        // are checked.
        idle();

        assertEquals(R.id.homeFragment, LaunchTest.destination(activity));
        AppSettings s = await(repo::getSettings);
        assertTrue(s.onboardingDone);
        // Even after 40 plus clicks the stored cycle length is the 60 cap, and the two minus
        // clicks leave a period length of 4.
        assertEquals(60, s.defaultCycleLen);
        assertEquals(4, s.defaultPeriodLen);
    }

    @Test
    public void mainButtonStartsThenEndsAPeriodToday() throws Exception {
        onboarded();
        MainActivity activity = LaunchTest.start();
        TextView main = activity.findViewById(R.id.btn_main);
        assertEquals(activity.getString(R.string.home_btn_start), main.getText().toString());
        main.performClick();
        idle();
        // Each click opens a date picker, and confirming it accepts its preset date, which the
        // next checks expect to be today.
        LaunchTest.confirmDatePicker(activity);
        long today = Dates.today();
        assertEquals(today, await(repo::getOngoingPeriod).startDate);
        assertEquals(activity.getString(R.string.home_btn_end), main.getText().toString());

        main.performClick();
        idle();
        LaunchTest.confirmDatePicker(activity);
        assertNull(await(repo::getOngoingPeriod));
        List<PeriodRecord> all = await(repo::getAllPeriods);
        // endDate is a boxed Long, so it is compared with Long.valueOf(today), and the first
        // record is the only one after the store was emptied.
        assertEquals(Long.valueOf(today), all.get(0).endDate);
        assertEquals(activity.getString(R.string.home_btn_start), main.getText().toString());
    }

    @Test
    public void dailyRecordIsSavedAndShownAgain() throws Exception {
        onboarded();
        MainActivity activity = LaunchTest.start();
        activity.findViewById(R.id.today_card).performClick();
        idle();
        assertEquals(R.id.recordFragment, LaunchTest.destination(activity));
        ChipGroup flow = activity.findViewById(R.id.flow_group);
        ChipGroup mood = activity.findViewById(R.id.mood_group);
        ChipGroup symptoms = activity.findViewById(R.id.symptom_group);
        // Chips are picked by position. The checks expect flow chip 3 to save flow 3 and mood chip
        // 1 to save mood 2.
        flow.getChildAt(3).performClick();
        mood.getChildAt(1).performClick();
        symptoms.getChildAt(2).performClick();
        ((TextView) activity.findViewById(R.id.note_input)).setText("tired");
        activity.findViewById(R.id.btn_save).performClick();
        idle();

        DailyLog log = await(cb -> repo.getDailyLog(Dates.today(), cb));
        assertEquals(Integer.valueOf(3), log.flow);
        assertEquals(Integer.valueOf(2), log.mood);
        assertEquals("tired", log.note);
        // Saving also returns to the home screen.
        assertEquals(R.id.homeFragment, LaunchTest.destination(activity));

        // Reopening the record screen must load today's saved log back into the chips and the note
        // field.
        activity.findViewById(R.id.today_card).performClick();
        idle();
        ChipGroup shown = activity.findViewById(R.id.symptom_group);
        assertTrue(((Chip) shown.getChildAt(2)).isChecked());
        assertEquals("tired", ((TextView) activity.findViewById(R.id.note_input)).getText().toString());
    }
}
