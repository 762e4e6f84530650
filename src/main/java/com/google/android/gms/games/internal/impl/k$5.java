/*
 * k.c_2 request that forwards two strings, the val$c int array, val$d and val$e, in that order, to
 * the connection's a; its bare-status result comes from k.c_2.
 */
package com.google.android.gms.games.internal.impl;

class k$5 extends k.c_2 {
    String val$a;
    String val$b;
    int[] val$c;
    int val$d;
    boolean val$e;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.a(this, this.val$a, this.val$b, this.val$c, this.val$d, this.val$e);
    }

    protected k$5(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
