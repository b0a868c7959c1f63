/*
 * Debug logging controlled by the static mLogout flag; while the flag is false, d() writes
 * nothing.
 */
package com.tordalia.oxygen.util;

import android.util.Log;

public class Logs {
    public static boolean mLogout;

    public static void d(String tag, String msg) {
        if (mLogout) {
            Log.d(tag, msg);
        }
    }
}
