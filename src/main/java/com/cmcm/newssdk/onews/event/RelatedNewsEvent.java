package com.cmcm.newssdk.onews.event;

public class RelatedNewsEvent extends NewsEvent {
    private final String contentId;

    public RelatedNewsEvent(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
