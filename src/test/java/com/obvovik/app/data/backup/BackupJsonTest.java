/*
 * Feeds BackupJson.parse hand-built JSON and checks which BackupException kind it throws, and for
 * bad records which reason as well. Text that is not a single JSON value counts as not a backup.
 * Valid JSON of the wrong shape or with a different app id counts as wrong structure.
 */
package com.obvovik.app.data.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** BackupJson refuses what is not its own backup, naming the kind and the record. */
public class BackupJsonTest {

    /**
     * Shared valid header; each record case appends its periods and dailyLogs arrays and closes
     * the object.
     */
    private static final String HEAD = "{\"schemaVersion\":1,\"app\":\"xiaoyu\",\"exportedAt\":0,";

    /**
     * Returns the exception that parse throws. If parse returns normally, fail throws, so the
     * trailing return only satisfies the compiler.
     */
    private static BackupException refused(String text) {
        try {
            BackupJson.parse(text);
        } catch (BackupException e) {
            return e;
        }
        fail("accepted: " + text);
        return null;
    }

    @Test
    public void foreignOrBrokenFilesAreRefused() {
        assertEquals(BackupException.Kind.NOT_BACKUP, refused("not json").kind);
        // Two objects back to back are refused like non-JSON, so content after the first value is
        // not ignored.
        assertEquals(BackupException.Kind.NOT_BACKUP, refused("{} {}").kind);
        assertEquals(BackupException.Kind.WRONG_STRUCTURE, refused("[]").kind);
        assertEquals(BackupException.Kind.WRONG_STRUCTURE,
                refused("{\"schemaVersion\":1,\"app\":\"other\",\"exportedAt\":0,"
                        + "\"periods\":[],\"dailyLogs\":[]}").kind);
        assertEquals(BackupException.Kind.VERSION_TOO_HIGH,
                refused("{\"schemaVersion\":99,\"app\":\"xiaoyu\",\"exportedAt\":0,"
                        + "\"periods\":[],\"dailyLogs\":[]}").kind);
    }

    @Test
    public void badRecordsAreRefusedWithTheirReason() {
        BackupException e = refused(HEAD + "\"periods\":[{\"startDate\":\"2024-01-05\","
                + "\"endDate\":\"2024-01-01\"}],\"dailyLogs\":[]}");
        assertEquals(BackupException.Kind.INVALID_FIELD, e.kind);
        assertEquals(BackupException.Reason.END_BEFORE_START, e.reason);
        assertEquals(BackupException.Reason.DATE_UNPARSEABLE, refused(HEAD
                + "\"periods\":[],\"dailyLogs\":[{\"date\":\"soon\"}]}").reason);
        // Periods from the 1st to the 5th and from the 3rd to the 6th share days 3 to 5, which
        // must be reported as an overlap.
        assertEquals(BackupException.Reason.OVERLAP, refused(HEAD + "\"periods\":["
                + "{\"startDate\":\"2024-01-01\",\"endDate\":\"2024-01-05\"},"
                + "{\"startDate\":\"2024-01-03\",\"endDate\":\"2024-01-06\"}],\"dailyLogs\":[]}").reason);
    }
}
