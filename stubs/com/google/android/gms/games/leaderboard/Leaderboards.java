package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the Play Games leaderboards API. The games server is not rebuilt: each
 * leaderboard's best score per player is kept in memory, and queries are answered from it. There
 * are no circles of friends here, so the social and public collections hold the same rows.
 */
public class Leaderboards {

    private static final Map<String, Map<String, LeaderboardScore>> bestScores = new HashMap<>();

    /**
     * Empties every leaderboard, as a new server would start.
     */
    public static void reset() {
        bestScores.clear();
    }

    private static Map<String, LeaderboardScore> rows(String leaderboardId) {
        if (!bestScores.containsKey(leaderboardId)) {
            bestScores.put(leaderboardId, new HashMap<String, LeaderboardScore>());
        }
        return bestScores.get(leaderboardId);
    }

    /**
     * Keeps the score when it beats the connected player's best on that leaderboard.
     */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, LeaderboardScore> rows = rows(leaderboardId);
        String playerId = client.getPlayer().getPlayerId();
        LeaderboardScore best = rows.get(playerId);
        // Higher always wins here, while Play Games also has leaderboards ranked lowest first.
        if (best == null || score > best.getRawScore()) {
            rows.put(playerId, new LeaderboardScore(client.getPlayer(), score));
        }
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            final GoogleApiClient client, final String leaderboardId, int timeSpan, int collection) {
        // timeSpan is ignored, so every span reads as all-time.
        return new PendingResult<>(client, new Supplier<LoadPlayerScoreResult>() {
            @Override
            public LoadPlayerScoreResult get() {
                return new LoadPlayerScoreResult(rows(leaderboardId).get(client.getPlayer().getPlayerId()));
            }
        });
    }

    /**
     * Answers up to maxResults rows on each side of the connected player, best first, the player's
     * own row included; a player with no row is counted from the top.
     */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(
            final GoogleApiClient client, final String leaderboardId, int timeSpan, int collection,
            final int maxResults, boolean forceReload) {
        return new PendingResult<>(client, new Supplier<LoadScoresResult>() {
            @Override
            public LoadScoresResult get() {
                Map<String, LeaderboardScore> rows = rows(leaderboardId);
                List<LeaderboardScore> ordered = new ArrayList<>(rows.values());
                ordered.sort(Comparator.comparingLong(LeaderboardScore::getRawScore).reversed());
                int playerIndex = Math.max(0, ordered.indexOf(rows.get(client.getPlayer().getPlayerId())));
                // Up to 2 × maxResults + 1 rows come back, where Play Games caps the page at
                // maxResults.
                int from = Math.max(0, playerIndex - maxResults);
                int to = Math.min(ordered.size(), playerIndex + maxResults + 1);
                return new LoadScoresResult(new LeaderboardScoreBuffer(ordered.subList(from, to)));
            }
        });
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    public static class LoadPlayerScoreResult {

        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        /**
         * The player's row, or null where the player has no score.
         */
        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static class LoadScoresResult {

        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
