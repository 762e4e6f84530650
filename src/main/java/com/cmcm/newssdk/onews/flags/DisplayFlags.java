/*
 * Accumulates display bits into flags through chained enable methods or a validated addType. The
 * whole mask can also be replaced from "0x"-prefixed hex text, while turning it back into text is
 * left to NewsFlags.formatHex.
 */
package com.cmcm.newssdk.onews.flags;

import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.NewsFlags;

public class DisplayFlags {
    int flags = 0;

    public DisplayFlags enableBit1() {
        flags |= 1;
        return this;
    }

    public DisplayFlags enableBit2() {
        flags |= 2;
        return this;
    }

    public DisplayFlags enableBit4() {
        flags |= 4;
        return this;
    }

    public DisplayFlags enableBit8() {
        flags |= 8;
        return this;
    }

    public DisplayFlags enableBit16() {
        flags |= 16;
        return this;
    }

    public DisplayFlags enableBit32() {
        flags |= 32;
        return this;
    }

    /**
     * The fixed enablers skip 64; that bit can be set only through addType.
     */
    public DisplayFlags enableBit128() {
        flags |= 128;
        return this;
    }

    public DisplayFlags enableBit256() {
        flags |= 256;
        return this;
    }

    /**
     * Accepts the sixteen powers of two from 1 to 32768; zero, sums such as 6, and larger bits
     * throw.
     */
    public DisplayFlags addType(int type) {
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
                flags |= type;
                break;
            default:
                throw new RuntimeException("type should be defined in ONewsContentType");
        }
        return this;
    }

    public void setFlagsFromHex(String ctype) {
        String format = "0x";
        // A lowercase "0x" prefix is required, and the remainder must be hex that fits in an int;
        // for example, "0x80" sets the mask to 128 and drops any earlier bits.
        if (TextUtils.isEmpty(ctype) || !ctype.startsWith(format)) {
            throw new RuntimeException("display value err : use hex form number like" + " 0x123");
        }
        try {
            flags = Integer.parseInt(ctype.substring(2), 16);
        } catch (Exception e) {
            throw new RuntimeException("display value convert to int err " + e.getMessage());
        }
    }

    public String toDisplayString() {
        return NewsFlags.formatHex(flags);
    }
}
