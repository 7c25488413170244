package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a buffer of leaderboard rows; release empties it.
 */
public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {

    private final List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = new ArrayList<>(scores);
    }

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return scores.iterator();
    }

    /**
     * Clears the copy; the real one frees its data holder.
     */
    public void release() {
        scores.clear();
    }
}
