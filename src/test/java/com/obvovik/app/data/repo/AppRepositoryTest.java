/*
 * Exercises AppRepository against a fresh in-memory Room database for each test, with an executor
 * that runs each task on the calling thread. Every repository call reports through a
 * ResultCallback. await turns that callback into a CompletableFuture, so each test reads as a
 * sequence of blocking steps, each finished before the next begins.
 */
package com.obvovik.app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.obvovik.app.data.db.AppDatabase;
import com.obvovik.app.data.entity.AppSettings;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.ui.common.Callbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Settings, periods and daily logs stored through AppRepository on Room. */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    private AppDatabase db;
    private AppRepository repo;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .build();
        // Runnable::run runs repository work on the test thread instead of a background pool.
        repo = new AppRepository(db, Runnable::run);
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Hands the call a callback that completes the future with either the value or the error. get
     * rethrows an error wrapped in ExecutionException, and gives up with TimeoutException after 10
     * seconds.
     */
    private static <T> T await(Consumer<ResultCallback<T>> call) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        call.accept(Callbacks.of(f::complete, f::completeExceptionally));
        return f.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        AppSettings defaults = await(repo::getSettings);
        // A fresh database reports a default cycle length of 28 before anything is saved.
        assertEquals(28, defaults.defaultCycleLen);
        // The explicit type argument is needed because a lambda that ignores the result gives Java
        // nothing to infer T from.
        AppRepositoryTest.<Void>await(cb -> repo.setDefaultCycleLen(32, cb));
        AppRepositoryTest.<Void>await(cb -> repo.setLock(true, "hash", "salt", cb));
        AppRepositoryTest.<Void>await(cb -> repo.setOnboardingDone(true, cb));
        AppSettings s = await(repo::getSettings);
        assertEquals(32, s.defaultCycleLen);
        assertTrue(s.lockEnabled);
        assertEquals("hash", s.pinHash);
        assertTrue(s.onboardingDone);
    }

    @Test
    public void periodIsAddedEndedEditedAndDeleted() throws Exception {
        // Dates are plain day numbers here. A null end date makes the period ongoing, which is
        // what getOngoingPeriod finds.
        long old = await(cb -> repo.addPeriod(100L, 104L, cb));
        long id = await(cb -> repo.addPeriod(130L, null, cb));
        assertEquals(id, await(repo::getOngoingPeriod).id);
        AppRepositoryTest.<Void>await(cb -> repo.endPeriod(id, 135L, cb));
        assertNull(await(repo::getOngoingPeriod));
        PeriodRecord r = await(cb -> repo.getPeriod(id, cb));
        r.startDate = 131L;
        AppRepositoryTest.<Void>await(cb -> repo.updatePeriod(r, cb));
        List<PeriodRecord> all = await(repo::getAllPeriods);
        assertEquals(2, all.size());
        // The period added first, which also starts earliest at 100, comes first in the list, and
        // the edited one with start 131 comes second.
        assertEquals(old, all.get(0).id);
        assertEquals(131L, all.get(1).startDate);
        assertEquals(Long.valueOf(135L), all.get(1).endDate);
        // deletePeriod reports whether a row was removed: true the first time, false once the id
        // is already gone.
        assertTrue(await(cb -> repo.deletePeriod(id, cb)));
        assertFalse(await(cb -> repo.deletePeriod(id, cb)));
        assertEquals(1, await(repo::getAllPeriods).size());
    }

    @Test
    public void dailyLogIsSavedAndReloaded() throws Exception {
        DailyLog log = new DailyLog();
        log.date = 200L;
        log.flow = 2;
        log.mood = 3;
        log.symptoms = 5L;
        log.note = "note";
        AppRepositoryTest.<Boolean>await(cb -> repo.saveDailyLog(log, cb));
        DailyLog back = await(cb -> repo.getDailyLog(200L, cb));
        assertEquals(Integer.valueOf(2), back.flow);
        assertEquals(5L, back.symptoms);
        assertEquals("note", back.note);
    }
}
