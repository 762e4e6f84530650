/*
 * Defines single-bit int flags and helpers that write a flag as "0x"-prefixed hex and read it
 * back. isSupported checks whether such a hex string shares a bit with the mask from
 * NewsSdk.INSTAMCE.getSupportedAction().
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

public class ActionFlags {
    public static final byte FLAG_1 = (byte) 1;
    public static final byte FLAG_16 = (byte) 16;
    public static final byte FLAG_2 = (byte) 2;
    public static final byte FLAG_32 = (byte) 32;
    public static final byte FLAG_4 = (byte) 4;
    public static final byte FLAG_64 = (byte) 64;
    public static final byte FLAG_8 = (byte) 8;
    public static final int FLAG_128 = 128;
    public static final int FLAG_256 = 256;
    public static final int FLAG_512 = 512;
    public static final int FLAG_1024 = 1024;
    public static final int FLAG_2048 = 2048;
    public static final int FLAG_4096 = 4096;
    public static final int FLAG_16384 = 16384;
    /**
     * 38 is FLAG_2 | FLAG_4 | FLAG_32 (2 + 4 + 32).
     */
    public static final int FLAG_MASK_DEFAULT = 38;
    /**
     * -1 has every bit set, so ANDing with it keeps any flag.
     */
    public static final int FLAG_ALL = -1;

    /**
     * Pads a single hex digit to two, so 6 gives "0x06" and 38 gives "0x26"; longer values are not
     * padded, e.g. 256 gives "0x100".
     */
    public static String formatHex(int flag) {
        String hex = Integer.toHexString(flag);
        return hex.length() == 1 ? String.format("0x0%s", new Object[]{hex}) : String.format("0x%s", new Object[]{hex});
    }

    /**
     * Parses the text after the last "0x" as base 16, so "0x26" gives 38; a non-hex remainder
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static int parseHex(String hex) {
        String[] divideHex = hex.split("0x");
        return divideHex != null ? Integer.parseInt(divideHex[divideHex.length - 1], 16) : -1;
    }

    /**
     * The length check rejects a bare "0x" before parseHex sees it. For example, "0x04" against a
     * mask of 38 gives 4 & 38 = 4, so it is supported.
     */
    public static boolean isSupported(String hex) {
        return !TextUtils.isEmpty(hex) && hex.length() >= 3 && (NewsSdk.INSTAMCE.getSupportedAction() & parseHex(hex)) != 0;
    }
}
