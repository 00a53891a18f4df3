/*
 * Stand-in for the maker's V2 signature check (not served by any registry): true when the file's
 * APK Signing Block (found by apksig) holds an APK Signature Scheme v2 block.
 */
package com.anjiu.v2_scheme;

import com.android.apksig.apk.ApkSigningBlockNotFoundException;
import com.android.apksig.apk.ApkUtils;
import com.android.apksig.internal.apk.ApkSigningBlockUtils;
import com.android.apksig.internal.util.Pair;
import com.android.apksig.util.DataSources;

import java.io.File;
import java.io.RandomAccessFile;

public class V2Scheme {
    private static final int V2_BLOCK_ID = 0x7109871a;

    public static boolean hasSignature(File apkFile) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "r")) {
            ApkUtils.ApkSigningBlock block = ApkUtils.findApkSigningBlock(DataSources.asDataSource(raf));
            for (Pair<byte[], Integer> pair : ApkSigningBlockUtils.getApkSignatureBlocks(block.getContents())) {
                if (pair.getSecond() == V2_BLOCK_ID) {
                    return true;
                }
            }
        } catch (ApkSigningBlockNotFoundException e) {
            return false;
        }
        return false;
    }
}
