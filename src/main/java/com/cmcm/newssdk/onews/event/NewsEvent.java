package com.cmcm.newssdk.onews.event;

/**
 * Base of the news SDK's in-process events; send() hands the event to every registered listener.
 */
public class NewsEvent {

    public void send() {
        OnewsObserver.getInstance().post(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
