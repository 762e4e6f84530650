package com.cmcm.newssdk.onews.event;

public class ToastEvent extends NewsEvent {
    private final String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
