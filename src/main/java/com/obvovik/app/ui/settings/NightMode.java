/*
 * Maps the stored theme setting to an AppCompatDelegate night mode and applies it as the default
 * for the whole app.
 */
package com.obvovik.app.ui.settings;

import androidx.appcompat.app.AppCompatDelegate;

import com.obvovik.app.data.entity.AppSettings;

/**
 * 深色模式与 {@link AppCompatDelegate} 常量的映射。
 */
public final class NightMode {

    private NightMode() { /* utility */ }

    /** 主题设置 1 为普通、2 为深色，其余跟随系统。*/
    @AppCompatDelegate.NightMode
    public static int toDelegateMode(int themeMode) {
        if (themeMode == AppSettings.THEME_LIGHT) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        } else if (themeMode == AppSettings.THEME_DARK) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
    }

    /** 应用主题设置到系统。*/
    public static void apply(int themeMode) {
        // Applies to the app's activities, not only the current one.
        AppCompatDelegate.setDefaultNightMode(toDelegateMode(themeMode));
    }
}
