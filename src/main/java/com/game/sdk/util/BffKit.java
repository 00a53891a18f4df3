/*
 * Resolves a device guest id and caches it in memory. It checks the in-memory value first, then
 * the value stored through SpUtil, and calls GuestIdUtils.createGuestId when both are empty. On
 * the path where a value already exists, it copies the id into SpUtil if storage is empty. It also
 * writes the id to an "init_uuid" file in the phone root's "yxFan" folder when write permission is
 * granted and the file is absent. mGuestId and isEntry are static, volatile state shared by every
 * caller. setGuestId and getActiveGuestId set and read mGuestId directly, with none of the
 * resolution steps.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.game.sdk.GameSDKApi;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BffKit {
    private static final String TAG = "-----BffKit-----";
    private static volatile String mGuestId = "";
    /**
     * Set only at the end of the branch that syncs storage. Until then, every call to getGuestId
     * runs the resolution again.
     */
    private volatile static boolean isEntry = false;

    /**
     * Once mGuestId is non-empty and isEntry is true, the cached value is returned without
     * touching storage. For example, on a first call with nothing stored, the id is generated and
     * loaded but isEntry stays false. The second call then takes the else branch, writes the file,
     * and sets isEntry.
     */
    public static String getGuestId(){
        if (Util.isEmpty(mGuestId) || !isEntry){
            // This branch runs only when both memory and storage are empty, and it never sets
            // isEntry.
            if (Util.isEmpty(mGuestId) && Util.isEmpty(SpUtil.getGuestId())) {
                if (Util.isEmpty(SpUtil.getGuestId())) {
                    GuestIdUtils.createGuestId();
                    LogUtil.getInstance(TAG).e("生成GuestId = " + mGuestId);
                }
                if (Util.isEmpty(mGuestId)) {
                    mGuestId = SpUtil.getGuestId();
                }
                LogUtil.getInstance(TAG).e("活动缓存或者sp缓存为空,获取到GuestId = " + mGuestId);
            } else {
                // Memory wins over storage. Storage is read only when mGuestId is empty, and
                // written only when storage is empty.
                if (Util.isEmpty(mGuestId)) {
                    mGuestId = SpUtil.getGuestId();
                }
                if (Util.isEmpty(SpUtil.getGuestId())){
                    SpUtil.setGuestId(mGuestId);
                }
                // The file is written only when permission is granted and the file does not exist
                // yet, so an existing file is never overwritten here.
                boolean canWR = hasWritePermission();
                File sdCard = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
                if (canWR && !isFileExists(sdCard)) {
                    setSdcardUUID(mGuestId);
                }
                LogUtil.getInstance(TAG).e("活动缓存或者sp缓存,获取到GuestId = " + mGuestId);
                isEntry = true;
            }
        }
        return mGuestId;
    }

    /**
     * Bypasses getGuestId entirely and leaves isEntry and storage unchanged.
     */
    public static void setGuestId(String guestId){
        mGuestId = guestId;
    }

    public static String getActiveGuestId(){
        return mGuestId;
    }

    private static boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static void setSdcardUUID(String uuid) {
        File sdCard = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
        boolean writeFileFromString = writeFileFromString(sdCard, uuid);
        LogUtil.getInstance(TAG).e("写入sd卡 = " + writeFileFromString);
    }

    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Each IOException is caught on its own, so every closeable in the list still gets a close
     * attempt.
     */
    private static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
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
     * Opens with append set to false, so any existing content is replaced. Returns false for null
     * arguments, for a path that cannot be created, or on an IOException.
     */
    private static boolean writeFileFromString(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        if (!createOrExistsFile(file)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(bw);
        }
    }

    /**
     * Returns false when the path exists but is a directory. Missing parent folders are created
     * before the file.
     */
    private static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean createOrExistsDir(File file) {
        // True when the folder already exists as a directory or when mkdirs succeeds.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

}
