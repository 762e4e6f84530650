/*
 * Request that calls the connection's b with val$a and flags true then false, the counterpart of
 * j$5.
 */
package com.google.android.gms.games.internal.impl;

class j$6 extends j.a_2 {
    int val$a;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.b(this, this.val$a, true, false);
    }

    protected j$6(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
