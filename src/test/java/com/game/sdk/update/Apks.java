/*
 * Builds APK-like byte arrays for the tests and puts them where the app looks for its own package.
 * zip makes a plain archive. v2 places a signing block between the entries and the central
 * directory, then patches the end record to match. installAsApp writes the bytes to the cache
 * directory and points applicationInfo.sourceDir at them. The output of zip is the usual input of
 * v2, and either result can be passed to write or installAsApp.
 */
package com.game.sdk.update;

import com.android.apksig.apk.ApkUtils;
import com.android.apksig.internal.apk.ApkSigningBlockUtils;
import com.android.apksig.internal.util.Pair;
import com.android.apksig.internal.zip.ZipUtils;
import com.android.apksig.util.DataSources;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** APK files the tests make: a plain zip, optionally with an APK Signing Block holding a v2 block. */
final class Apks {
    private Apks() {
    }

    /** A zip with the entries (name, content, name, content...) and the comment (null: none). */
    static byte[] zip(String comment, Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Every archive starts with a three-byte manifest entry, so even zip(null) yields a
            // non-empty, APK-shaped zip.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            // Entries alternate name and content. An odd count throws
            // ArrayIndexOutOfBoundsException on the missing content, and content that is neither
            // String nor byte[] fails the cast.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes("UTF-8") : (byte[]) entries[i + 1]);
            }
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    /** The zip with an APK Signing Block (one v2 block of dummy bytes) before its central directory. */
    static byte[] v2(byte[] zip) throws Exception {
        ApkUtils.ZipSections s = ApkUtils.findZipSections(DataSources.asDataSource(ByteBuffer.wrap(zip)));
        byte[] block = ApkSigningBlockUtils.generateApkSigningBlock(
                Collections.singletonList(Pair.of(new byte[32], 0x7109871a)));
        // Both offsets are cast to int; the test archives are small in-memory arrays.
        int cd = (int) s.getZipCentralDirectoryOffset();
        int eocdAt = (int) s.getZipEndOfCentralDirectoryOffset();
        // Only the end-of-central-directory tail is copied and patched. The central directory
        // bytes are written unchanged, because the entries they point at stay where they were.
        ByteBuffer eocd = ByteBuffer.wrap(Arrays.copyOfRange(zip, eocdAt, zip.length)).order(ByteOrder.LITTLE_ENDIAN);
        // The central directory moves right by the block length, for example from 100 to 100 +
        // block.length. The end record must point to the new place, or a reader would not find the
        // block in front of it.
        ZipUtils.setZipEocdCentralDirectoryOffset(eocd, cd + block.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output order: the entries, the signing block, the original central directory, then the
        // patched end record.
        out.write(zip, 0, cd);
        out.write(block);
        out.write(zip, cd, eocdAt - cd);
        out.write(eocd.array());
        return out.toByteArray();
    }

    static File write(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** Makes the file the app's own APK (applicationInfo.sourceDir). */
    static File installAsApp(byte[] content) throws Exception {
        File file = write("base.apk", content);
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = file.getAbsolutePath();
        return file;
    }
}
