/*
 * Wraps a private SharedPreferences file named game_oaid with typed getters and setters;
 * IdsManager keeps the OAID there under the key oaid across launches. The constructor creates one
 * Editor, and every write method reuses it and then calls apply, which saves asynchronously.
 */
package com.base.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesProvider {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * The lint warning is suppressed because the Editor made here is left open on purpose; each
     * put or remove method applies it later.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesProvider(Context context) {
        this.sharedPreferences = context.getSharedPreferences("game_oaid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a get right
     * after a put already sees the new value.
     */
    public void putInt(String key, int data) {
        editor.putInt(key, data);
        editor.apply();
    }

    public void putString(String key, String data) {
        editor.putString(key, data);
        editor.apply();
    }


    public void putBoolean(String key, boolean data) {
        editor.putBoolean(key, data);
        editor.apply();
    }

    /**
     * Takes a boxed Long, so a null argument throws when it is unboxed.
     */
    public void putLong(String key, Long data) {
        editor.putLong(key, data);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> data) {
        editor.putStringSet(key, data);
        editor.apply();
    }

    public void putFloat(String key, float data) {
        editor.putFloat(key, data);
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        editor.clear();
        editor.apply();
    }

    /**
     * The int, float, long and boolean getters box the primitive result, so they never return
     * null; getString and getStringSet return defaultValue when the key is missing.
     */
    public Integer getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }


    public Float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public Long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }


    public Boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

}
