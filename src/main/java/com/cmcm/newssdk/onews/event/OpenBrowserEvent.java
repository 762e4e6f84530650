package com.cmcm.newssdk.onews.event;

public class OpenBrowserEvent extends NewsEvent {
    private final String url;

    public OpenBrowserEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
