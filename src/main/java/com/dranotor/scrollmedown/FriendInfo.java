/*
 * Holds one player's leaderboard entry: their ID, distance, display name and avatar address. It
 * can also say whether that player is ahead of a given distance.
 */
package com.dranotor.scrollmedown;

import android.net.Uri;

public class FriendInfo {

    private final String playerId;
    private final int distance;
    private final String name;
    private final Uri avatarUri;

    /**
     * When built from a leaderboard score, distance holds the raw score taken as meters.
     */
    public FriendInfo(String playerId, int distance, String name, Uri avatarUri) {
        this.playerId = playerId;
        this.distance = distance;
        this.name = name;
        this.avatarUri = avatarUri;
    }

    /**
     * This is true only for a strictly larger distance, so a tie counts as not ahead and the row
     * shows "behind".
     */
    public boolean isAhead(int playerDistance) {
        return distance > playerDistance;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    @Override
    public String toString() {
        return "FriendInfo{" +
                "playerId='" + playerId + '\'' +
                ", distance=" + distance +
                ", name='" + name + '\'' +
                ", avatarUri=" + avatarUri +
                '}';
    }
}
