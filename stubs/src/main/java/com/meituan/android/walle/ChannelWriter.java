/*
 * Stand-in for walle's channel writer (not served by any registry). Writes or replaces the channel
 * pair of the APK Signing Block: the block is rebuilt by apksig and the central directory offset in
 * the end of central directory record moves with it. The file must already have a signing block.
 */
package com.meituan.android.walle;

import com.android.apksig.apk.ApkUtils;
import com.android.apksig.internal.apk.ApkSigningBlockUtils;
import com.android.apksig.internal.util.Pair;
import com.android.apksig.internal.zip.ZipUtils;
import com.android.apksig.util.DataSource;
import com.android.apksig.util.DataSources;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelWriter {
    private static final int PADDING_BLOCK_ID = 0x42726577;

    public static void put(File apkFile, String channel, Map<String, String> extraInfo) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (extraInfo != null) {
            map.putAll(extraInfo);
        }
        if (channel != null) {
            map.put(ChannelReader.CHANNEL_KEY, channel);
        }
        byte[] value = new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8);

        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "rw")) {
            DataSource apk = DataSources.asDataSource(raf);
            ApkUtils.ZipSections zip = ApkUtils.findZipSections(apk);
            ApkUtils.ApkSigningBlock block = ApkUtils.findApkSigningBlock(apk, zip);

            List<Pair<byte[], Integer>> pairs = new ArrayList<>();
            for (Pair<byte[], Integer> pair : ApkSigningBlockUtils.getApkSignatureBlocks(block.getContents())) {
                int id = pair.getSecond();
                if (id != ChannelReader.CHANNEL_BLOCK_ID && id != PADDING_BLOCK_ID) {
                    pairs.add(pair);
                }
            }
            pairs.add(Pair.of(value, ChannelReader.CHANNEL_BLOCK_ID));
            byte[] newBlock = ApkSigningBlockUtils.generateApkSigningBlock(pairs);

            long blockStart = block.getStartOffset();
            long cdOffset = zip.getZipCentralDirectoryOffset();
            int cdSize = (int) zip.getZipCentralDirectorySizeBytes();
            ByteBuffer cd = apk.getByteBuffer(cdOffset, cdSize);
            ByteBuffer eocd = ByteBuffer.allocate(zip.getZipEndOfCentralDirectory().remaining())
                    .order(ByteOrder.LITTLE_ENDIAN);
            eocd.put(zip.getZipEndOfCentralDirectory().duplicate()).flip();
            ZipUtils.setZipEocdCentralDirectoryOffset(eocd, blockStart + newBlock.length);

            byte[] cdBytes = new byte[cd.remaining()];
            cd.get(cdBytes);
            byte[] eocdBytes = new byte[eocd.remaining()];
            eocd.get(eocdBytes);
            raf.seek(blockStart);
            raf.write(newBlock);
            raf.write(cdBytes);
            raf.write(eocdBytes);
            raf.setLength(raf.getFilePointer());
        }
    }
}
