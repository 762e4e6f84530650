package com.cmcm.newssdk.onews.event;

public class IgnoredEvent extends NewsEvent {
    private final int direction;

    public IgnoredEvent(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }
}
