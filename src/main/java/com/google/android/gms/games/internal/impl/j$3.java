/*
 * Request that passes "played_with", val$a and val$b to the connection's a, with false then val$c
 * as the two flags.
 */
package com.google.android.gms.games.internal.impl;

class j$3 extends j.a_2 {
    String val$a;
    int val$b;
    boolean val$c;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.a(this, "played_with", this.val$a, this.val$b, false, this.val$c);
    }

    protected j$3(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
