/*
 * j.b_2 request that passes its single boolean val$a to the connection's g.
 */
package com.google.android.gms.games.internal.impl;

class j$19 extends j.b_2 {
    boolean val$a;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.g(this, this.val$a);
    }
}
