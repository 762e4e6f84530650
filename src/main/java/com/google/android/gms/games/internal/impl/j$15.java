/*
 * Same connection call as j$14, but with the flags fixed at true then false instead of false and
 * val$d.
 */
package com.google.android.gms.games.internal.impl;

class j$15 extends j.a_2 {
    String val$a;
    String val$b;
    int val$c;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.b(this, this.val$a, this.val$b, this.val$c, true, false);
    }

    protected j$15(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
