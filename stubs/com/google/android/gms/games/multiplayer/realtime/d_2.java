/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.multiplayer.realtime;

/** The configuration of a room to create or join, with its listeners. */
public final class d_2 {
    private final h roomListener;
    private final Object statusListener;
    private final Object messageListener;

    public d_2(h roomListener, Object statusListener, Object messageListener) {
        this.roomListener = roomListener;
        this.statusListener = statusListener;
        this.messageListener = messageListener;
    }

    /** The room update listener. */
    public h a() {
        return roomListener;
    }

    /** The room status listener, may be null. */
    public Object c() {
        return statusListener;
    }

    /** The message listener, may be null. */
    public Object d() {
        return messageListener;
    }
}
