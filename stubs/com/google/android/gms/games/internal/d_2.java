/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games.internal;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.c_2.a_2;
import com.google.android.gms.games.j;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.n;
import com.google.android.gms.internal.kv;

/**
 * The connection to the games service. It answers from what it was made with: the signed-in
 * player and the players that loads return, whose holder's status code is the service's answer
 * (not 0: every load fails with it). It keeps no quests and no rooms: those loads answer with the
 * status alone, and a message send returns a new token, or -1 when the answer is a failure.
 */
public class d_2 {
    private final Player player;
    private final DataHolder players;
    private int tokens;

    public d_2(Player player, DataHolder players) {
        this.player = player;
        this.players = players;
    }

    private void players(a_2 h) {
        final Status status = new Status(players.getStatusCode());
        if (status.i() != 0) {
            h.setResult(h.fail(status));
            return;
        }
        h.setResult(new n.a_2() {
            @Override
            public Status a() {
                return status;
            }

            @Override
            public void b() {
            }

            @Override
            public j c() {
                return new j(players);
            }
        });
    }

    private void statusOnly(a_2 h) {
        h.setResult(h.fail(new Status(players.getStatusCode())));
    }

    private int send() {
        return players.getStatusCode() == 0 ? ++tokens : -1;
    }

    private static Intent intent(String action) {
        return new Intent("com.google.android.gms.games." + action);
    }

    // players
    public void a(a_2 h, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void a(a_2 h, String playerId, boolean forceReload) { players(h); }
    public void a(a_2 h, boolean forceReload) { players(h); }
    public void a(a_2 h, String collection, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void b(a_2 h, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void c(a_2 h, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void d(a_2 h, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void b(a_2 h, String collection, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void b(a_2 h, String collection, String id, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void a(a_2 h, String collection, String id, int count, boolean firstPage, boolean forceReload) { players(h); }
    public void a(a_2 h, String[] playerIds) { players(h); }
    public void l(a_2 h, String id) { statusOnly(h); }
    public void c(a_2 h, String id, int value) { statusOnly(h); }
    public void d(a_2 h, String id, int value) { statusOnly(h); }
    public void g(a_2 h, boolean value) { statusOnly(h); }
    public void h(a_2 h, boolean value) { statusOnly(h); }
    public String h() { return player == null ? null : player.getPlayerId(); }
    public Player i() { return player; }
    public Intent H() { return intent("SHOW_SETTINGS"); }
    public Intent a(PlayerEntity player) { return intent("VIEW_PLAYER").putExtra("player", player.getPlayerId()); }

    // quests
    public void b(a_2 h, String questId, String milestoneId) { statusOnly(h); }
    public void b(a_2 h, boolean forceReload, String[] questIds) { statusOnly(h); }
    public void a(a_2 h, int[] selectors, int order, boolean forceReload) { statusOnly(h); }
    public void h(a_2 h, String questId) { statusOnly(h); }
    public void a(a_2 h, String gameId, String playerId, int[] selectors, int order, boolean forceReload) { statusOnly(h); }
    public void a(a_2 h, String gameId, String playerId, boolean forceReload, String[] questIds) { statusOnly(h); }
    public Intent a(int[] selectors) { return intent("SHOW_QUESTS"); }
    public Intent b(String questId) { return intent("SHOW_QUEST").putExtra("quest", questId); }
    public void F() { }
    public void c(kv listener) { }
    public void c(String questId) { }

    // realtime rooms
    public int a(byte[] data, String roomId) { return send(); }
    public int a(byte[] data, String roomId, String[] participantIds) { return send(); }
    public int a(kv listener, byte[] data, String roomId, String participantId) { return send(); }
    public Intent b(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return intent("SELECT_OPPONENTS").putExtra("min", minPlayers).putExtra("max", maxPlayers).putExtra("automatch", allowAutomatch);
    }
    public Intent a(Room room, int minParticipants) { return intent("SHOW_WAITING_ROOM").putExtra("room", room.getRoomId()); }
    public void a(kv roomListener, kv statusListener, kv messageListener, com.google.android.gms.games.multiplayer.realtime.d_2 config) { }
    public void b(kv roomListener, kv statusListener, kv messageListener, com.google.android.gms.games.multiplayer.realtime.d_2 config) { }
    public void a(kv listener, String roomId) { }
    public void b(String roomId, int value) { }
    public void c(String roomId, int value) { }
}
