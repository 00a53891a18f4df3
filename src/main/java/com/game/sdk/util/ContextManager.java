/*
 * Keeps one process-wide Context for code that has none of its own; getGlobalContext returns null
 * until setGlobalContext has run.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * The application context, set by SDKApplication.
 */
public class ContextManager {
    private static Context sGlobalContext;

    public static Context getGlobalContext() {
        return sGlobalContext;
    }

    public static void setGlobalContext(Context context) {
        // Only the application context is kept, so no Activity is held past its screen.
        sGlobalContext = context.getApplicationContext();
    }
}
