/*
 * Implements quest.f in three ways: reading Intents straight from c_2.a(apiClient), submitting
 * anonymous requests built on the nested abstract classes b_2, a_2 and c_2, or calling a
 * connection directly when no result is returned. Requests on b_2 and a_2 go through apiClient.b,
 * and those on c_2 go through apiClient.a. Each base overrides b(Status) to return a(Status),
 * which wraps a bare status in the matching quest.f result. The void methods fetch the connection
 * with c_2.a(apiClient, false) and return without effect when that call yields null.
 */
package com.google.android.gms.games.internal.impl;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

public final class k implements com.google.android.gms.games.quest.f {
    /**
     * Private base with a private constructor, so only subclasses nested in k can use it; its
     * a(Status) result returns the status plus null for both the Milestone and the Quest.
     */
    private static abstract class b_2 extends com.google.android.gms.games.c_2.a_2 {

        private b_2(com.google.android.gms.common.api.g apiClient) {
            super(apiClient);
        }

        public com.google.android.gms.games.quest.f.b_2 a(final Status status) {
            return new com.google.android.gms.games.quest.f.b_2() {
                @Override
                public Status a() {
                    return status;
                }

                @Override
                public Milestone c() {
                    return null;
                }

                @Override
                public Quest d() {
                    return null;
                }
            };
        }

        @Override
        public com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }
    }

    /**
     * Private base like b_2, whose result holds the status and a null Quest.
     */
    private static abstract class a_2 extends com.google.android.gms.games.c_2.a_2 {
        private a_2(com.google.android.gms.common.api.g apiClient) {
            super(apiClient);
        }

        public com.google.android.gms.games.quest.f.a_2 a(final Status status) {
            return new com.google.android.gms.games.quest.f.a_2() {
                @Override
                public Status a() {
                    return status;
                }

                @Override
                public Quest c() {
                    return null;
                }
            };
        }

        @Override
        public com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }
    }

    /**
     * Package-visible, unlike b_2 and a_2, so k$5 and k$6 can extend it; its result builds a quest
     * buffer from the status.
     */
    static abstract class c_2 extends com.google.android.gms.games.c_2.a_2 {
        c_2(com.google.android.gms.common.api.g apiClient) {
            super(apiClient);
        }

        public com.google.android.gms.games.quest.f.c_2 a(final Status status) {
            return new com.google.android.gms.games.quest.f.c_2() {
                @Override
                public Status a() {
                    return status;
                }

                @Override
                public void b() {
                }

                // The empty buffer carries the failed status code.
                @Override
                public com.google.android.gms.games.quest.c_2 c() {
                    // Each c() call builds a new buffer; for a status whose i() returns 8, the
                    // holder comes from DataHolder.b(8).
                    int statusCode = status.i();
                    return new com.google.android.gms.games.quest.c_2(DataHolder.b(statusCode));
                }
            };
        }

        @Override
        public com.google.android.gms.common.api.m b(final Status status) {
            return a(status);
        }
    }

    public k() {
    }

    @Override
    public Intent a(com.google.android.gms.common.api.g apiClient, String questId) {
        return com.google.android.gms.games.c_2.a(apiClient).b(questId);
    }

    @Override
    public Intent a(com.google.android.gms.common.api.g apiClient, int[] selectors) {
        return com.google.android.gms.games.c_2.a(apiClient).a(selectors);
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.b_2> a(com.google.android.gms.common.api.g apiClient, final String questId, final String milestoneId) {
        return apiClient.b(new k.b_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.b(this, questId, milestoneId);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.c_2> a(com.google.android.gms.common.api.g apiClient, final boolean forceReload, final String... questIds) {
        return apiClient.a(new k.c_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.b(this, forceReload, questIds);
            }
        });
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.c_2> a(com.google.android.gms.common.api.g apiClient, final int[] selectors, final int order, final boolean forceReload) {
        return apiClient.a(new k.c_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.a(this, selectors, order, forceReload);
            }
        });
    }

    @Override
    public void a(com.google.android.gms.common.api.g apiClient) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        // A null from the two-argument c_2.a ends the call, so F() only runs on a non-null
        // connection.
        if (connection == null) return;
        connection.F();
    }

    @Override
    public void a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.quest.e listener) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // The listener is registered through apiClient.a, and the returned holder goes to the
        // connection's c.
        connection.c(apiClient.a(listener));
    }

    @Override
    public com.google.android.gms.common.api.i<com.google.android.gms.games.quest.f.a_2> b(com.google.android.gms.common.api.g apiClient, final String questId) {
        return apiClient.b(new k.a_2(apiClient) {
            @Override
            protected void a(com.google.android.gms.games.internal.d_2 connection) {
                connection.h(this, questId);
            }
        });
    }

    @Override
    public void c(com.google.android.gms.common.api.g apiClient, String questId) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // Uses the connection's c overload that takes a String, after the same null check as the
        // other void methods.
        connection.c(questId);
    }
}
