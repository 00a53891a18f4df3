/*
 * Loads an image for an ImageView from three levels: the in-memory LRU cache, a local copy kept by
 * BitmapCache, then the network. A memory hit ends the lookup. Otherwise any local copy is shown
 * at once and a download still starts on a worker thread. The download saves the image locally,
 * then on the main thread sets it on the view and adds it to the memory cache.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgUtil {
    /**
     * imageView may be null; nothing is then displayed, but the download still runs and fills the
     * caches, with a null Context passed to them.
     */
    public static void onNetAcition(final ImageView imageView, final String url, final int ratio){
        final Context mContext;
        if (imageView != null)
            mContext = imageView.getContext();
        else mContext = null;

        Bitmap bitmap = LruCacheUtils.getInstance()
                .getBitmapFromMemCache(url);
        if (bitmap != null) {
            if (imageView != null)
                imageView.setImageBitmap(bitmap);
        } else {
            bitmap = new BitmapCache().getBitmapFromLocal(url, mContext);
            if (bitmap != null && imageView != null)
                imageView.setImageBitmap(bitmap);
            // Runs even when a local copy was found, so the local image shows first and is
            // replaced once the download completes.
            getBitmap4UrlCon(url, new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    // The callback arrives on the download thread, so the view update and the
                    // cache insert are posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (imageView != null)
                                    imageView.setImageBitmap(bitmap);
                                LruCacheUtils.getInstance()
                                        .addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });
                }
            }, mContext, ratio);
        }
    }


    public interface OnGetBitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }

    //网络
    public static void getBitmap4UrlCon(final String url, final ShowLoginAnimDialog.OnGetBitmapCallBack callBack, final Context context, final int ratio) {
        // An empty or null url returns before any thread starts, so the callback is never called.
        if (TextUtils.isEmpty(url))
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setUseCaches(true);
                    conn.setDoInput(true);
                    conn.connect();// 连接网络，请求是在这里发送的
                    InputStream inputStream = conn.getInputStream();
                    // decodeStream gives null for data it can't decode; that null still goes to
                    // setBitmap2Local, but the callback fires only for a decoded bitmap.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    new BitmapCache().setBitmap2Local(url, bitmap, context, ratio);
                    inputStream.close();// 关闭输入流
                    if (bitmap != null)
                        callBack.getBitmap(bitmap);

                } catch (IOException e) {
                    // IO failures are only logged and the callback is not called, so the caller
                    // sees no result.
                    e.printStackTrace();
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }
}
