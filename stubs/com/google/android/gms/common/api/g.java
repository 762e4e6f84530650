/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.common.api;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.internal.d_2;
import com.google.android.gms.internal.kv;

/**
 * The api client: runs each call against its connection to the games service. Without a
 * connection a call gets its failure result with status 4 (sign-in required).
 */
public class g {
    private final d_2 connection;

    public g(d_2 connection) {
        this.connection = connection;
    }

    public d_2 getConnection() {
        return connection;
    }

    /** Queues the call; here it runs at once. */
    public <T extends c_2.a_2> T a(T call) {
        return b(call);
    }

    /** Runs the call. */
    public <T extends c_2.a_2> T b(T call) {
        if (connection == null) {
            call.setResult(call.fail(new Status(4)));
        } else {
            call.run(connection);
        }
        return call;
    }

    /** Registers a listener with the client. */
    public <L> kv<L> a(L listener) {
        return new kv<>(listener);
    }
}
