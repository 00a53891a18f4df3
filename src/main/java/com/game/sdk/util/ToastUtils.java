/*
 * Shows short toasts from any thread by posting them to the main looper.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so every post runs on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Shown on the UI thread, whatever thread calls.
     */
    public static void showToast(final Context context, final String msg) {
        // A null context shows nothing and gives no error.
        if (context == null) {
            return;
        }
        // Always posted, even from the UI thread, so the toast appears only after the current
        // message is done.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
