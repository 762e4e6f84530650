package com.cmcm.newssdk.onews.event;

public class NewsLoadedEvent extends NewsEvent {
    private final String url;

    public NewsLoadedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
