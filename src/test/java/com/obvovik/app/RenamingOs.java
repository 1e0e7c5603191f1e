package com.obvovik.app;

import android.system.Os;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The host's native rename does nothing; this one moves the file as the device does. Registered
 * for every run in robolectric.properties.
 */
@Implements(Os.class)
public class RenamingOs {
    @Implementation
    protected static void rename(String oldPath, String newPath) throws IOException {
        Files.move(Paths.get(oldPath), Paths.get(newPath), StandardCopyOption.REPLACE_EXISTING);
    }
}
