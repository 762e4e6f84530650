/*
 * j.d_2 request, so its superclass gets null for a client; passes val$a and val$b to the
 * connection's c.
 */
package com.google.android.gms.games.internal.impl;

class j$17 extends j.d_2 {
    String val$a;
    int val$b;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.c(this, this.val$a, this.val$b);
    }
}
