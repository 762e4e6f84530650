/*
 * k.c_2 request that forwards val$a, val$b, the flag val$c and the val$d string array to the
 * connection's a.
 */
package com.google.android.gms.games.internal.impl;

class k$6 extends k.c_2 {
    String val$a;
    String val$b;
    boolean val$c;
    String[] val$d;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.a(this, this.val$a, this.val$b, this.val$c, this.val$d);
    }

    protected k$6(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
