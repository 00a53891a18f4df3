/*
 * Saves and loads bitmaps as PNG files under a fixed folder in the phone root path, using the url
 * string as the file name. setBitmap2Local writes the full-size PNG, then sizeCompress overwrites
 * the same file with a copy scaled down by an integer factor. getBitmapFromLocal decodes that file
 * back. Both check storage permission through canREAD_EXTERNAL or canWRITE_EXTERNAL, which ask the
 * system only on API 23 and above and only when the app's target SDK check passes. All exceptions
 * are caught and printed, so callers see only a null bitmap or a skipped write.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 本地图片缓存类
 */

public class BitmapCache {
    /**
     * An instance field, so the root path is worked out when each BitmapCache is constructed.
     */
    private final String FILE_PATH = Util.getPhoneRootPath() + "/yxfimgcache/pics";

    /**
     * 从本地获取图片
     *
     * @param url
     * @param context
     *            需要sd卡读权限
     */
    public Bitmap getBitmapFromLocal(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // replaceURL returns its input unchanged, so the url itself becomes the file name. Any
        // slashes in it therefore map to nested folders under FILE_PATH.
        url = replaceURL(url);
        String fileName = url;
        try {
            File file = new File(FILE_PATH, fileName);
            // A missing file and a refused read permission both return null, so a null result
            // cannot tell the two apart.
            if (file.exists()) {
                if (canREAD_EXTERNAL(context)) {
                    // try-with-resources closes the stream after decoding. decodeStream returns
                    // null for data it cannot decode.
                    try (FileInputStream in = new FileInputStream(file)) {
                        return BitmapFactory.decodeStream(in);
                    }
                } else {
                    Log.e("", "setBitmap2Local: 未获得读sd卡权限,请动态申请");
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 另存图片到本地
     *
     * @param url
     * @param bm
     *            需要sd卡写权限
     */
    public void setBitmap2Local(String url, Bitmap bm, Context context, int sample) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (bm == null) {
            return;
        }

        url = replaceURL(url);

        String fileName = url;
        try {
            File file = new File(FILE_PATH, fileName);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            }

            if (canWRITE_EXTERNAL(context)) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The full-size PNG written here is replaced right away by the scaled copy
                    // from sizeCompress.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);// 写入流中
                }

                // sample must be at least 1. A value of 0 throws ArithmeticException, and a value
                // larger than the width or height makes createBitmap throw. Both are caught below,
                // leaving the full-size file in place.
                sizeCompress(bm, file, sample);
            } else {
                Log.e("", "setBitmap2Local: 未获得写sd卡权限,请动态申请");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无损尺寸压缩 大小数倍缩放 bm--原图 path--存储地址 sample--缩放倍数
     */
    private static void sizeCompress(Bitmap bm, File path, int sample) {
        // Integer division truncates. For example, a 201x100 bitmap with sample 2 becomes 100x50.
        Bitmap bimp = Bitmap.createBitmap(bm.getWidth() / sample, bm.getHeight() / sample, Bitmap.Config.ARGB_8888);

        Canvas cas = new Canvas(bimp);
        // The null source rectangle means the whole bitmap is drawn, scaled into the smaller
        // destination rectangle.
        cas.drawBitmap(bm, null, new Rect(0, 0, bm.getWidth() / sample, bm.getHeight() / sample), null);

        // The PNG is encoded fully in memory and then written over the same path.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bimp.compress(Bitmap.CompressFormat.PNG, 100, baos);// (0-100)压缩文件

        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(baos.toByteArray());

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for a null context, or for a denied permission on API 23 and above when
     * veris6 is true. Below API 23 it always returns true.
     */
    public static boolean canREAD_EXTERNAL(Context ctx) {
        if (ctx == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // When the target SDK lookup fails it yields 0, so veris6 is false and the runtime check
        // is skipped, reporting the permission as granted.
        if (!veris6(ctx)) {
            return true;
        }
        return ctx.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canWRITE_EXTERNAL(Context ctx) {
        if (ctx == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!veris6(ctx)) {
            return true;
        }
        return ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean veris6(Context ctx) {
        return getTargetSdkVersion(ctx) >= 6;
    }

    /**
     * Returns 0 when the package manager, the package name or the package info is unavailable, or
     * when the lookup throws.
     */
    private static int getTargetSdkVersion(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        int targetSdkVersion = 0;
        try {
            // The empty branch leaves targetSdkVersion at 0.
            if (ctx.getPackageManager() == null || TextUtils.isEmpty(ctx.getPackageName())
                    || ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0) == null) {
            } else {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }


    private String replaceURL(String url) {
        return url;
    }
}
