package com.tordalia.myyAggregation.app;

import android.content.Context;

/** The module's hold on the host application's context (set by ModuleManager). */
public class MyApplication {
    public static Context APP_CONTEXT;
}
