/*
 * Routes the app's games-service calls through one client: score submission, achievements,
 * leaderboard screens, friend lookups and the player's own best. Friend lookups load
 * player-centered scores from the social collection first, and the fallback listener queries the
 * public collection when that result is empty. Results arrive through result callbacks that turn
 * leaderboard rows into FriendInfo objects for the caller's listener. Compile-time flags switch
 * achievements and friends off, and while off those methods do nothing or return null.
 */
package com.dranotor.scrollmedown;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiWrapper {

    /**
     * With these values, achievement and friend calls are skipped.
     */
    public static final boolean IS_ACHIEVEMENTS_ENABLED = false;
    public static final boolean IS_LEADERBOARD_ENABLED = true;
    public static final boolean IS_FRIENDS_ENABLED = false;

    private final GoogleApiClient googleApiClient;

    public GoogleApiWrapper(GoogleApiClient googleApiClient) {
        // Null is rejected here so that the later methods can use the client without checking it.
        if (googleApiClient == null) {
            throw new NullPointerException("GoogleApiClient can't be null");
        }
        this.googleApiClient = googleApiClient;
    }

    public GoogleApiClient getClient() {
        return googleApiClient;
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void disconnect() {
        googleApiClient.disconnect();
    }

    public void submitScore(String leaderboard, long score) {
        // While the client is not connected, the score is dropped and nothing is queued.
        if (googleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(googleApiClient, leaderboard, score);
        }
    }

    public void unlockAchievement(String achievementId) {
        if (IS_ACHIEVEMENTS_ENABLED) {
            Games.Achievements.unlock(googleApiClient, achievementId);
        }
    }

    public Intent getAchievementsIntent() {
        // This returns null while achievements are disabled, so callers must check before starting
        // the intent.
        if (IS_ACHIEVEMENTS_ENABLED) {
            return Games.Achievements.getAchievementsIntent(googleApiClient);
        } else {
            return null;
        }
    }

    public Intent getLeaderboardIntent(String leaderboard) {
        return Games.Leaderboards.getLeaderboardIntent(googleApiClient, leaderboard);
    }

    /**
     * Query friends. If no social friends are found then fall back to
     * public friends.
     */
    public void getFriends(String leaderboard, final OnFriendsLoadedListener listener) {
        // While friends are disabled, the listener is never called.
        if (IS_FRIENDS_ENABLED) {
            // The fallback listener gets the social result and either forwards it or repeats the
            // query on the public collection with the caller's listener.
            getSocialFriends(leaderboard, new PublicFriendsFallbackListener(this, listener, leaderboard));
        }
    }

    /**
     * Query friends from the public collection.
     */
    final void getPublicFriends(String leaderboard, OnFriendsLoadedListener listener) {
        getFriendsWithCollection(leaderboard, listener, LeaderboardVariant.COLLECTION_PUBLIC);
    }

    /**
     * Get friends from the social collection.
     */
    private void getSocialFriends(String leaderboard, OnFriendsLoadedListener listener) {
        getFriendsWithCollection(leaderboard, listener, LeaderboardVariant.COLLECTION_SOCIAL);
    }

    /**
     * Get the scores centered on the player, excluding the player itself.
     */
    private void getFriendsWithCollection(String leaderboard, final OnFriendsLoadedListener listener, final int collection) {

        // The query asks for all-time scores with a result limit of six, which is passed as the
        // count argument of the player-centered load.
        final int LEADERBOARD_TIME_SPAN = LeaderboardVariant.TIME_SPAN_ALL_TIME;
        final int TOP_SCORES_DISTANCE = 6;
        // Passing false lets the service answer with cached scores instead of reloading them.
        final boolean FORCE_RELOAD = false;

        Player currentPlayer = Games.Players.getCurrentPlayer(googleApiClient);
        // The ID is captured before the async call so that the callback can drop the player's own
        // row.
        final String currentPlayerId = currentPlayer.getPlayerId();

        PendingResult<com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult> result =
                Games.Leaderboards.loadPlayerCenteredScores(googleApiClient,
                leaderboard, LEADERBOARD_TIME_SPAN, collection, TOP_SCORES_DISTANCE, FORCE_RELOAD);

        result.setResultCallback(new ResultCallback<com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(@NonNull com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult leaderboardScores) {
                List<FriendInfo> friends = new ArrayList<FriendInfo>();
                LeaderboardScoreBuffer leaderboardScoreBuffer = leaderboardScores.getScores();
                // Rows whose ID matches the current player are skipped, so the list holds only
                // other players in the order the service returned them.
                for (LeaderboardScore leaderboardScore : leaderboardScoreBuffer) {
                    FriendInfo friendInfo = scoreToFriend(leaderboardScore);
                    if (!friendInfo.getPlayerId().equals(currentPlayerId)) {
                        friends.add(friendInfo);
                    }
                }
                // The buffer is released only after every row has been copied into FriendInfo
                // objects, which keep plain values, and before the listener runs.
                leaderboardScoreBuffer.release();
                listener.onFriendsLoaded(friends);
            }
        });
    }

    /**
     * Query the logged in User to check for its personal best.
     */
    public void getCurrentPlayer(String leaderboard, final OnCurrentPlayerLoadedListener listener) {
        PendingResult<com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult> pendingResult =
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                googleApiClient,
                leaderboard,
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_SOCIAL);

        pendingResult.setResultCallback(new ResultCallback<com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(@NonNull com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                LeaderboardScore leaderboardScore = loadPlayerScoreResult.getScore();
                // A missing score maps to null here, which is why the listener's parameter is
                // nullable.
                FriendInfo currentPlayer = scoreToFriend(leaderboardScore);
                listener.onCurrentPlayerLoaded(currentPlayer);
            }
        });
    }

    /**
     * Convert a leaderboard score row into a friend model.
     */
    @Nullable
    private FriendInfo scoreToFriend(LeaderboardScore leaderboardScore) {
        FriendInfo friendInfo;
        if (leaderboardScore == null) {
            friendInfo = null;
        } else {
            String playerId = leaderboardScore.getScoreHolder().getPlayerId();
            // The raw long score is read as a distance in meters and narrowed to int.
            int distanceMeters = (int) leaderboardScore.getRawScore();
            String name = leaderboardScore.getScoreHolderDisplayName();
            Uri imageUri = leaderboardScore.getScoreHolderIconImageUri();
            friendInfo = new FriendInfo(playerId, distanceMeters, name, imageUri);
        }
        return friendInfo;
    }

    /**
     * This is called from the result callback with the player's own social-collection entry, or
     * null.
     */
    public interface OnCurrentPlayerLoadedListener {
        void onCurrentPlayerLoaded(@Nullable FriendInfo currentPlayer);
    }

    /**
     * From the wrapper's own callback the list may be empty, but it is never null.
     */
    public interface OnFriendsLoadedListener {
        void onFriendsLoaded(List<FriendInfo> friends);
    }
}
