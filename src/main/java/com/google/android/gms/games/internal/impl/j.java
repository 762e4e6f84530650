/*
 * Implements games.n in two ways: a few methods read straight from the object returned by
 * c_2.a(apiClient), while the rest wrap their arguments in an anonymous j.a_2 request and submit
 * it through apiClient.a, returning the pending result it gives back. Each request's a(connection)
 * forwards the captured arguments, plus fixed flags, to the connection. The nested abstract
 * classes d_2, c_2, b_2, a_2 and e are the bases for these requests and for the numbered j$
 * classes. Each of them overrides b(Status) to return its own a(Status), which wraps the status in
 * the matching n result type.
 */
package com.google.android.gms.games.internal.impl;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;

public final class j implements com.google.android.gms.games.n {

    /**
     * Base whose a(Status) builds an n.e result that holds only the given status; its constructor
     * passes null where j.a_2 passes a client.
     */
    abstract static class d_2 extends com.google.android.gms.games.c_2.a_2 {
        protected d_2() {
            super(null);
        }

        public com.google.android.gms.games.n.e a(final Status status) {
            return new com.google.android.gms.games.n.e() {
                @Override
                public Status a() {
                    return status;
                }
            };
        }

        /**
         * Delegating to a(Status) keeps the concrete n.e type while meeting the m return type.
         */
        @Override
        public com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }
    }

    /**
     * Same shape as d_2, but it wraps the status in an n.c_2 result.
     */
    abstract static class c_2 extends com.google.android.gms.games.c_2.a_2 {
        protected c_2() {
            super(null);
        }

        public com.google.android.gms.games.n.c_2 a(final Status status) {
            return new com.google.android.gms.games.n.c_2() {
                @Override
                public Status a() {
                    return status;
                }
            };
        }

        @Override
        public com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }
    }

    /**
     * Same shape as c_2 for n.b_2 results; unlike d_2 and c_2, both a(Status) and b(Status) here
     * are protected.
     */
    abstract static class b_2 extends com.google.android.gms.games.c_2.a_2 {
        protected b_2() {
            super(null);
        }

        protected com.google.android.gms.games.n.b_2 a(final Status status) {
            return new com.google.android.gms.games.n.b_2() {
                @Override
                public Status a() {
                    return status;
                }
            };
        }

        @Override
        protected com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }
    }

    /**
     * The only base here that takes a client. Every request built in j's own methods extends it,
     * as do 15 of the numbered j$ classes. Its result returns the status and does nothing in b().
     */
    abstract static class a_2 extends com.google.android.gms.games.c_2.a_2 {
        public com.google.android.gms.games.n.a_2 a(final Status status) {
            return new com.google.android.gms.games.n.a_2() {
                @Override
                public Status a() {
                    return status;
                }

                @Override
                public void b() {
                }

                // A failed load still hands out an empty player buffer.
                @Override
                public com.google.android.gms.games.j c() {
                    // Each c() call builds a new buffer, and the code passed is the fixed 14, not
                    // status.i() as in k.c_2.
                    return new com.google.android.gms.games.j(DataHolder.b(14));
                }
            };
        }

        @Override
        public com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }

        /**
         * Package-private, so the anonymous requests in j and the j$ subclasses can pass their
         * client through.
         */
        a_2(com.google.android.gms.common.api.g apiClient) {
            super(apiClient);
        }
    }

    /**
     * Base whose result is the Status itself with no wrapper, because a(Status) returns its
     * argument.
     */
    abstract static class e extends com.google.android.gms.games.c_2.a_2 {
        protected e() {
            super(null);
        }

        @Override
        protected com.google.android.gms.common.api.m b(Status status) {
            return a(status);
        }

        protected Status a(Status status) {
            return status;
        }
    }

    public j() {
    }

    @Override
    public Intent a(com.google.android.gms.common.api.g apiClient, Player player) {
        // The Player is wrapped in a new PlayerEntity before it reaches the object from
        // c_2.a(apiClient); the Intent comes back directly and no request is queued.
        return com.google.android.gms.games.c_2.a(apiClient).a(new PlayerEntity(player));
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, final int count) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, count, true, false);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, final int count, final boolean forceReload) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, count, false, forceReload);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, final String playerId) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, playerId, false);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, final String playerId, final boolean forceReload) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, playerId, forceReload);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, final boolean forceReload) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, forceReload);
            }
        });
    }

    @Override
    public String a(com.google.android.gms.common.api.g apiClient) {
        return com.google.android.gms.games.c_2.a(apiClient).h();
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> b(com.google.android.gms.common.api.g apiClient, final int count) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, "played_with", count, true, false);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> b(com.google.android.gms.common.api.g apiClient, final int count, final boolean forceReload) {
        return apiClient.a(new j.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, "played_with", count, false, forceReload);
            }
        });
    }

    @Override
    public Player b(com.google.android.gms.common.api.g apiClient) {
        return com.google.android.gms.games.c_2.a(apiClient).i();
    }

    @Override
    public Intent c(com.google.android.gms.common.api.g apiClient) {
        return com.google.android.gms.games.c_2.a(apiClient).H();
    }
}
