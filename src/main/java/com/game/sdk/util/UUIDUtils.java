/*
 * Turns a random 128-bit UUID into a 22-character string by cutting its bits into 6-bit groups
 * from the high end and mapping each group through the 64-character table.
 */
package com.game.sdk.util;

import java.util.UUID;

/**
 * 生成短UUID工具类
 */
public class UUIDUtils {

    /**
     * Indexed by 6-bit values, so it must hold 64 different entries.
     */
    private final static char[] _UU64 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();


    /**
     * 获取短UUID
     *
     */
    public static String UU64() {
        return UU64(UUID.randomUUID());
    }


    /**
     * 根据UUID获取短UUID
     *
     * @param uuid
     * @return String
     */
    private static String UU64(UUID uuid) {
        // 21 characters carry 6 bits each (126 bits), and the last carries the remaining 2, for
        // 128 in all.
        char[] uu = new char[22];
        long m = uuid.getMostSignificantBits();
        long l = uuid.getLeastSignificantBits();
        // Masking first and then using >>> keeps the index in 0..63; a signed shift of a negative
        // m would give a negative index.
        uu[0] = _UU64[(int) ((m & (63L << 58)) >>> 58)];
        uu[1] = _UU64[(int) ((m & (63L << 52)) >>> 52)];
        uu[2] = _UU64[(int) ((m & (63L << 46)) >>> 46)];
        uu[3] = _UU64[(int) ((m & (63L << 40)) >>> 40)];
        uu[4] = _UU64[(int) ((m & (63L << 34)) >>> 34)];
        uu[5] = _UU64[(int) ((m & (63L << 28)) >>> 28)];
        uu[6] = _UU64[(int) ((m & (63L << 22)) >>> 22)];
        uu[7] = _UU64[(int) ((m & (63L << 16)) >>> 16)];
        uu[8] = _UU64[(int) ((m & (63L << 10)) >>> 10)];
        uu[9] = _UU64[(int) ((m & (63L << 4)) >>> 4)];
        // This character spans both halves: the low 4 bits of m shifted left by 2, joined with the
        // top 2 bits of l. For m ending in binary 1010 and l starting with 01, the index is (10 <<
        // 2) | 1 = 41, which is 'f'.
        uu[10] = _UU64[(int) (((m & 15L) << 2) | ((l & (3L << 62)) >>> 62))];
        uu[11] = _UU64[(int) ((l & (63L << 56)) >>> 56)];
        uu[12] = _UU64[(int) ((l & (63L << 50)) >>> 50)];
        uu[13] = _UU64[(int) ((l & (63L << 44)) >>> 44)];
        uu[14] = _UU64[(int) ((l & (63L << 38)) >>> 38)];
        uu[15] = _UU64[(int) ((l & (63L << 32)) >>> 32)];
        uu[16] = _UU64[(int) ((l & (63L << 26)) >>> 26)];
        uu[17] = _UU64[(int) ((l & (63L << 20)) >>> 20)];
        uu[18] = _UU64[(int) ((l & (63L << 14)) >>> 14)];
        uu[19] = _UU64[(int) ((l & (63L << 8)) >>> 8)];
        uu[20] = _UU64[(int) ((l & (63L << 2)) >>> 2)];
        // Only 2 bits remain, so this last character is always one of '0' to '3'.
        uu[21] = _UU64[(int) (l & 3L)];
        return new String(uu);
    }


}
