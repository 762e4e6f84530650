package com.cmcm.newssdk.onews.event;

public class FlagEvent extends NewsEvent {
    private final boolean showFlag;

    public FlagEvent(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public boolean isShowFlag() {
        return showFlag;
    }
}
