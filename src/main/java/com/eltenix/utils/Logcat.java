package com.eltenix.utils;

import android.util.Log;

/**
 * Debug and error logging under one tag for the audio classes and the timers.
 */
public class Logcat {

    /**
     * One shared tag, so the audio and timer messages can be filtered together.
     */
    private static final String TAG = "Eltenix";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
