package com.game.sdk.download;

import android.content.Context;

// SKELETON: to be written (issue 5)
public class DownloadM {
    public static DownloadM getInstance(Context context) {
        return new DownloadM();
    }

    public long goDown(String url, String fileType) {
        return -1;
    }
}
