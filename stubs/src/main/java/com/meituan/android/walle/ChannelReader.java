/*
 * Stand-in for walle's channel reader (not served by any registry). The channel map is kept as
 * JSON text (UTF-8) in one ID-value pair of the APK Signing Block; apksig finds the block.
 */
package com.meituan.android.walle;

import com.android.apksig.apk.ApkUtils;
import com.android.apksig.internal.apk.ApkSigningBlockUtils;
import com.android.apksig.internal.util.Pair;
import com.android.apksig.util.DataSources;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelReader {
    /** ID of the channel pair in the APK Signing Block. */
    static final int CHANNEL_BLOCK_ID = 0x71777777;
    static final String CHANNEL_KEY = "channel";

    /** null when the file has no signing block or no channel pair. */
    public static ChannelInfo get(File apkFile) {
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "r")) {
            ApkUtils.ApkSigningBlock block = ApkUtils.findApkSigningBlock(DataSources.asDataSource(raf));
            byte[] value = null;
            for (Pair<byte[], Integer> pair : ApkSigningBlockUtils.getApkSignatureBlocks(block.getContents())) {
                if (pair.getSecond() == CHANNEL_BLOCK_ID) {
                    value = pair.getFirst();
                }
            }
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return new ChannelInfo(map.remove(CHANNEL_KEY), map);
        } catch (Exception e) {
            return null;
        }
    }
}
