/*
 * Thin wrapper that binds android.util.Log to one tag; getInstance builds a new object on every
 * call, and business lines are written at info level.
 */
package com.game.sdk.util;

import android.util.Log;

/**
 * android.util.Log under one tag; business lines are the SDK flow's milestones.
 */
public class LogUtil {
    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    public static LogUtil getInstance(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void business(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
