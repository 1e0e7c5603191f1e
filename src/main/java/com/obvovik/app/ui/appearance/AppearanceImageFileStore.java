/*
 * Keeps the theme and launch background images as fixed-name files in one directory and replaces
 * them in two phases. prepare copies a caller's stream into a uniquely named temporary file in
 * that directory, capped at 24 MiB and synced to storage, then runs the caller's Validator. It
 * deletes the temporary file on any failure. commit checks that the candidate belongs to the slot
 * and moves it over the target through a Committer. The caller holds the candidate between the
 * phases, and clearCandidates removes any that were left behind. Every target and candidate must
 * be a regular file or absent, and its final name must not resolve elsewhere.
 */
package com.obvovik.app.ui.appearance;

import android.system.ErrnoException;
import android.system.Os;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class AppearanceImageFileStore {
    public static final String SLOT_THEME = "theme";
    public static final String SLOT_LAUNCH = "launch";

    /**
     * 24 MiB is 25,165,824 bytes; copy stops as soon as the running total would pass it.
     */
    private static final long MAX_INPUT_BYTES = 24L * 1024L * 1024L;

    private static final String THEME_FILE = "theme_background.img";
    private static final String LAUNCH_FILE = "launch_background.img";
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final Committer committer;

    public AppearanceImageFileStore(@NonNull File directory) {
        // The default commit step uses Os.rename, which replaces an existing target in one step on
        // the same filesystem. It wraps ErrnoException so callers only handle IOException.
        this(directory, (candidate, target) -> {
            try {
                Os.rename(candidate.getPath(), target.getPath());
            } catch (ErrnoException error) {
                throw new IOException("Cannot commit appearance image", error);
            }
        });
    }

    /**
     * Accepts any commit step, which lets the rename be replaced, for example in tests.
     */
    AppearanceImageFileStore(@NonNull File directory, @NonNull Committer committer) {
        this.directory = Objects.requireNonNull(directory, "directory");
        this.committer = Objects.requireNonNull(committer, "committer");
    }

    @NonNull
    public File getImageFile(@NonNull String slot) {
        // An unknown slot throws IllegalArgumentException here, before any file is touched.
        return new File(directory, fileNameFor(slot));
    }

    public void replaceImage(@NonNull String slot, @NonNull InputStream input,
                      @NonNull com.obvovik.app.ui.appearance.AppearanceImageFileStore.Validator validator)
            throws IOException {
        // Runs both phases back to back; if commit fails, the candidate is deleted.
        File pending = prepare(slot, input, validator);
        commit(slot, pending);
    }

    @NonNull
    File prepare(@NonNull String slot, @NonNull InputStream input,
                 @NonNull com.obvovik.app.ui.appearance.AppearanceImageFileStore.Validator validator)
            throws IOException {
        File target = getImageFile(slot);
        Objects.requireNonNull(input, "input");
        Objects.requireNonNull(validator, "validator");
        File pending = null;
        try {
            // try-with-resources closes the caller's stream as soon as copying ends or fails, so
            // the store owns the stream from here on.
            try (InputStream owned = input) {
                ensureDirectory();
                requireRegularFileOrAbsent(target);
                // The name becomes the target name, a dash, a random part and ".tmp", in the same
                // directory. commit and clearCandidates rely on this pattern, and keeping the file
                // in that directory lets the rename stay on one filesystem.
                pending = File.createTempFile(target.getName() + "-", TEMP_SUFFIX, directory);
                copy(owned, pending);
            }
            requireNonEmptyCandidate(pending);
            if (!validator.isValid(pending)) {
                throw new IOException("Invalid appearance image");
            }
            // The check is repeated because the validator receives the file and could change or
            // remove it.
            requireNonEmptyCandidate(pending);
            return pending;
        } catch (IOException | RuntimeException | Error error) {
            if (pending != null) {
                try {
                    deleteIfPresent(pending);
                } catch (IOException cleanup) {
                    error.addSuppressed(cleanup);
                }
            }
            throw error;
        }
    }

    void commit(@NonNull String slot, @NonNull File pending) throws IOException {
        File target = getImageFile(slot);
        // Only a file directly inside the directory whose name matches this slot's pattern passes.
        // For example, a launch candidate passed with slot "theme" is rejected. This rejection
        // happens before the try, so that file is left in place.
        if (!directory.equals(pending.getParentFile())
                || !pending.getName().startsWith(target.getName() + "-")
                || !pending.getName().endsWith(TEMP_SUFFIX)) {
            throw new IOException("Invalid image candidate");
        }
        try {
            requireNonEmptyCandidate(pending);
            requireRegularFileOrAbsent(target);
            committer.replace(pending, target);
        } catch (IOException | RuntimeException error) {
            try {
                deleteIfPresent(pending);
            } catch (IOException cleanup) {
                error.addSuppressed(cleanup);
            }
            throw error;
        }
    }

    /**
     * A missing directory is a no-op, while a null listing is reported as an error.
     */
    void clearCandidates() throws IOException {
        if (!directory.exists()) return;
        File[] files = directory.listFiles((dir, name) -> name.endsWith(TEMP_SUFFIX)
                && (name.startsWith(THEME_FILE + "-") || name.startsWith(LAUNCH_FILE + "-")));
        if (files == null) throw new IOException("Cannot list appearance candidates");
        for (File file : files) {
            // The first file that fails the check or cannot be deleted stops the loop and leaves
            // the rest.
            requireRegularFileOrAbsent(file);
            deleteIfPresent(file);
        }
    }

    public void clearImage(@NonNull String slot) throws IOException {
        File target = getImageFile(slot);
        requireRegularFileOrAbsent(target);
        deleteIfPresent(target);
    }

    private void ensureDirectory() throws IOException {
        if (directory.isDirectory()) return;
        // mkdirs can return false when the directory appeared meanwhile, so isDirectory is checked
        // again.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Cannot create appearance image directory");
        }
    }

    private static void requireRegularFileOrAbsent(@NonNull File file) throws IOException {
        // Only the parent is canonicalised, and the raw name is then appended. If the file's own
        // canonical path differs from that, its last name resolves somewhere else and is rejected.
        // An existing directory is rejected too, while an absent file passes.
        File parent = file.getParentFile().getCanonicalFile();
        File directPath = new File(parent, file.getName());
        if (!file.getCanonicalFile().equals(directPath)
                || file.exists() && !file.isFile()) {
            throw new IOException("Appearance image is not a regular file");
        }
    }

    private static void requireNonEmptyCandidate(@NonNull File file) throws IOException {
        requireRegularFileOrAbsent(file);
        // Unlike the check above, this rejects a missing file as well as a zero-length one.
        if (!file.isFile() || file.length() == 0L) {
            throw new IOException("Selected image is missing or empty");
        }
    }

    private static void deleteIfPresent(@NonNull File file) throws IOException {
        // A failed delete counts only if the file still exists afterwards.
        if (file.exists() && !file.delete() && file.exists()) {
            throw new IOException("Cannot remove appearance image");
        }
    }

    private static void copy(@NonNull InputStream input, @NonNull File target) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            long copied = 0;
            while ((length = input.read(buffer)) != -1) {
                // Comparing against the remaining budget avoids adding first. For example, if
                // 25,165,820 bytes are already copied and 8 more are read, 8 > 4 throws.
                if (length > MAX_INPUT_BYTES - copied) {
                    throw new IOException("Selected image exceeds 24 MiB");
                }
                copied += length;
                out.write(buffer, 0, length);
            }
            // Forces the bytes to storage before the file can be renamed into place.
            out.getFD().sync();
        }
    }

    @NonNull
    private static String fileNameFor(@NonNull String slot) {
        if (AppearanceImageState.SLOT_THEME.equals(slot)) return THEME_FILE;
        if (AppearanceImageState.SLOT_LAUNCH.equals(slot)) return LAUNCH_FILE;
        throw new IllegalArgumentException("Unknown appearance image slot: " + slot);
    }

    /**
     * Returning false makes prepare throw and delete the candidate.
     */
    public interface Validator {
        boolean isValid(@NonNull File file);
    }

    /**
     * Must move the candidate onto the target, replacing any existing file.
     */
    interface Committer {
        void replace(@NonNull File candidate, @NonNull File target) throws IOException;
    }
}
