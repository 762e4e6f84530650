/*
 * Computes MD5 digests of strings and renders them as hex, plus the reverse conversion from hex to
 * bytes. md5, md5WithCharset and md5Uppercase share toHex, which emits uppercase digits; md5
 * lowercases its result, while the other two keep it uppercase. md5Hex builds lowercase hex on its
 * own with Integer.toHexString and zero padding. Unlike the others, it throws on null or empty
 * input instead of returning an empty string.
 */
package com.solrenix.sdk.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static char HEX_CHARS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                    'C', 'D', 'E', 'F'};


    /**
     * @return md5 hex string
     */
    public static String md5(String text) {
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // than with md5WithCharset.
            messageDigest.update(text.getBytes());
            md5 = toHex(messageDigest.digest()).toLowerCase();
        } catch (Exception e) {
            md5 = "";
        }

        return md5;
    }

    private static String md5WithCharset(String text, String charset) {
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // An unsupported charset name throws inside the try and so produces an empty string.
            messageDigest.update(text.getBytes(charset));
            md5 = toHex(messageDigest.digest());
        } catch (Exception e) {
            md5 = "";
        }

        return md5;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before the unsigned shift keeps negative bytes in range: byte 0xAB
            // gives 0xA0 >>> 4 = 10, so 'A' then 'B'.
            builder.append(Md5Utils.HEX_CHARS[(bytes[i] & 0xf0) >>> 4]);     // 高4位
            builder.append(Md5Utils.HEX_CHARS[bytes[i] & 0x0f]);             // 低4位
        }
        return builder.toString();
    }

    private static String md5Hex(String text) {
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException(
                    "String to encript cannot be null or zero length");
        }

        StringBuffer hexString = new StringBuffer();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] hash = md.digest();

            for (int i = 0; i < hash.length; i++) {
                // Values below 0x10 are padded so every byte contributes two digits, e.g. 0x0f
                // becomes "0f" instead of "f".
                if ((0xff & hash[i]) < 0x10) {
                    hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("" + e);
        }

        return hexString.toString();
    }

    private static String md5Uppercase(String text) {
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            md5 = toHex(messageDigest.digest());

        } catch (Exception ex) {

        }
        return md5;
    }

    private static byte[] hexToBytes(String hex) {
        // Pairs of characters become one byte, so a trailing odd character is ignored; "1F" gives
        // 1 << 4 | 15 = 31.
        final int len = hex.length() / 2;
        byte[] buffer = new byte[len];
        char[] chars = hex.toCharArray();

        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            int h1 = HEX_DIGITS.indexOf(chars[pos]);
            buffer[i] = (byte) (h1 << 4 | HEX_DIGITS.indexOf(chars[pos + 1]));
        }
        return buffer;
    }

}
