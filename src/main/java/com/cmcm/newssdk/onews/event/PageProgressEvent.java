package com.cmcm.newssdk.onews.event;

public class PageProgressEvent extends NewsEvent {
    private final String url;
    private final int progress;

    public PageProgressEvent(String url, int progress) {
        this.url = url;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }
}
