/*
 * Reads and writes string, int and boolean values in one private preferences file named by
 * PREF_FILE, opened from the given context on every call. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read straight after a write
 * sees the new value.
 */
package org.quatetra.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    private static final String PREF_FILE = "PREF";

    public static void setSharedPreferenceString(Context appContext, String key, String value) {
        SharedPreferences mSettings = appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putString(key, value);
        // apply gives no result, so a failed disk write is not reported to the caller.
        mEditor.apply();
    }

    public static void setSharedPreferenceInt(Context appContext, String key, int value) {
        SharedPreferences mSettings = appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    public static void setSharedPreferenceBoolean(Context appContext, String key, boolean value) {
        SharedPreferences mSettings = appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    public static String getSharedPreferenceString(Context appContext, String key, String defaultValue) {
        SharedPreferences mSettings = appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent; a key stored with another type
        // makes the getter throw ClassCastException.
        return mSettings.getString(key, defaultValue);
    }

    public static int getSharedPreferenceInt(Context appContext, String key, int defaultValue) {
        SharedPreferences mSettings = appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return mSettings.getInt(key, defaultValue);
    }

    public static boolean getSharedPreferenceBoolean(Context appContext, String key, boolean defaultValue) {
        SharedPreferences mSettings = appContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return mSettings.getBoolean(key, defaultValue);
    }
}
