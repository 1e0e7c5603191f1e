/*
 * Builds readable phrases from a day's log and joins them into one line. Flow comes first, then
 * mood, then each set symptom.
 */
package com.obvovik.app.ui.common;

import android.content.Context;

import com.obvovik.app.R;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.SymptomBits;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a day's log into a one-line summary.
 */
public final class RecordSummary {

    public static final String SEPARATOR = " · ";

    private RecordSummary() {}

    /** The present facets of a log, in display order. */
    public static List<String> phrases(Context context, DailyLog log) {
        List<String> out = new ArrayList<>();
        String[] flows = context.getResources().getStringArray(R.array.record_flow_names);
        String[] moods = context.getResources().getStringArray(R.array.record_mood_names);
        String[] symptoms = context.getResources().getStringArray(R.array.record_symptom_names);

        // Flow indexes its name array directly and 0 adds nothing, so flow 2 shows flows[2].
        if (log.flow != null && log.flow > 0 && log.flow < flows.length) {
            out.add(context.getString(R.string.summary_flow, flows[log.flow]));
        }
        // Mood is 1-based: mood 1 shows moods[0], and 0 or null adds nothing.
        if (log.mood != null && log.mood > 0 && log.mood <= moods.length) {
            out.add(context.getString(R.string.summary_mood, moods[log.mood - 1]));
        }
        for (int i = 0; i < symptoms.length; i++) {
            // Bit i of the symptom field pairs with name i, so only as many bits as there are
            // names are checked.
            if (SymptomBits.isSet(log.symptoms, i)) {
                out.add(symptoms[i]);
            }
        }
        return out;
    }

    /** The joined summary, or an empty string for a day with nothing recorded. */
    public static String oneLine(Context context, DailyLog log) {
        return String.join(SEPARATOR, phrases(context, log));
    }
}
