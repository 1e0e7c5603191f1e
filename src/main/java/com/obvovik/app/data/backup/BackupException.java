/*
 * Checked exception for a failed import, carrying a kind, an optional reason and a record index so
 * one failure can be reported and located.
 */
package com.obvovik.app.data.backup;

/** 导入失败。一次导入只报首个错误。 */
public final class BackupException extends Exception {

    public enum Kind { NOT_BACKUP, WRONG_STRUCTURE, VERSION_TOO_HIGH, INVALID_FIELD }

    public enum Reason {
        DATE_UNPARSEABLE, END_BEFORE_START, FLOW_OUT_OF_RANGE,
        MOOD_OUT_OF_RANGE, OVERLAP, NOTE_TOO_LONG
    }

    public final Kind kind;
    /** 记录序（periods 在前 dailyLogs 在后，1 起，跨两数组连续编号）；其它情形为 0。 */
    public final int recordIndex;
    public final Reason reason;

    public BackupException(Kind kind, int recordIndex, Reason reason) {
        // The message is the kind, then ":reason" only when a reason exists, then "@index", for
        // example INVALID_FIELD:OVERLAP@3 or NOT_BACKUP@0.
        super(kind + (reason != null ? ":" + reason : "") + "@" + recordIndex);
        this.kind = kind;
        this.recordIndex = recordIndex;
        this.reason = reason;
    }
}
