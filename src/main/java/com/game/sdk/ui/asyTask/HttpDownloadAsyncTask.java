package com.game.sdk.ui.asyTask;

import android.content.Context;

// SKELETON: to be written (issue 7)
public class HttpDownloadAsyncTask {
    public static boolean downloading;

    public static void download(CallBack callBack, String url, Context context, String filePath) {
    }

    public interface CallBack {
        void updateProgress(int progress);

        void onSuccess(String rsp);

        void onError(String rsp);
    }
}
