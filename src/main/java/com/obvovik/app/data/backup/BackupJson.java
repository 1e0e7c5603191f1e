/*
 * Converts period records and daily logs to and from a versioned JSON backup text. toJson writes a
 * header (schema version, app name, export time) and then a periods array and a dailyLogs array,
 * with dates as ISO day strings and moods and symptoms as keys. parse checks the text in a fixed
 * order: JSON syntax, top-level shape, version, app name, export time and the two arrays. It then
 * validates each record and stops at the first problem with a BackupException. Records are
 * numbered across both arrays so an error points to one entry, and the result comes back sorted by
 * date with a count of symptom entries it skipped.
 */
package com.obvovik.app.data.backup;

import com.obvovik.app.data.backup.BackupException.Kind;
import com.obvovik.app.data.backup.BackupException.Reason;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.entity.SymptomBits;
import com.obvovik.app.data.repo.BackupData;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** 备份文件（JSON v1）的序列化与解析。 */
public final class BackupJson {

    /**
     * Written on export; parse refuses any file whose version is higher than this.
     */
    public static final int SCHEMA_VERSION = 1;
    public static final String APP_NAME = "xiaoyu";

    /** 心情契约：0 无 / 1 开心 / 2 平静 / 3 平常 / 4 低落 / 5 烦躁 / 6 焦虑 / 7 敏感。 */
    private static final String[] MOOD_KEYS =
            {null, "happy", "calm", "neutral", "low", "irritable", "anxious", "sensitive"};

    private BackupJson() {}

    /** 默认导出文件名：xiaoyu-backup-YYYYMMDD.json。 */
    public static String defaultFileName(LocalDate day) {
        return "xiaoyu-backup-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + ".json";
    }

    public static String toJson(BackupData data, long exportedAtMillis) {
        try {
            JSONObject root = new JSONObject();
            root.put("schemaVersion", SCHEMA_VERSION);
            root.put("app", APP_NAME);
            root.put("exportedAt", exportedAtMillis);

            JSONArray periods = new JSONArray();
            for (PeriodRecord p : data.periods) {
                JSONObject o = new JSONObject();
                // Stored dates are epoch-day counts, written out as yyyy-MM-dd; a null end date
                // becomes JSON null and reads back as an open period.
                o.put("startDate", LocalDate.ofEpochDay(p.startDate).toString());
                o.put("endDate", p.endDate == null ? JSONObject.NULL
                        : LocalDate.ofEpochDay(p.endDate).toString());
                periods.put(o);
            }
            root.put("periods", periods);

            JSONArray logs = new JSONArray();
            for (DailyLog d : data.dailyLogs) {
                JSONObject o = new JSONObject();
                o.put("date", LocalDate.ofEpochDay(d.date).toString());
                o.put("flow", d.flow == null ? JSONObject.NULL : d.flow);
                // Only codes 1 to 7 are written, as their key names; null, 0 and any code outside
                // the array become JSON null.
                o.put("mood", d.mood == null || d.mood <= 0 || d.mood >= MOOD_KEYS.length
                        ? JSONObject.NULL : MOOD_KEYS[d.mood]);
                JSONArray sym = new JSONArray();
                // Each set bit is written as its key name, in bit order, so the file holds
                // readable names rather than the raw bit mask.
                for (int i = 0; i < SymptomBits.KEYS.length; i++) {
                    if (SymptomBits.isSet(d.symptoms, i)) sym.put(SymptomBits.KEYS[i]);
                }
                o.put("symptoms", sym);
                o.put("note", d.note == null ? JSONObject.NULL : d.note);
                logs.put(o);
            }
            root.put("dailyLogs", logs);
            // Indents the output by two spaces; JSONException is rethrown unchecked because export
            // has no recoverable failure.
            return root.toString(2);
        } catch (JSONException e) {
            throw new IllegalStateException("备份序列化失败", e);
        }
    }

    public static Parsed parse(String text) throws BackupException {
        if (text == null) throw new BackupException(Kind.NOT_BACKUP, 0, null);
        String s = text;
        // A leading byte order mark would otherwise make the tokenizer reject an otherwise valid
        // file.
        if (!s.isEmpty() && s.charAt(0) == '\ufeff') s = s.substring(1);

        Object top;
        try {
            JSONTokener t = new JSONTokener(s);
            top = t.nextValue();
            // Only whitespace may follow the first value, so text such as two concatenated objects
            // is rejected as NOT_BACKUP.
            while (t.more()) {
                char c = t.next();
                if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                    throw new BackupException(Kind.NOT_BACKUP, 0, null);
                }
            }
        } catch (JSONException e) {
            throw new BackupException(Kind.NOT_BACKUP, 0, null);
        }

        // A top-level array is valid JSON but the wrong shape, so it is WRONG_STRUCTURE; a bare
        // string or number is NOT_BACKUP.
        if (top instanceof JSONArray) throw structure();
        if (!(top instanceof JSONObject)) throw new BackupException(Kind.NOT_BACKUP, 0, null);
        JSONObject root = (JSONObject) top;

        Object version = root.opt("schemaVersion");
        if (!isInteger(version)) throw structure();
        long v = ((Number) version).longValue();
        // The version is checked before the app name, so a newer file reports VERSION_TOO_HIGH
        // even if its other header fields differ; version 0 or below is a structure error.
        if (v > SCHEMA_VERSION) throw new BackupException(Kind.VERSION_TOO_HIGH, 0, null);
        if (v < 1 || !APP_NAME.equals(root.opt("app"))) throw structure();

        Object exportedAtValue = root.opt("exportedAt");
        if (!isInteger(exportedAtValue) || ((Number) exportedAtValue).longValue() < 0) {
            throw structure();
        }
        Object periodsValue = root.opt("periods");
        Object logsValue = root.opt("dailyLogs");
        if (!(periodsValue instanceof JSONArray) || !(logsValue instanceof JSONArray)) {
            throw structure();
        }
        JSONArray periodsJson = (JSONArray) periodsValue;
        JSONArray logsJson = (JSONArray) logsValue;

        List<PeriodRecord> periods = new ArrayList<>();
        for (int i = 0; i < periodsJson.length(); i++) {
            // Periods take record numbers 1 to periodsJson.length().
            int n = i + 1;
            Object item = periodsJson.opt(i);
            if (!(item instanceof JSONObject)) throw structure();
            JSONObject o = (JSONObject) item;
            long start = parseDate(o.opt("startDate"), n);
            Long end = null;
            Object endValue = o.opt("endDate");
            // A missing or null endDate leaves the period open-ended; an end on the start day
            // itself is accepted.
            if (!isNull(endValue)) {
                end = parseDate(endValue, n);
                if (end < start) throw field(n, Reason.END_BEFORE_START);
            }
            periods.add(new PeriodRecord(start, end));
        }

        List<DailyLog> logs = new ArrayList<>();
        Set<Long> seenDates = new HashSet<>();
        int ignoredSymptoms = 0;
        for (int i = 0; i < logsJson.length(); i++) {
            // Numbering continues after the periods: with 3 periods, dailyLogs[0] is record 4.
            int n = periodsJson.length() + i + 1;
            Object item = logsJson.opt(i);
            if (!(item instanceof JSONObject)) throw structure();
            JSONObject o = (JSONObject) item;

            long date = parseDate(o.opt("date"), n);
            // Set.add returns false on a repeated date, so the second entry for a day fails; this
            // runs before empty entries are dropped, so even an empty duplicate fails.
            if (!seenDates.add(date)) throw field(n, Reason.OVERLAP);

            Integer flow = null;
            Object flowValue = o.opt("flow");
            if (!isNull(flowValue)) {
                // Only Integer or Long values count, so a fractional or quoted number is a range
                // error rather than a structure error.
                if (!isInteger(flowValue)) throw field(n, Reason.FLOW_OUT_OF_RANGE);
                long flowNumber = ((Number) flowValue).longValue();
                if (flowNumber < 0 || flowNumber > DailyLog.FLOW_MAX) throw field(n, Reason.FLOW_OUT_OF_RANGE);
                flow = (int) flowNumber;
            }
            Integer mood = parseMood(o.opt("mood"), n);

            long symptoms = 0;
            Object symptomsValue = o.opt("symptoms");
            // A missing or null symptoms value means none; any other non-array value is a
            // structure error.
            if (!isNull(symptomsValue)) {
                if (!(symptomsValue instanceof JSONArray)) throw structure();
                JSONArray arr = (JSONArray) symptomsValue;
                for (int j = 0; j < arr.length(); j++) {
                    Object e = arr.opt(j);
                    // Non-string elements and unknown keys are counted and skipped rather than
                    // failing; a repeated key just sets the same bit again.
                    int idx = e instanceof String ? indexOfSymptom((String) e) : -1;
                    if (idx < 0) ignoredSymptoms++;
                    else symptoms = SymptomBits.set(symptoms, idx, true);
                }
            }

            String note = null;
            Object noteValue = o.opt("note");
            if (!isNull(noteValue)) {
                if (!(noteValue instanceof String)) throw structure();
                String str = (String) noteValue;
                // Counts code points, so a character stored as a surrogate pair counts once toward
                // the 200 limit.
                if (str.codePointCount(0, str.length()) > DailyLog.NOTE_MAX_LENGTH) throw field(n, Reason.NOTE_TOO_LONG);
                // An empty note is stored as null so it counts as absent in the emptiness test
                // below.
                note = str.isEmpty() ? null : str;
            }

            // Entries recording nothing (flow absent or 0, no mood, no symptoms, no note) are
            // dropped, though their date still blocks a later duplicate.
            if ((flow == null || flow == 0) && mood == null && symptoms == 0 && note == null) {
                continue;
            }
            logs.add(new DailyLog(date, flow, mood, symptoms, note));
        }

        // Runs before the sort below so the record numbers it reports match positions in the file.
        checkPeriodOverlap(periods);
        Collections.sort(periods, (a, b) -> Long.compare(a.startDate, b.startDate));
        Collections.sort(logs, (a, b) -> Long.compare(a.date, b.date));

        return new Parsed(new BackupData(periods, logs),
                ((Number) exportedAtValue).longValue(), ignoredSymptoms);
    }

    /** 两段重叠（含首尾同日）→ OVERLAP；按开始日排序后与前一段的结束日比较。 */
    private static void checkPeriodOverlap(List<PeriodRecord> periods) throws BackupException {
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < periods.size(); i++) idx.add(i);
        // Ties on start date fall back to file position so the scan order, and thus the reported
        // record, is deterministic.
        Collections.sort(idx, (a, b) -> {
            int c = Long.compare(periods.get(a).startDate, periods.get(b).startDate);
            return c != 0 ? c : Integer.compare(a, b);
        });
        // prevEnd is only read once prev has been set by the first iteration.
        long prevEnd = 0;
        int prev = -1;
        for (int order : idx) {
            PeriodRecord cur = periods.get(order);
            if (prev >= 0 && cur.startDate <= prevEnd) {
                throw field(Math.max(prev, order) + 1, Reason.OVERLAP);
            }
            // An open-ended period is treated as ending on its start day for the comparison with
            // the next one.
            prevEnd = cur.endDate != null ? cur.endDate : cur.startDate;
            prev = order;
        }
    }

    /**
     * Accepts either a key name (codes 1 to 7) or an integer 0 to 7; 0 and null both mean no mood
     * and return null.
     */
    private static Integer parseMood(Object v, int n) throws BackupException {
        if (isNull(v)) return null;
        if (v instanceof String) {
            // Starts at 1 because slot 0 of MOOD_KEYS is null.
            for (int i = 1; i < MOOD_KEYS.length; i++) {
                if (MOOD_KEYS[i].equals(v)) return i;
            }
            throw field(n, Reason.MOOD_OUT_OF_RANGE);
        }
        if (!isInteger(v)) throw field(n, Reason.MOOD_OUT_OF_RANGE);
        long m = ((Number) v).longValue();
        if (m < 0 || m > DailyLog.MOOD_MAX) throw field(n, Reason.MOOD_OUT_OF_RANGE);
        return m == 0 ? null : (int) m;
    }

    /**
     * LocalDate.parse accepts only strict yyyy-MM-dd, so a non-string value, another format or an
     * impossible day such as February 30 gives DATE_UNPARSEABLE.
     */
    private static long parseDate(Object v, int n) throws BackupException {
        if (!(v instanceof String)) throw field(n, Reason.DATE_UNPARSEABLE);
        try {
            return LocalDate.parse((String) v).toEpochDay();
        } catch (DateTimeException e) {
            throw field(n, Reason.DATE_UNPARSEABLE);
        }
    }

    private static int indexOfSymptom(String key) {
        for (int i = 0; i < SymptomBits.KEYS.length; i++) {
            if (SymptomBits.KEYS[i].equals(key)) return i;
        }
        return -1;
    }

    /**
     * opt returns null for an absent key, so a missing field and an explicit JSON null are handled
     * the same way.
     */
    private static boolean isNull(Object v) {
        return v == null || JSONObject.NULL.equals(v);
    }

    private static boolean isInteger(Object v) {
        return v instanceof Integer || v instanceof Long;
    }

    private static BackupException structure() {
        return new BackupException(Kind.WRONG_STRUCTURE, 0, null);
    }

    private static BackupException field(int n, Reason reason) {
        return new BackupException(Kind.INVALID_FIELD, n, reason);
    }

    /**
     * Result of a successful parse: the sorted data, the file's export time, and how many symptom
     * entries were skipped as unknown.
     */
    public static final class Parsed {
        public final BackupData data;
        public final long exportedAtMillis;
        public final int ignoredSymptoms;

        public Parsed(BackupData data, long exportedAtMillis, int ignoredSymptoms) {
            this.data = data;
            this.exportedAtMillis = exportedAtMillis;
            this.ignoredSymptoms = ignoredSymptoms;
        }
    }
}
