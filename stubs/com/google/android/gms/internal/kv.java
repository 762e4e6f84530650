/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.internal;

/** A registered listener. */
public final class kv<L> {
    private final L listener;

    public kv(L listener) {
        this.listener = listener;
    }
}
