package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services client. Sign-in is not rebuilt: the client connects when a player
 * has been signed in through signIn, which stands in for the sign-in screen, and otherwise reports
 * a failure that the sign-in screen resolves; without Play services it fails with no resolution.
 * Answers reach the main thread, as the real ones do, and calls made before the client connects
 * are answered once it does.
 */
public class GoogleApiClient {

    private static Player signedInPlayer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waitingCalls = new ArrayList<>();
    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private Player player;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        connectionFailedListener = builder.connectionFailedListener;
    }

    /**
     * Signs a player in, or out with null, as the sign-in screen would.
     */
    public static void signIn(Player player) {
        signedInPlayer = player;
    }

    public void connect() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    return;
                }
                int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                if (availability != ConnectionResult.SUCCESS) {
                    fail(new ConnectionResult(availability, null));
                    return;
                }
                if (signedInPlayer == null) {
                    fail(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            new Intent("com.google.android.gms.SIGN_IN")));
                    return;
                }
                player = signedInPlayer;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(null);
                }
                for (Runnable call : waitingCalls) {
                    mainHandler.post(call);
                }
                waitingCalls.clear();
            }
        });
    }

    private void fail(ConnectionResult result) {
        if (connectionFailedListener != null) {
            connectionFailedListener.onConnectionFailed(result);
        }
    }

    public void disconnect() {
        player = null;
    }

    public boolean isConnected() {
        return player != null;
    }

    /**
     * The signed-in player this client is connected as, or null when it is not connected.
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * Runs the call on the main thread once the client is connected.
     */
    void whenConnected(Runnable call) {
        if (isConnected()) {
            mainHandler.post(call);
        } else {
            waitingCalls.add(call);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener connectionFailedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListener = listener;
            return this;
        }

        /**
         * The API is ignored, so build never fails here; the library's build throws when no API
         * was added.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
