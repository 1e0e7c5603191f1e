/*
 * Declares an empty final class in the calendar package, with no members.
 */
package com.obvovik.app.ui.calendar;

public final class CalendarFragment$$ExternalSyntheticBackport0 {
}
