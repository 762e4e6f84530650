/*
 * Request that calls the connection's a with the label "nearby", val$a, val$b and flags true then
 * false.
 */
package com.google.android.gms.games.internal.impl;

class j$2 extends j.a_2 {
    String val$a;
    int val$b;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.a(this, "nearby", this.val$a, this.val$b, true, false);
    }

    protected j$2(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
