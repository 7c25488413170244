package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * Stand-in for one leaderboard row: the player who holds it and the raw score.
 */
public class LeaderboardScore {

    private final Player scoreHolder;
    /**
     * Real rows also carry a rank and a formatted display score.
     */
    private final long rawScore;

    LeaderboardScore(Player scoreHolder, long rawScore) {
        this.scoreHolder = scoreHolder;
        this.rawScore = rawScore;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolder.getDisplayName();
    }

    public Uri getScoreHolderIconImageUri() {
        return scoreHolder.getIconImageUri();
    }
}
