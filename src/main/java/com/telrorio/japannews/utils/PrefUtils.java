/*
 * Static helpers that read, write and watch booleans in the default shared preferences of the
 * application context kept by MainApplication.
 */
package com.telrorio.japannews.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrorio.japannews.MainApplication;

/**
 * The app's default shared preferences.
 */
public class PrefUtils {

    private static SharedPreferences getPreferences() {
        // Works only after MainApplication.onCreate has stored the context.
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void registerOnPrefChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }
}
