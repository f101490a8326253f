package com.android.base.utils;

import android.util.Log;

public class Logger {
    public static void log(final String tag, final String message) {
        Log.d(tag, message);
    }
}
