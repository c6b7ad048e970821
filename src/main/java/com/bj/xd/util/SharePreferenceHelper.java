package com.bj.xd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings ("isFirst", "token", "userId") in the application's preferences. Values
 * other than booleans are stored as strings, since every other key is read back with getString.
 */
public class SharePreferenceHelper {
    private final SharedPreferences preferences;

    private SharePreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("xd", Context.MODE_PRIVATE);
    }

    public static SharePreferenceHelper getInstance(Context context) {
        return new SharePreferenceHelper(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            preferences.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
