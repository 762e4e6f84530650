/*
 * Builds a content-type bit mask by OR-ing single bits into flags, either through the chained
 * enable methods or through addType, which rejects anything but a listed power of two. The mask
 * round-trips through text: setFlagsFromHex replaces flags with a parsed "0x"-prefixed value, and
 * toHexString writes it back in the same form. Because setFlagsFromHex overwrites rather than
 * merges, call it before any adders whose bits should survive.
 */
package com.cmcm.newssdk.onews.flags;

import android.text.TextUtils;

public class ContentTypeFlags {
    /**
     * Package-private, so classes in this package can read or set the mask without going through
     * the methods.
     */
    int flags = 0;
    /**
     * Per-instance constants equal to the single bits the adders below set.
     */
    public final int typeText = 1;
    public final int typeImage = 2;
    public final int typeVideo = 4;
    public final int bitValue8 = 8;
    public final int bitValue16 = 16;
    public final int bitValue32 = 32;
    public final int bitValue64 = 64;
    public final int bitValue128 = 128;
    public final int bitValue256 = 256;
    public final int bitValue512 = 512;
    public final int bitValue1024 = 1024;

    public ContentTypeFlags addFlag1() {
        flags |= 1;
        return this;
    }

    public ContentTypeFlags enableBit2() {
        flags |= 2;
        return this;
    }

    public ContentTypeFlags enableBit4() {
        flags |= 4;
        return this;
    }

    public ContentTypeFlags enableBit8() {
        flags |= 8;
        return this;
    }

    public ContentTypeFlags enableBit16() {
        flags |= 16;
        return this;
    }

    public ContentTypeFlags enableBit32() {
        flags |= 32;
        return this;
    }

    public ContentTypeFlags enableBit64() {
        flags |= 64;
        return this;
    }

    public ContentTypeFlags enableBit128() {
        flags |= 128;
        return this;
    }

    public ContentTypeFlags enableBit256() {
        flags |= 256;
        return this;
    }

    public ContentTypeFlags enableBit512() {
        flags |= 512;
        return this;
    }

    public ContentTypeFlags enableBit1024() {
        flags |= 1024;
        return this;
    }

    public ContentTypeFlags enableBit2048() {
        flags |= 2048;
        return this;
    }

    /**
     * Valid types are the twenty powers of two from 1 to 524288; any other value, including 0 or a
     * sum like 3, throws.
     */
    public ContentTypeFlags addType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
                flags |= type;
                break;
            default:
                throw new RuntimeException("type should be defined in ONewsContentType");
        }
        return this;
    }

    public void setFlagsFromHex(String ctype) {
        String format = "0x";
        // The prefix check is case-sensitive, so "0X1F" is rejected while "0x1F" gives 31.
        if (TextUtils.isEmpty(ctype) || !ctype.startsWith(format)) {
            throw new RuntimeException("ctype value err : use hex form number like" + " 0x123");
        }
        try {
            // The text after the prefix must be non-empty hex that fits in an int; "0x" alone or
            // "0xZZ" ends in the wrapped exception.
            flags = Integer.parseInt(ctype.substring(2), 16);
        } catch (Exception e) {
            throw new RuntimeException("ctype value convert to int err " + e.getMessage());
        }
    }

    public String toHexString() {
        String hexStr = Integer.toHexString(flags);
        // Pads one-digit values to two digits: 5 gives "0x05", 0 gives "0x00", and 26 gives
        // "0x1a".
        if (hexStr.length() == 1) {
            return String.format("0x0%s", hexStr);
        }
        return String.format("0x%s", hexStr);
    }
}
