/*
 * Process-wide in-memory image cache keyed by url, with a budget measured in kilobytes; LruCache
 * evicts the least recently used bitmaps once the budget is full.
 */
package com.game.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Downloaded images by url, up to an eighth of the heap.
 */
public class LruCacheUtils {
    private static final LruCacheUtils instance = new LruCacheUtils();
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Measured in KB to match the budget's unit; a bitmap under 1 KB counts as 0.
                    return bitmap.getByteCount() / 1024;
                }
            };

    public static LruCacheUtils getInstance() {
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String url) {
        // LruCache rejects a null key, hence the guard; an unknown url gives null.
        return url == null ? null : cache.get(url);
    }

    public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            // A null url or bitmap is dropped silently rather than passed to put, which would
            // throw.
            cache.put(url, bitmap);
        }
    }
}
