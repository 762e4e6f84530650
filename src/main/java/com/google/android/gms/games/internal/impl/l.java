/*
 * Implements realtime.b_2 by forwarding. Message sends return the int from c_2.a(apiClient), and
 * the Intent methods ask the same object. The room methods fetch a connection with
 * c_2.a(apiClient, false) and return without effect when it is null. Listeners become kv holders
 * through apiClient.a before they reach the connection, and optional ones go through the private
 * helper.
 */
package com.google.android.gms.games.internal.impl;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.internal.kv;

import java.util.List;

public final class l implements com.google.android.gms.games.multiplayer.realtime.b_2 {

    // Registers the listener with the client; a null listener yields a null holder.
    private static <L> kv<L> a(com.google.android.gms.common.api.g apiClient, L listener) {
        if (listener == null) {
            return null;
        }
        return apiClient.a(listener);
    }

    @Override
    public int a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.multiplayer.realtime.b_2.a_2 listener, byte[] data, String roomId, String participantId) {
        // The listener may be null; a null holder is then passed on with data, roomId and
        // participantId.
        kv listenerHolder = a(apiClient, listener);
        return com.google.android.gms.games.c_2.a(apiClient).a(listenerHolder, data, roomId, participantId);
    }

    @Override
    public int a(com.google.android.gms.common.api.g apiClient, byte[] data, String roomId) {
        return com.google.android.gms.games.c_2.a(apiClient).a(data, roomId);
    }

    @Override
    public int a(com.google.android.gms.common.api.g apiClient, byte[] data, String roomId, String participantId) {
        // The single participantId is wrapped in a one-element array so it shares the array
        // overload with the list form.
        return com.google.android.gms.games.c_2.a(apiClient).a(data, roomId, new String[]{participantId});
    }

    @Override
    public int a(com.google.android.gms.common.api.g apiClient, byte[] data, String roomId, List<String> participantIds) {
        // Sizing the array to the list copies exactly its ids in order; an empty list gives an
        // empty array, and a null list throws NullPointerException at size().
        String[] participantIdArray = participantIds.toArray(new String[participantIds.size()]);
        return com.google.android.gms.games.c_2.a(apiClient).a(data, roomId, participantIdArray);
    }

    @Override
    public Intent a(com.google.android.gms.common.api.g apiClient, int minPlayers, int maxPlayers) {
        // Same as the four-argument overload with allowAutomatch fixed at true.
        return com.google.android.gms.games.c_2.a(apiClient).b(minPlayers, maxPlayers, true);
    }

    @Override
    public Intent a(com.google.android.gms.common.api.g apiClient, final int minPlayers, final int maxPlayers, final boolean allowAutomatch) {
        return com.google.android.gms.games.c_2.a(apiClient).b(minPlayers, maxPlayers, allowAutomatch);
    }

    @Override
    public Intent a(com.google.android.gms.common.api.g apiClient, Room room, int minParticipants) {
        return com.google.android.gms.games.c_2.a(apiClient).a(room, minParticipants);
    }

    @Override
    public void a(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.multiplayer.realtime.d_2 config) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // config.a() is registered unconditionally, while config.c() and config.d() go through the
        // helper and may be null; config itself is passed last.
        connection.a(apiClient.a(config.a()), a(apiClient, config.c()),
                a(apiClient, config.d()), config);
    }

    @Override
    public void a(com.google.android.gms.common.api.g apiClient, final com.google.android.gms.games.multiplayer.realtime.h listener, final String roomId) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // The listener is registered directly with apiClient.a, without the helper's null
        // handling.
        connection.a(apiClient.a(listener), roomId);
    }

    @Override
    public void a(com.google.android.gms.common.api.g apiClient, String roomId) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // The connection's c receives roomId and a fixed 0.
        connection.c(roomId, 0);
    }

    @Override
    public void b(com.google.android.gms.common.api.g apiClient, com.google.android.gms.games.multiplayer.realtime.d_2 config) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // Same registration as a(apiClient, config), but everything goes to the connection's b
        // instead of a.
        connection.b(apiClient.a(config.a()), a(apiClient, config.c()),
                a(apiClient, config.d()), config);
    }

    @Override
    public void b(com.google.android.gms.common.api.g apiClient, String roomId) {
        com.google.android.gms.games.internal.d_2 connection = com.google.android.gms.games.c_2.a(apiClient, false);
        if (connection == null) return;
        // Like a(apiClient, roomId), but it uses the connection's b, again with a fixed 0.
        connection.b(roomId, 0);
    }

}
