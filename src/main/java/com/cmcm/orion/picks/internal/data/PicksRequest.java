package com.cmcm.orion.picks.internal.data;

/**
 * The ad a Picks report is about.
 */
public class PicksRequest {

    private String extraInfo;
    private int code;
    private String pkg;

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getCode() {
        return code;
    }

    public String getPkg() {
        return pkg;
    }
}
