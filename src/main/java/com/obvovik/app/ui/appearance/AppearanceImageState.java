/*
 * Holds an immutable pair of optional image file names for the theme and launch slots. Every name
 * must be a single plain path component, and withFileName returns a new instance.
 */
package com.obvovik.app.ui.appearance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AppearanceImageState {
    public static final String SLOT_THEME = "theme";
    public static final String SLOT_LAUNCH = "launch";

    private final String themeFileName;
    private final String launchFileName;

    public AppearanceImageState(@Nullable String themeFileName,
                                @Nullable String launchFileName) {
        // null means the slot has no image.
        validateFileName(themeFileName);
        validateFileName(launchFileName);
        this.themeFileName = themeFileName;
        this.launchFileName = launchFileName;
    }

    @NonNull
    public AppearanceImageState withFileName(@NonNull String slot, @Nullable String fileName) {
        requireSlot(slot);
        validateFileName(fileName);
        if (SLOT_THEME.equals(slot)) {
            return new AppearanceImageState(fileName, launchFileName);
        }
        // Only the launch slot reaches here, because requireSlot rejected every other value.
        return new AppearanceImageState(themeFileName, fileName);
    }

    @Nullable
    public String getFileName(@NonNull String slot) {
        requireSlot(slot);
        return SLOT_THEME.equals(slot) ? themeFileName : launchFileName;
    }

    private static void requireSlot(@NonNull String slot) {
        if (!SLOT_THEME.equals(slot) && !SLOT_LAUNCH.equals(slot)) {
            throw new IllegalArgumentException("Unknown appearance image slot: " + slot);
        }
    }

    private static void validateFileName(@Nullable String fileName) {
        if (fileName == null) return;
        // Rejects empty names, surrounding whitespace, separators, colons and a trailing dot,
        // which also covers "." and "..". For example, "a/b.img" fails while
        // "theme_background.img" passes.
        if (fileName.isEmpty() || !fileName.equals(fileName.trim())
                || fileName.endsWith(".")
                || fileName.indexOf('/') >= 0
                || fileName.indexOf('\\') >= 0
                || fileName.indexOf(':') >= 0) {
            throw new IllegalArgumentException("Image filename must stay inside private directory");
        }
        for (int i = 0; i < fileName.length(); i++) {
            // Rejects control characters in the ranges U+0000–U+001F and U+007F–U+009F.
            if (Character.isISOControl(fileName.charAt(i))) {
                throw new IllegalArgumentException(
                        "Image filename must not contain control characters");
            }
        }
    }
}
