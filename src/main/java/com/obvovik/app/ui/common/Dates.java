/*
 * Formats epoch days into localized strings by converting them to LocalDate and passing the fields
 * to resource formats. today reads the current date in the device's default time zone.
 */
package com.obvovik.app.ui.common;

import android.content.Context;

import com.obvovik.app.R;

import java.time.LocalDate;
import java.time.ZoneId;

/** Renders epoch days for display. */
public final class Dates {

    private Dates() {}

    public static long today() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    /** Month and day. */
    public static String monthDay(Context context, long epochDay) {
        LocalDate date = LocalDate.ofEpochDay(epochDay);
        // Month and day are passed as numbers, leaving their order and separators to the resource
        // format.
        return context.getString(R.string.date_month_day, date.getMonthValue(), date.getDayOfMonth());
    }

    /** Year, month and day. */
    public static String yearMonthDay(Context context, long epochDay) {
        LocalDate date = LocalDate.ofEpochDay(epochDay);
        return context.getString(
                R.string.date_year_month_day, date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** Year and month. */
    public static String yearMonth(Context context, int year, int month) {
        return context.getString(R.string.date_year_month, year, month);
    }

    /** Both ends of a run as month and day. */
    public static String range(Context context, long startEpochDay, long endEpochDay) {
        // Each end is formatted through monthDay, so both ends share its format.
        return context.getString(
                R.string.date_range, monthDay(context, startEpochDay), monthDay(context, endEpochDay));
    }

    /** Short weekday name, Monday first. */
    public static String weekday(Context context, long epochDay) {
        // getValue runs from 1 for Monday to 7 for Sunday, so the index is 0 to 6 and the array
        // needs seven entries; epoch day 0, a Thursday, gives index 3.
        int index = LocalDate.ofEpochDay(epochDay).getDayOfWeek().getValue() - 1;
        return context.getResources().getStringArray(R.array.weekday_short)[index];
    }

    /** Month and day followed by the weekday. */
    public static String monthDayWithWeekday(Context context, long epochDay) {
        return context.getString(
                R.string.date_with_weekday, monthDay(context, epochDay), weekday(context, epochDay));
    }
}
