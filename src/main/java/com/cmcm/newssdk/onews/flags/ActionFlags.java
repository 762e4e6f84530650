/*
 * Collects action bits into one int by OR-ing single-bit values, with each adder returning this so
 * calls chain. getFlags reads the combined mask, and setFlags replaces it outright without any
 * check.
 */
package com.cmcm.newssdk.onews.flags;

public class ActionFlags {
    private int flags = 0;

    public ActionFlags addFlag1() {
        flags |= 1;
        return this;
    }

    public ActionFlags addFlag2() {
        flags |= 2;
        return this;
    }

    public ActionFlags addFlag4() {
        flags |= 4;
        return this;
    }

    public ActionFlags addFlag8() {
        flags |= 8;
        return this;
    }

    public ActionFlags addFlag16() {
        flags |= 16;
        return this;
    }

    public ActionFlags addFlag32() {
        flags |= 32;
        return this;
    }

    /**
     * Accepts only the twelve powers of two from 1 to 2048. So addType(4).addType(8) yields 12,
     * adding the same bit again changes nothing, and 3 or 0 throws.
     */
    public ActionFlags addType(int type) {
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
                flags |= type;
                break;
            default:
                throw new RuntimeException("type should be defined in ONewsSupportAction");
        }
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
