/* Stand-in for Google Play services (games), which no registry serves: the members the project calls. */
package com.google.android.gms.games;

/** A frozen copy of a player. */
public final class PlayerEntity implements Player {
    private final String playerId;

    public PlayerEntity(Player player) {
        this.playerId = player.getPlayerId();
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }
}
