package com.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    /**
     * Stores the value under the key in the app's default shared preferences.
     */
    public static void saveColor(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
