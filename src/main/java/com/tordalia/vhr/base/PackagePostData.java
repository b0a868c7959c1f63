package com.tordalia.vhr.base;

import android.content.Context;

/** The VHR module's request builder. */
public class PackagePostData {
    public static Context context;

    /** Keeps the application context for the VHR module. */
    public static void intContext(Context ctx) {
        context = ctx;
    }
}
