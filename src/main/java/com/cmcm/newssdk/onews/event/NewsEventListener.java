package com.cmcm.newssdk.onews.event;

/**
 * Receives every sent NewsEvent, on the sender's thread.
 */
public interface NewsEventListener {
    void onEvent(NewsEvent event);
}
