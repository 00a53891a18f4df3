/*
 * Keeps one guest id in step across three stores: BffKit's active value, SpUtil preferences, and a
 * file named init_uuid. That file sits under the phone root directory when write permission is
 * granted and in the app cache otherwise. createGuestId copies an existing id into whichever store
 * lacks it. Only when every store is empty does it call androidCreateGuestId to make and save a
 * new one. requestInterfaceGuestId only reads and never creates. The file helpers return false or
 * null instead of throwing.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class GuestIdUtils {
    private static final String TAG = "-----GuestIdUtils-----";

    /**
     * Order of cases: BffKit has an id but preferences don't, so copy it into preferences; BffKit
     * has one, so do nothing; only preferences have one, so copy it into BffKit; neither has one,
     * so try the file store and generate a new id only if that is empty too.
     */
    public static void createGuestId(){
        if (!Util.isEmpty(BffKit.getActiveGuestId()) && Util.isEmpty(SpUtil.getGuestId())) {
            SpUtil.setGuestId(BffKit.getActiveGuestId());
        } else if (!Util.isEmpty(BffKit.getActiveGuestId())){
            return;
        } else if (Util.isEmpty(BffKit.getActiveGuestId()) && !Util.isEmpty(SpUtil.getGuestId())) {
            BffKit.setGuestId(SpUtil.getGuestId());
        } else {
            // Which file is read depends on write permission, the same test androidCreateGuestId
            // uses when it writes. An id written to the cache while permission was missing is
            // therefore not read here once permission is granted.
            if (hasWritePermission()) { /// file
                File file;
                String bffFilePath = Util.getPhoneRootPath() +"/yxFan/";
                String bffFileName = "init_uuid";
                file = new File(bffFilePath, bffFileName);
                if (isFileExists(file)) {
                    LogUtil.getInstance(TAG).business("guest id 已存在，读取...");
                    String guestId = readFile2String(file);
                    // A file that exists but is empty is treated like a missing one; the fresh id
                    // from androidCreateGuestId then overwrites it.
                    if (!Util.isEmpty(guestId)) {
                        BffKit.setGuestId(guestId);
                        SpUtil.setGuestId(guestId);
                    } else {
                        androidCreateGuestId();
                    }
                } else {
                    androidCreateGuestId();
                }
            } else {
                String c_guestId = getCacheGuestId();
                if (!Util.isEmpty(c_guestId)) {
                    BffKit.setGuestId(c_guestId);
                    SpUtil.setGuestId(c_guestId);
                } else {
                    androidCreateGuestId();
                }
            }
        }

    }

    /**
     * Unlike createGuestId, this never generates or stores an id; it returns "" when nothing is
     * found, and the file read gives null on an IO error.
     */
    public static String requestInterfaceGuestId(){
        String sfGuestId = SpUtil.getGuestId();
        if (!Util.isEmpty(sfGuestId)) {
            return sfGuestId;
        } else {
            if (hasWritePermission()) { /// file
                File file;
                String bffFilePath = Util.getPhoneRootPath() +"/yxFan/";
                String bffFileName = "init_uuid";
                file = new File(bffFilePath, bffFileName);
                if (isFileExists(file)) {
                    LogUtil.getInstance(TAG).business("获取guestId接口查询guest id 已存在，读取...");
                    return readFile2String(file);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    private static boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks the id source by priority: MD5 of oaid unless it is empty or contains "000000"; then
     * MD5 of dm.android_id when dm exists; then UUIDUtils.UU64. Each later step runs only while
     * guestId is still empty.
     */
    private static void androidCreateGuestId() {
        String guestId = null;
        String oaidStr = SDKAppService.oaid;
        if (!Util.isEmpty(oaidStr) && !oaidStr.contains("000000")) {
            guestId = Util.getMD5(oaidStr);
            LogUtil.getInstance(TAG).e("使用oaid生成guestId = " + guestId);
        }
        if (SDKAppService.dm != null && Util.isEmpty(guestId) && !Util.isEmpty(SDKAppService.dm.android_id)) {
            guestId = Util.getMD5(SDKAppService.dm.android_id);
            LogUtil.getInstance(TAG).e("使用androidId生成guestId = " + guestId);
        }
        if (Util.isEmpty(guestId)) {
            guestId = UUIDUtils.UU64();
            LogUtil.getInstance(TAG).e("使用UUID生成guestId = " + guestId);
        }
        // Both in-memory stores are set before the file write, so a failed write still leaves the
        // id usable for this run; the result is only logged.
        SpUtil.setGuestId(guestId);
        BffKit.setGuestId(guestId);
        if (hasWritePermission()) {
            setSdCardGuestId(guestId);
        } else {
            setCacheGuestId(guestId);
        }
    }

    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Joins lines with LINE_SEP and removes the single trailing separator, so file contents "abc"
     * followed by a newline and plain "abc" both give "abc"; an empty file gives "". Returns null
     * when the file is missing or reading fails.
     */
    private static String readFile2String(final File file) {
        if (!isFileExists(file)) return null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(LINE_SEP);
            }
            // 去掉末尾多余的换行符，空文件时返回空字符串
            if (LINE_SEP != null && sb.length() >= LINE_SEP.length())
                return sb.delete(sb.length() - LINE_SEP.length(), sb.length()).toString();
            else return sb.delete(sb.length(), sb.length()).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIO(reader);
        }
    }

    /**
     * Chooses the external cache when storage is mounted and the internal cache otherwise, the
     * same choice setCacheGuestId makes. Returns null for a missing or empty file.
     */
    public static String getCacheGuestId() {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
        } else {
            file = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
        }
        String guestId = null;
        if (isFileExists(file)) {
            guestId = readFile2String(file);
            if (!Util.isEmpty(guestId)) {
                return guestId;
            }
        }
        return null;
    }

    private static void setSdCardGuestId(String guestId) {
        File file;
        String bffFilePath = Util.getPhoneRootPath() +"/yxFan/";
        String bffFileName = "init_uuid";
        file = new File(bffFilePath, bffFileName);
        boolean isSuccess = writeFileFromString(file, guestId);
        LogUtil.getInstance(TAG).e("写入guestId isSuccess = " + isSuccess);
    }
    private static void setCacheGuestId(String guestId) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
        } else {
            file = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
        }
        boolean isSuccess = writeFileFromString(file, guestId);
        LogUtil.getInstance(TAG).e("写入guestId isSuccess = " + isSuccess);
    }

    /**
     * Although declared after readFile2String, it is set during class initialisation, before any
     * static method can run.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");
    /**
     * Closes each non-null argument and only logs close failures, so it can run in finally blocks
     * without replacing the method's result.
     */
    private static void closeIO(final Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites the file with content exactly, adding no line separator. Returns false for null
     * input, for a file that can't be created, or for an IOException while opening or writing.
     */
    private static boolean writeFileFromString(final File file, final String content) {
        if (file == null || content == null) return false;
        if (!createOrExistsFile(file)) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(bw);
        }
        return false;
    }

    /**
     * True when the path is an existing regular file, or when it was newly created along with any
     * missing parent directories; an existing directory at that path gives false.
     */
    private static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True if the directory already exists or mkdirs creates it; a regular file at that path, or
     * null, gives false.
     */
    private static boolean createOrExistsDir(final File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }
}
