/*
 * Process-wide singleton that, between start and stop, runs a logcat child process and copies its
 * output into a file under the app's files directory. start launches the process and a background
 * thread that appends everything logcat prints to the file; stop destroys the process, which ends
 * the stream the thread reads. Both are synchronized, so concurrent calls can't start two
 * processes.
 */
package com.game.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the app's log to files/sdk_log/logcat.txt while started. An app's logcat shows only
 * the app's own lines, so no pid filter is needed (logcat has --pid only from Android 7).
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final File logFile;
    private Process logcat;

    private LogcatHelper(Context context) {
        // The path is fixed from the first context passed to getInstance; contexts passed later
        // are ignored.
        logFile = new File(new File(context.getFilesDir(), "sdk_log"), "logcat.txt");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        // Guards against a second logcat process while one is already running.
        if (logcat != null) {
            return;
        }
        // The mkdirs result is ignored; if the folder can't be made, opening the file throws in
        // the copy thread and is swallowed there.
        logFile.getParentFile().mkdirs();
        try {
            // "-v time" prefixes each line with its date and time.
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            LogUtil.getInstance("LogcatHelper").d("logcat unavailable: " + e.getMessage());
            return;
        }
        final InputStream in = logcat.getInputStream();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Opened in append mode, so each start adds to the file of earlier runs.
                try (OutputStream out = new FileOutputStream(logFile, true)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    // read blocks until logcat prints more and returns -1 or throws once the
                    // process is destroyed, which ends the thread.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    public synchronized void stop() {
        if (logcat != null) {
            // Clearing the field lets a later start launch a new process.
            logcat.destroy();
            logcat = null;
        }
    }
}
