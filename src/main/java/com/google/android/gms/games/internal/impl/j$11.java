/*
 * Request that calls the connection's b with val$a and val$b, a fixed false, and val$c as the last
 * flag.
 */
package com.google.android.gms.games.internal.impl;

class j$11 extends j.a_2 {
    String val$a;
    int val$b;
    boolean val$c;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.b(this, this.val$a, this.val$b, false, this.val$c);
    }

    protected j$11(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
