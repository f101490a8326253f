package com.frame.base.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SpHelper {
    // A long from the app's preferences, 0 when it is unset.
    public static long getLong(final Context context, final String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }
}
