/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.g;

import java.util.List;

/** The realtime multiplayer api. */
public interface b_2 {
    /** Listener told when a reliable message was sent. */
    interface a_2 {
    }

    int a(g apiClient, a_2 listener, byte[] data, String roomId, String participantId);

    int a(g apiClient, byte[] data, String roomId);

    int a(g apiClient, byte[] data, String roomId, String participantId);

    int a(g apiClient, byte[] data, String roomId, List<String> participantIds);

    Intent a(g apiClient, int minPlayers, int maxPlayers);

    Intent a(g apiClient, int minPlayers, int maxPlayers, boolean allowAutomatch);

    Intent a(g apiClient, Room room, int minParticipants);

    void a(g apiClient, d_2 config);

    void a(g apiClient, h listener, String roomId);

    void a(g apiClient, String roomId);

    void b(g apiClient, d_2 config);

    void b(g apiClient, String roomId);
}
