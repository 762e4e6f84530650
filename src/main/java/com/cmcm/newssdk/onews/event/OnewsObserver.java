package com.cmcm.newssdk.onews.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news SDK's event bus: screens register once, NewsEvent.send() reaches all of them.
 */
public class OnewsObserver {
    private static final OnewsObserver INSTANCE = new OnewsObserver();

    private final CopyOnWriteArrayList<NewsEventListener> listeners = new CopyOnWriteArrayList<NewsEventListener>();

    public static OnewsObserver getInstance() {
        return INSTANCE;
    }

    public void register(NewsEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(NewsEventListener listener) {
        listeners.remove(listener);
    }

    public void post(NewsEvent event) {
        for (NewsEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
