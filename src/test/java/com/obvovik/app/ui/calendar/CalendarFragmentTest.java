/*
 * Opens the calendar tab on top of an ongoing period that began three days ago. Today's cell is
 * tapped by computing its position in the month grid and dispatching a touch. The day sheet that
 * opens offers end, edit and delete. clickThenLeave holds a write transaction so that a click's
 * write cannot finish until the user has moved to settings. That checks results arriving after the
 * calendar is detached are still saved. The last case walks the month arrows to their limit.
 */
package com.obvovik.app.ui.calendar;

import static com.obvovik.app.LaunchTest.await;
import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.db.AppDatabase;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.ui.common.Dates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The calendar screen as the bottom navigation opens it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    private AppRepository repo;
    private long today;

    @Before
    public void ongoingPeriod() throws Exception {
        // The repository is the shared singleton, so each case clears it and marks onboarding done
        // before any activity starts.
        repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        today = Dates.today();
        LaunchTest.<Void>await(repo::clearAllData);
        LaunchTest.<Void>await(cb -> repo.setOnboardingDone(true, cb));
        // A start three days back with no end is the ongoing period every case acts on.
        LaunchTest.<Long>await(cb -> repo.addPeriod(today - 3, null, cb));
    }

    private static MainActivity openCalendar() throws Exception {
        MainActivity activity = LaunchTest.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav))
                .setSelectedItemId(R.id.calendarFragment);
        idle();
        assertEquals(R.id.calendarFragment, LaunchTest.destination(activity));
        return activity;
    }

    /** Taps today's cell in the grid and returns the day sheet it opens. */
    private Dialog tapToday(MainActivity activity) throws Exception {
        View grid = activity.findViewById(R.id.grid);
        LocalDate date = LocalDate.ofEpochDay(today);
        // The index assumes weeks start on Monday, since getValue is 1 for Monday. If a month
        // begins on Wednesday, day 1 sits at index 2 and day 10 at index 11, which is row 1,
        // column 4.
        int index = date.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + date.getDayOfMonth() - 1;
        float density = activity.getResources().getDisplayMetrics().density;
        float x = (index % 7 + 0.5f) * grid.getWidth() / 7f;
        // Each row is taken as 48 dp, converted to pixels with the display density, and the touch
        // lands in the middle of the cell.
        float y = (index / 7 + 0.5f) * 48f * density;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart form a tap for the grid's touch handling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button whose write waits on the held database until the calendar has switched to
     * the settings tab and been detached, then lets the write return.
     */
    private static void clickThenLeave(MainActivity activity, View button) throws Exception {
        SupportSQLiteDatabase db = AppDatabase.getInstance(activity).getOpenHelper().getWritableDatabase();
        // The open transaction holds the writable connection, so a write started by the click on
        // another thread waits until endTransaction.
        db.beginTransaction();
        button.performClick();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav))
                .setSelectedItemId(R.id.settingsFragment);
        idle();
        // setTransactionSuccessful is never called. The transaction changed nothing, so ending it
        // only releases the waiting write.
        db.endTransaction();
        idle();
    }

    @Test
    public void tappingTodayOpensTheSheetWhoseEndButtonEndsThePeriod() throws Exception {
        MainActivity activity = openCalendar();
        Dialog sheet = tapToday(activity);
        assertEquals(Dates.monthDayWithWeekday(activity, today),
                ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        // With a period in progress, the start button is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_start).getVisibility());
        sheet.findViewById(R.id.btn_end).performClick();
        idle();
        assertNull(await(repo::getOngoingPeriod));
    }

    @Test
    public void editEndAndDeleteThatReturnAfterLeavingTheCalendarAreKept() throws Exception {
        MainActivity activity = openCalendar();
        // Editing opens a dialog, and its positive button triggers the write that clickThenLeave
        // holds back.
        tapToday(activity).findViewById(R.id.btn_edit).performClick();
        idle();
        clickThenLeave(activity,
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        activity = openCalendar();
        clickThenLeave(activity, tapToday(activity).findViewById(R.id.btn_end));
        // Ending survives leaving the calendar: the ongoing period is gone once the held write
        // completes.
        assertNull(await(repo::getOngoingPeriod));

        activity = openCalendar();
        tapToday(activity).findViewById(R.id.btn_delete).performClick();
        idle();
        clickThenLeave(activity,
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Each reopen builds a new calendar, and delete after edit and end still removes the
        // single period.
        assertTrue(await(repo::getAllPeriods).isEmpty());
    }

    @Test
    public void nextArrowStopsAtTheLastMonthAndTodayComesBack() throws Exception {
        MainActivity activity = openCalendar();
        TextView title = activity.findViewById(R.id.month_title);
        String current = title.getText().toString();
        View next = activity.findViewById(R.id.btn_next);
        // Two clicks beyond MAX_FUTURE_MONTHS show that the arrow stops at the limit instead of
        // going further.
        for (int i = 0; i < CalendarMonth.MAX_FUTURE_MONTHS + 2; i++) {
            next.performClick();
            idle();
        }
        LocalDate last = LocalDate.ofEpochDay(today).plusMonths(CalendarMonth.MAX_FUTURE_MONTHS);
        assertEquals(Dates.yearMonth(activity, last.getYear(), last.getMonthValue()),
                title.getText().toString());
        // At the limit the next arrow is disabled, and the today button returns to the month shown
        // on opening.
        assertFalse(next.isEnabled());
        activity.findViewById(R.id.btn_today).performClick();
        idle();
        assertEquals(current, title.getText().toString());
    }
}
