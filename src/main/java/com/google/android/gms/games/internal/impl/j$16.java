/*
 * Request built through j.c_2's no-argument constructor that passes val$a to the connection's l.
 */
package com.google.android.gms.games.internal.impl;

class j$16 extends j.c_2 {
    String val$a;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.l(this, this.val$a);
    }
}
