/*
 * Wraps the private "drink" SharedPreferences file behind typed get/put pairs reached through
 * getInstance. The instance remembers the context it was built from and is rebuilt whenever
 * AppContext.getContext() returns a different one.
 */
package com.belviren.drink.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belviren.drink.AppContext;

/**
 * SharedPreferences 工具类（单例）
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app, and the same name always opens the same file.
        preferences = context.getSharedPreferences("drink", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance() {
        // 每个 Application 实例一份（测试中会重建 Application）
        if (instance == null || instance.context != AppContext.getContext()) {
            instance = new PreferenceUtils(AppContext.getContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
