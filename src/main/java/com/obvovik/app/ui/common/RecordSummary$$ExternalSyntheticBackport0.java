/*
 * Declares an empty public final class with no fields or methods.
 */
package com.obvovik.app.ui.common;

public final class RecordSummary$$ExternalSyntheticBackport0 {}
