/*
 * Loads, prepares, commits and clears the two appearance images off the main thread and reports
 * results on the main thread. All file work runs on one static single-thread executor, so
 * operations from every instance run in submission order, and results are posted through a
 * main-looper Handler. Picking an image takes two steps. prepareImage copies the Uri's content
 * into a candidate file, using a bounded decode as the validator and keeping that bitmap as the
 * preview. The caller then either commits it, which renames the file, records its name in
 * SharedPreferences and publishes a Snapshot, or discards it. Theme changes are signalled to
 * observers through a shared LiveData.
 */
package com.obvovik.app.ui.appearance;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppearanceImageRepository {
    /**
     * With a single thread, prepare, commit, clear and load tasks from all instances never
     * overlap.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Only touched on the executor thread, so a plain HashSet is enough; it limits the startup
     * cleanup to once per directory per process.
     */
    private static final Set<File> OPENED_DIRECTORIES = new HashSet<>();
    /**
     * Only ever set to true; observers react to each set, not to the value.
     */
    private static final MutableLiveData<Boolean> THEME_CHANGES = new MutableLiveData<>();
    private static final String PREFERENCES_NAME = "appearance_images";
    private static final String KEY_THEME = "theme_file_name";
    private static final String KEY_LAUNCH = "launch_file_name";
    /**
     * Previews are limited to 1024 pixels per edge and 1,048,576 pixels in total. Sources above
     * 100,000,000 pixels are refused without decoding.
     */
    private static final int MAX_DECODE_DIMENSION = 1024;
    private static final long MAX_DECODE_PIXELS = 1_048_576L;
    private static final long MAX_SOURCE_PIXELS = 100_000_000L;

    private final SharedPreferences preferences;
    private final AppearanceImageFileStore fileStore;
    private final ContentResolver contentResolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Snapshot {
        public final AppearanceImageState state;
        public final Bitmap themePreview;
        public final Bitmap launchPreview;

        private Snapshot(AppearanceImageState state, Bitmap themePreview, Bitmap launchPreview) {
            this.state = state;
            this.themePreview = themePreview;
            this.launchPreview = launchPreview;
        }
    }

    /**
     * candidateFile is private, so only this class can commit or delete the candidate.
     */
    public static final class PendingImage {
        public final String slot;
        private final File candidateFile;
        public final Bitmap preview;

        private PendingImage(String slot, File candidateFile, Bitmap preview) {
            this.slot = slot;
            this.candidateFile = candidateFile;
            this.preview = preview;
        }
    }

    public interface Callback {
        void onComplete(Snapshot snapshot, Exception error);
    }

    public interface PendingCallback {
        void onPrepared(PendingImage pending, Exception error);
    }

    public AppearanceImageRepository(@NonNull Context context) {
        Context application = context.getApplicationContext();
        this.contentResolver = application.getContentResolver();
        this.preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        File directory = new File(application.getFilesDir(), "appearance-images");
        this.fileStore = new AppearanceImageFileStore(directory);
        IO_EXECUTOR.execute(() -> {
            // Only the first instance for a directory clears candidates. A later instance
            // therefore cannot delete a candidate that an earlier one has prepared but not yet
            // committed.
            if (OPENED_DIRECTORIES.add(directory)) {
                try {
                    fileStore.clearCandidates();
                } catch (IOException ignored) {
                    // Initial cleanup is best-effort.
                }
            }
        });
    }

    public void observeThemeChanges(@NonNull LifecycleOwner owner, @NonNull Runnable refresh) {
        THEME_CHANGES.observe(owner, ignored -> refresh.run());
    }

    public void prepareImage(@NonNull String slot, @NonNull Uri uri,
                             @NonNull PendingCallback callback) {
        // Called only for its exception, so an unknown slot fails on the caller's thread instead
        // of through the callback.
        keyFor(slot);
        IO_EXECUTOR.execute(() -> {
            try {
                // The file store takes ownership of the stream and closes it.
                InputStream input = contentResolver.openInputStream(uri);
                if (input == null) throw new IOException("Cannot read selected image");
                // A one-element array lets the validator lambda hand back the bitmap it decoded,
                // which becomes the preview.
                Bitmap[] preview = new Bitmap[1];
                File file = fileStore.prepare(slot, input, candidate -> {
                    preview[0] = decodeValidatedImage(
                            candidate, MAX_DECODE_DIMENSION, MAX_DECODE_PIXELS);
                    return preview[0] != null;
                });
                PendingImage pending = new PendingImage(slot, file, preview[0]);
                mainHandler.post(() -> callback.onPrepared(pending, null));
            } catch (Exception error) {
                mainHandler.post(() -> callback.onPrepared(null, error));
            }
        });
    }

    public void commitPending(@NonNull PendingImage pending, @NonNull Callback callback) {
        IO_EXECUTOR.execute(() -> {
            try {
                fileStore.commit(pending.slot, pending.candidateFile);
                // Records the target's name; readBitmap decodes a slot only when the stored name
                // matches.
                preferences.edit().putString(keyFor(pending.slot),
                        fileStore.getImageFile(pending.slot).getName()).apply();
                // Passing the pending image reuses its preview for the committed slot instead of
                // decoding the file again.
                Snapshot snapshot = readSnapshot(pending);
                publish(snapshot, pending.slot, callback);
            } catch (Exception error) {
                post(callback, null, error);
            }
        });
    }

    public void discardPending(PendingImage pending) {
        if (pending == null) return;
        // Runs on the executor, so it is ordered after any commit queued earlier.
        IO_EXECUTOR.execute(() -> pending.candidateFile.delete());
    }

    public void clearImage(@NonNull String slot, @NonNull Callback callback) {
        String key = keyFor(slot);
        IO_EXECUTOR.execute(() -> {
            try {
                fileStore.clearImage(slot);
                preferences.edit().remove(key).apply();
                publish(readSnapshot(null), slot, callback);
            } catch (Exception error) {
                post(callback, null, error);
            }
        });
    }

    public void clearAll(@NonNull Callback callback) {
        IO_EXECUTOR.execute(() -> {
            try {
                fileStore.clearImage("theme");
                fileStore.clearImage("launch");
                // Also deletes candidates that may still be held as PendingImage objects. A later
                // commit of one then fails, because its file is gone.
                fileStore.clearCandidates();
                preferences.edit()
                        .remove(KEY_THEME)
                        .remove(KEY_LAUNCH)
                        .apply();
                // The theme slot is passed so that theme observers are always notified after
                // clearing everything.
                publish(readSnapshot(null), "theme", callback);
            } catch (Exception error) {
                post(callback, null, error);
            }
        });
    }

    public void load(@NonNull Callback callback) {
        IO_EXECUTOR.execute(() -> post(callback, readSnapshot(null), null));
    }

    private Snapshot readSnapshot(@Nullable PendingImage currentPending) {
        // A slot's file name is reported only when its preview decodes, so a file that exists but
        // cannot be decoded counts as absent.
        Bitmap themePreview = currentPending != null && "theme".equals(currentPending.slot)
                ? currentPending.preview : readBitmap("theme", MAX_DECODE_DIMENSION);
        Bitmap launchPreview = currentPending != null && "launch".equals(currentPending.slot)
                ? currentPending.preview : readBitmap("launch", MAX_DECODE_DIMENSION);
        AppearanceImageState state = new AppearanceImageState(
                themePreview == null ? null : fileStore.getImageFile("theme").getName(),
                launchPreview == null ? null : fileStore.getImageFile("launch").getName());
        return new Snapshot(state, themePreview, launchPreview);
    }

    private void publish(@NonNull Snapshot snapshot, @NonNull String slot,
                         @NonNull Callback callback) {
        // LiveData.setValue must run on the main thread. Posting both steps together keeps the
        // theme signal ahead of the callback.
        mainHandler.post(() -> {
            if (AppearanceImageState.SLOT_THEME.equals(slot)) {
                THEME_CHANGES.setValue(true);
            }
            callback.onComplete(snapshot, null);
        });
    }

    private static Bitmap decodeValidatedImage(File file, int maximumDimension, long maximumPixels) {
        try {
            return decodeSampled(file, maximumDimension, maximumPixels);
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    private static Bitmap decodeSampled(@NonNull File file, int maximumDimension,
                                        long maximumPixels) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The bounds pass reads only the header. An unreadable image leaves its dimensions
        // non-positive, so the sample size becomes 0 and null is returned.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sampleSize = calculateSampleSize(bounds.outWidth, bounds.outHeight,
                maximumDimension, maximumPixels);
        if (sampleSize == 0 || (long) bounds.outWidth * bounds.outHeight > MAX_SOURCE_PIXELS) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
        // The decoded size is checked again, and the bitmap is recycled if it is over the limits
        // or the decode failed.
        if (bitmap == null
                || (long) bitmap.getWidth() * bitmap.getHeight() > maximumPixels
                || bitmap.getWidth() > maximumDimension
                || bitmap.getHeight() > maximumDimension) {
            if (bitmap != null) bitmap.recycle();
            return null;
        }
        // EXIF orientation is applied only to JPEG sources.
        if (!"image/jpeg".equals(bounds.outMimeType)) return bitmap;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = exifTransform(orientation);
            if (matrix != null) {
                // Rotation swaps width and height, which stays within the limits because they
                // bound both edges alike. createBitmap may return the same instance, so the source
                // is recycled only when a new one was made.
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                if (oriented != bitmap) bitmap.recycle();
                bitmap = oriented;
            }
        } catch (IOException | RuntimeException ignored) {
            // Orientation metadata is advisory; the already-decoded bounded bitmap is valid.
        }
        return bitmap;
    }

    @Nullable
    static Matrix exifTransform(int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90 ->
                    matrix.setRotate(90);
            case ExifInterface.ORIENTATION_ROTATE_180 ->
                    matrix.setRotate(180);
            case ExifInterface.ORIENTATION_ROTATE_270 ->
                    matrix.setRotate(-90);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL ->
                    matrix.setScale(-1, 1);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
            }
            case ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
            }
            case ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
            }
            default -> {
                return null;
            }
        }
        return matrix;
    }

    @Nullable
    public Bitmap readBitmap(@NonNull String slot, int maxEdge) {
        String key = keyFor(slot);
        if (maxEdge <= 0) return null;
        File file = fileStore.getImageFile(slot);
        try {
            // The stored name defaults to the file's own name, so a file with no stored key still
            // loads; only a different stored name hides it.
            if (file.isFile() && file.getName().equals(preferences.getString(key,
                    file.getName()))) {
                // The pixel budget is the smaller of 1,048,576 and maxEdge squared. For example,
                // maxEdge 256 gives 65,536.
                return decodeValidatedImage(file, maxEdge, Math.min(MAX_DECODE_PIXELS,
                        (long) maxEdge * maxEdge));
            }
        } catch (RuntimeException ignored) {
            return null;
        }
        return null;
    }

    /**
     * Doubles the sample size from 1 until the rounded-up sampled edges and their product fit,
     * returning 0 for non-positive input or sources over 100,000,000 pixels. For example,
     * 4000×3000 with a 1024 edge limit: a sample size of 2 gives 2000 (too large), and 4 gives
     * 1000×750 = 750,000, so it returns 4.
     */
    static int calculateSampleSize(int width, int height, int maximumDimension,
                                   long maximumPixels) {
        if (width <= 0 || height <= 0 || maximumDimension <= 0 || maximumPixels <= 0) {
            return 0;
        }
        if ((long) width * height > MAX_SOURCE_PIXELS) return 0;
        int sampleSize = 1;
        while (true) {
            long sampledWidth = ((long) width + sampleSize - 1) / sampleSize;
            long sampledHeight = ((long) height + sampleSize - 1) / sampleSize;
            if (sampledWidth <= maximumDimension && sampledHeight <= maximumDimension
                    && sampledWidth * sampledHeight <= maximumPixels) {
                return sampleSize;
            }
            sampleSize *= 2;
        }
    }

    @NonNull
    private static String keyFor(@NonNull String slot) {
        if (AppearanceImageState.SLOT_THEME.equals(slot)) return KEY_THEME;
        if (AppearanceImageState.SLOT_LAUNCH.equals(slot)) return KEY_LAUNCH;
        throw new IllegalArgumentException("Unknown appearance image slot: " + slot);
    }

    /**
     * Delivers a result or an error on the main thread without signalling a theme change.
     */
    private void post(@NonNull Callback callback, Snapshot snapshot, Exception error) {
        mainHandler.post(() -> callback.onComplete(snapshot, error));
    }
}
