package com.cmcm.newssdk.onews.event;

public class WebViewHeightEvent extends NewsEvent {
    private final int height;

    public WebViewHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
