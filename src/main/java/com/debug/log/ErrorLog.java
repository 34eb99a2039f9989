package com.debug.log;

import android.util.Log;

/**
 * Logs errors that are handled without being shown.
 */
public class ErrorLog {
    private static final String TAG = "ErrorLog";

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
