package com.game.sdk.util.zip;

import android.content.Context;

// SKELETON: to be written (issue 7)
public class ZipChannelKit {
    public static String getPackagePath(Context context) {
        return null;
    }

    public static String getZipComment(String path) {
        return null;
    }

    public static void setZipComment(String path, String comment) {
    }
}
