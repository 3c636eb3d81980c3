package com.veltavex.salk.util;

/**
 * The app's log, written to Android's log under the tag "salk".
 */
public class Log {

    public static void e(String message) {
        android.util.Log.e("salk", message);
    }
}
