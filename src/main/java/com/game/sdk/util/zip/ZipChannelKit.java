/*
 * Reads and writes the archive-level comment of a zip file with zip4j. Each call opens the file in
 * try-with-resources so it is closed afterwards. getPackagePath gives the app's own APK path to
 * read from. Failures are logged and never thrown to the caller.
 */
package com.game.sdk.util.zip;

import android.content.Context;

import com.game.sdk.util.LogUtil;

import net.lingala.zip4j.ZipFile;

/**
 * The zip comment of an APK (the channel info of packages without a v2 signing block), through
 * zip4j.
 */
public class ZipChannelKit {
    private static final String TAG = "-----ZipChannelKit-----";

    /**
     * The installed APK of the app.
     */
    public static String getPackagePath(Context context) {
        if (context == null) {
            return null;
        }
        // sourceDir is the path of the base APK that is installed for this app.
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * "" when the file has no comment or cannot be read.
     */
    public static String getZipComment(String path) {
        try (ZipFile zipFile = new ZipFile(path)) {
            String comment = zipFile.getComment();
            // A null comment is turned into "" so callers need only one check.
            return comment == null ? "" : comment;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("读取注释失败 = " + e.toString());
            return "";
        }
    }

    public static void setZipComment(String path, String comment) {
        try (ZipFile zipFile = new ZipFile(path)) {
            // Errors are only logged, so the caller gets no sign that the write failed.
            zipFile.setComment(comment);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("写入注释失败 = " + e.toString());
        }
    }
}
