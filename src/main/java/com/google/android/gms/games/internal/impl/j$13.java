/*
 * Request that calls the connection's b with val$a, val$b and flags fixed at true then false, the
 * counterpart of the j$11 call.
 */
package com.google.android.gms.games.internal.impl;

class j$13 extends j.a_2 {
    String val$a;
    int val$b;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.b(this, this.val$a, this.val$b, true, false);
    }

    protected j$13(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
