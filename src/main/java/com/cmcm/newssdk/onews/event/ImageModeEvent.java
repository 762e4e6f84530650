package com.cmcm.newssdk.onews.event;

public class ImageModeEvent extends NewsEvent {
    private final boolean imageMode;

    public ImageModeEvent(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public boolean isImageMode() {
        return imageMode;
    }
}
