package com.briletro.print.log;

import android.util.Log;

/**
 * Log lines of the print module. Messages go through String.valueOf, so a null message (an
 * exception without one) or a number can be logged as is.
 */
public class Logger {

    private static final String TAG = "briletro.print";

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
