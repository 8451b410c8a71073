package com.lody.virtual.helper.utils;

import android.util.Log;

/**
 * Stand-in for the virtual-environment log helper that hosts this library, which no registry
 * serves. Only the member the library calls is here, and it writes through android.util.Log.
 */
public class VLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
