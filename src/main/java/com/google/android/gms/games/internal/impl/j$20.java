/*
 * j.e request, so its result is the bare status; it sends val$a to the connection's h.
 */
package com.google.android.gms.games.internal.impl;

class j$20 extends j.e {
    boolean val$a;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.h(this, this.val$a);
    }
}
