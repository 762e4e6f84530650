/*
 * Like j$17, but hands val$a and val$b to the connection's d instead of c.
 */
package com.google.android.gms.games.internal.impl;

class j$18 extends j.d_2 {
    String val$a;
    int val$b;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.d(this, this.val$a, this.val$b);
    }
}
