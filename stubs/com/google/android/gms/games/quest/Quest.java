/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.quest;

/** A quest. */
public interface Quest {
}
