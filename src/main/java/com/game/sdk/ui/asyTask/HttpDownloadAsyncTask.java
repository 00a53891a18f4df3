/*
 * download resets the shared redirect target, then runs the task on BaseNetTask's pool or on
 * AsyncTask's default executor, as BaseNetTask.ASYNC_TASK_CONFIG selects. doInBackground returns
 * the file path on success, or null with a message in error; onPostExecute turns that into exactly
 * one callback. error is written on the worker thread and read on the UI thread after the task
 * ends.
 */
package com.game.sdk.ui.asyTask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a background thread; progress and the outcome reach the CallBack on the UI
 * thread. A redirect is not followed here: its Location goes into SDKAppService.downUrlLocation and
 * onError is called, so the caller can download again from there.
 */
public class HttpDownloadAsyncTask extends AsyncTask<Void, Integer, String> {
    private static final String TAG = "-----HttpDownloadAsyncTask-----";
    public static boolean downloading;

    private final CallBack callBack;
    private final String url;
    private final String filePath;
    /**
     * Set on every failing path, so a null result always comes with a message.
     */
    private String error;

    private HttpDownloadAsyncTask(CallBack callBack, String url, String filePath) {
        this.callBack = callBack;
        this.url = url;
        this.filePath = filePath;
    }

    public static void download(CallBack callBack, String url, Context context, String filePath) {
        // Cleared before each start so that a Location from an earlier download is not mistaken
        // for this one's.
        SDKAppService.downUrlLocation = "";
        HttpDownloadAsyncTask task = new HttpDownloadAsyncTask(callBack, url, filePath);
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            task.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the 3xx code and its Location can be handled below.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    // Resolving against the request URL turns a relative Location such as
                    // /files/a.apk into a full address on the same host.
                    SDKAppService.downUrlLocation = new URL(new URL(url), location).toString();
                }
                error = "下载地址已重定向";
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                error = "下载失败,code = " + code;
                return null;
            }
            // Gives -1 when the server sends no length; progress then stays at the initial 0 until
            // the download ends.
            long total = connection.getContentLength();
            File file = new File(filePath);
            File dir = file.getParentFile();
            // A folder that cannot be created shows up as an exception from FileOutputStream,
            // which the catch below handles.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            publishProgress(0);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Publishes only when the whole percent changes: 40,000 of 100,000 bytes gives
                    // 40, and further reads within that percent send nothing, so the UI gets about
                    // a hundred updates.
                    if (total > 0 && (int) (done * 100 / total) != last) {
                        last = (int) (done * 100 / total);
                        publishProgress(last);
                    }
                }
            }
            // Reached only after try-with-resources has closed both streams, so the file is
            // complete when onSuccess gets the path.
            return filePath;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("下载失败 = " + e.toString());
            // Any exception, including a 15-second timeout or a file error, ends here with one
            // generic message.
            error = "下载失败,请检查网络";
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callBack.updateProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            callBack.onSuccess(result);
        } else {
            callBack.onError(error);
        }
    }

    public interface CallBack {
        void updateProgress(int progress);

        void onSuccess(String rsp);

        void onError(String rsp);
    }
}
