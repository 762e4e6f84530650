/*
 * Request that passes the val$a string array to the connection's a as a single argument.
 */
package com.google.android.gms.games.internal.impl;

class j$21 extends j.a_2 {
    String[] val$a;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.a(this, this.val$a);
    }

    protected j$21(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
