/*
 * Wraps one private SharedPreferences file with typed getters and setters. getInstance keeps one
 * instance bound to the application context and rebuilds it when a different application context
 * arrives. Writes go through apply: the in-memory values change at once, and the change reaches
 * disk asynchronously.
 */
package com.app.bimo.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences，一个应用一个实例
 */
public class SharedPreUtils {

    private static final String NAME = "bimo_sp";
    private static SharedPreUtils instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPreUtils(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreUtils getInstance(Context context) {
        // Storing the application context rather than the caller's context keeps the static
        // instance from holding on to an Activity.
        Context app = context.getApplicationContext();
        // Contexts are compared by identity. A new application context therefore replaces the
        // cached instance.
        if (instance == null || instance.context != app) {
            instance = new SharedPreUtils(app);
        }
        return instance;
    }

    /**
     * null when the key was never stored.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply reports no success or failure, so callers cannot detect a failed disk write.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        // def is returned when the key is absent.
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
