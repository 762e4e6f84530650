/*
 * Request that passes both strings and val$c to the connection's b, then a fixed false and val$d
 * as the final flag.
 */
package com.google.android.gms.games.internal.impl;

class j$14 extends j.a_2 {
    String val$a;
    String val$b;
    int val$c;
    boolean val$d;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.b(this, this.val$a, this.val$b, this.val$c, false, this.val$d);
    }

    protected j$14(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
