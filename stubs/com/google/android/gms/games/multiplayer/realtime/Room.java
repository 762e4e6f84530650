/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.multiplayer.realtime;

/** A realtime room. */
public interface Room {
    String getRoomId();
}
