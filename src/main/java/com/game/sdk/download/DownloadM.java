/*
 * Turns a URL into a DownloadManager request with a file name, a completion notification and a
 * MIME type, then returns the id the system assigns to the download. Every getInstance call builds
 * a new object that holds the application context.
 */
package com.game.sdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import java.io.File;

/**
 * Downloads through the system's DownloadManager into the SDK's download folder.
 */
public class DownloadM {
    private static final String TAG = "DownloadM";
    private final Context context;

    private DownloadM(Context context) {
        // Keeping the application context rather than an Activity lets the object outlive the
        // screen that created it.
        this.context = context.getApplicationContext();
    }

    public static DownloadM getInstance(Context context) {
        return new DownloadM(context);
    }

    /**
     * @param fileType the file's extension, e.g. "apk"
     * @return the DownloadManager id of the download
     */
    public long goDown(String url, String fileType) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        // A URL with no path segment gets the current time in milliseconds as its file name.
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // The extension is added only when missing: goDown(".../game", "apk") saves game.apk, and
        // ".../game.apk" stays game.apk.
        if (!TextUtils.isEmpty(fileType) && !name.endsWith("." + fileType)) {
            name = name + "." + fileType;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(Util.getAppDownLoadPath(), name)));
        // An unknown or empty extension gives null, and the request then sets no explicit MIME
        // type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        LogUtil.getInstance(TAG).d("goDown " + url + " id = " + id);
        return id;
    }
}
