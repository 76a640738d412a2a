package com.valvorio.gamebox.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtils {

    private static final String TAG = "gamebox";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
