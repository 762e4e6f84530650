/*
 * Request that, run on a connection, calls its d with the stored int val$a, then flags true and
 * false.
 */
package com.google.android.gms.games.internal.impl;

class j$10 extends j.a_2 {
    int val$a;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.d(this, this.val$a, true, false);
    }

    protected j$10(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
