/*
 * Stand-in for Huawei's game player: the player of the signed-in account, with a signature of its
 * id and time.
 */
package com.huawei.hms.jos.games.player;

public class Player {

    private final String displayName;
    private final String playerId;
    private final long signTs;
    private final int level;
    private final String playerSign;

    Player(String displayName, String playerId, long signTs, int level, String playerSign) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.signTs = signTs;
        this.level = level;
        this.playerSign = playerSign;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return level;
    }

    public String getPlayerSign() {
        return playerSign;
    }
}
