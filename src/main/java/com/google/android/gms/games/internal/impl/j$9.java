/*
 * Calls the connection's d with val$a, false, then val$b; j$10 is its true-then-false counterpart.
 */
package com.google.android.gms.games.internal.impl;

class j$9 extends j.a_2 {
    int val$a;
    boolean val$b;

    protected void a(com.google.android.gms.games.internal.d_2 connection) {
        connection.d(this, this.val$a, false, this.val$b);
    }

    protected j$9(com.google.android.gms.common.api.g apiClient) {
        super(apiClient);
    }
}
