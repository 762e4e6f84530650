/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.m;
import com.google.android.gms.games.internal.d_2;

/** The games entry: the client's connection, and the base of every queued call. */
public final class c_2 {

    private c_2() {
    }

    /** The connection; throws when the client has none. */
    public static d_2 a(g apiClient) {
        d_2 connection = apiClient.getConnection();
        if (connection == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return connection;
    }

    /** The connection, or null when there is none and it is not required. */
    public static d_2 a(g apiClient, boolean required) {
        return required ? a(apiClient) : apiClient.getConnection();
    }

    /** A call: a(connection) does the work, b(status) builds the failure result. */
    public abstract static class a_2 implements i {
        private m result;

        public a_2(g apiClient) {
        }

        protected abstract void a(d_2 connection);

        protected abstract m b(Status status);

        @Override
        public m a() {
            return result;
        }

        public final void setResult(m result) {
            this.result = result;
        }

        public final m fail(Status status) {
            return b(status);
        }

        public final void run(d_2 connection) {
            a(connection);
        }
    }
}
