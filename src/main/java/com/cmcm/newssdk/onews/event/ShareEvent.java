package com.cmcm.newssdk.onews.event;

public class ShareEvent extends NewsEvent {
    private final int shareType;

    public ShareEvent(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }
}
