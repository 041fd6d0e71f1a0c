package com.obraro.networks.utils;

import android.util.Log;

import com.obraro.networks.common.Common;

/**
 * Debug log under the app's tag, written only while Common.DEBUG is on.
 */
public class Dlog {

    private static final String TAG = "SmartView2";

    public static void d(String msg) {
        // Callers still build the message when this is off; only the write is skipped.
        if (Common.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
