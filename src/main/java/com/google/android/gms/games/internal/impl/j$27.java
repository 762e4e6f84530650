/*
 * "nearby" request like j$2, but with both flags fixed at false rather than true then false.
 */
package com.google.android.gms.games.internal.impl;

class j$27 extends j.a_2 {
    String val$a;
    int val$b;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.a(this, "nearby", this.val$a, this.val$b, false, false);
    }

    protected j$27(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
