package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Games achievements API: each player's unlocked ids are kept in memory.
 */
public class Achievements {

    /**
     * Shared by all instances; the real API stores unlocks on the games server.
     */
    private static final Map<String, Set<String>> unlocked = new HashMap<>();

    public void unlock(GoogleApiClient client, String achievementId) {
        String playerId = client.getPlayer().getPlayerId();
        if (!unlocked.containsKey(playerId)) {
            unlocked.put(playerId, new HashSet<String>());
        }
        unlocked.get(playerId).add(achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
