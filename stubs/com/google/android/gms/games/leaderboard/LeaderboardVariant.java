package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for the leaderboard variant constants: the time span and the collection of a query.
 */
public interface LeaderboardVariant {

    int TIME_SPAN_ALL_TIME = 2;

    int COLLECTION_PUBLIC = 0;
    int COLLECTION_SOCIAL = 1;
}
