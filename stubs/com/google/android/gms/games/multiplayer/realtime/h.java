/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.multiplayer.realtime;

/** Listener for room updates (created, joined, left). */
public interface h {
}
