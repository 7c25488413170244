package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games players API.
 */
public class Players {

    /**
     * The player the client is connected as.
     */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.getPlayer();
    }
}
