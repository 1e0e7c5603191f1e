/*
 * Runs a full export and import through the backup screen of MainActivity, using the shared
 * repository. pick answers each picker request the screen starts with a Uri for one cache file, so
 * export writes that file and import reads it back. clearAllData empties the store between the two
 * steps, so what remains afterwards can only have come from the file.
 */
package com.obvovik.app.ui.backup;

import static com.obvovik.app.LaunchTest.await;
import static com.obvovik.app.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvovik.app.LaunchTest;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Export to a document and import it back, with a file Uri standing in for the system picker. */
@RunWith(RobolectricTestRunner.class)
public class BackupFragmentTest {

    private static void pick(MainActivity activity, Uri uri) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the most recent activity-for-result request. It must follow the click that started
        // it, or the request would be null.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void exportThenImportRestoresPeriodsAndLogs() throws Exception {
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        LaunchTest.<Void>await(repo::clearAllData);
        LaunchTest.<Void>await(cb -> repo.setOnboardingDone(true, cb));
        LaunchTest.<Long>await(cb -> repo.addPeriod(20000L, 20004L, cb));
        // One period and one log are stored, so the export summary counts one of each.
        LaunchTest.<Boolean>await(cb -> repo.saveDailyLog(new DailyLog(20001L, 2, 3, 5, "note"), cb));

        MainActivity activity = LaunchTest.openSettings();
        activity.findViewById(R.id.row_backup).performClick();
        idle();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup.json");
        Uri uri = Uri.fromFile(file);
        activity.findViewById(R.id.btn_export).performClick();
        idle();
        pick(activity, uri);
        // The done message is formatted with the counts 1 and 1, matching what was stored.
        assertEquals(activity.getString(R.string.backup_export_done, 1, 1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                        .getText().toString());
        // Epoch day 20000 is written as the ISO date 2024-10-04, so stored day numbers become
        // readable dates in the file.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .contains("\"startDate\": \"2024-10-04\""));

        LaunchTest.<Void>await(repo::clearAllData);
        activity.findViewById(R.id.btn_import).performClick();
        idle();
        pick(activity, uri);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idle();

        List<PeriodRecord> periods = await(repo::getAllPeriods);
        assertEquals(1, periods.size());
        assertEquals(Long.valueOf(20004L), periods.get(0).endDate);
        DailyLog log = await(cb -> repo.getDailyLog(20001L, cb));
        assertEquals("note", log.note);
        // The symptoms value 5 passed to the constructor comes back unchanged after the round
        // trip.
        assertEquals(5, log.symptoms);
    }
}
