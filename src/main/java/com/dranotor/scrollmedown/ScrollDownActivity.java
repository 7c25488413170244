/*
 * Runs a scrolling game in which the distance scrolled, in meters, drives the on-screen messages,
 * friend markers, saved progress, achievements and a leaderboard score. Scroll events from the
 * list adapter arrive through onScrolled and update the shared GameStatus, and tick() then
 * refreshes every dependent view and check in a fixed order. Distance is saved to the default
 * shared preferences on each tick and restored at creation, then raised if the player's
 * leaderboard entry is further. The Google API client connects in onStart and disconnects in
 * onStop; a successful connection shows the social controls and loads friends, while an
 * unresolvable failure starts the game without them.
 */
package com.dranotor.scrollmedown;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ScrollDownActivity extends AppCompatActivity implements OnScrollMarkListener {
    private static final String TAG = "SMD";
    private static final String PREFERENCE_TOTAL_DISTANCE = "total_distance";

    private static final String LEADERBOARD_ID = "CgkIz7qUtL8PEAIQBw";

    /**
     * Request codes that tell results apart in onActivityResult; only RC_SIGN_IN is handled there,
     * and the others fall through to the superclass.
     */
    private static final int RC_SIGN_IN = 0x01;
    private static final int RC_SERVICES_UNAVAILABLE = 0x02;
    private static final int RC_LEADERBOARD = 0x03;
    private static final int RC_ACHIEVEMENTS = 0x04;

    private final Random random = new Random();
    /**
     * Single game state shared by the scroll callback, the restore paths, the leaderboard callback
     * and every tick step.
     */
    private final GameStatus gameStatus = new GameStatus();

    private TextView backgroundMessage;
    private TextView bottomMessage;
    private RecyclerView scroll;
    private View leaderboardButton;
    private View achievementsButton;
    private View signInButton;
    private ViewGroup friendsBehindContainer;
    private ViewGroup friendsAheadContainer;
    
    private AdView mAdView;
    private NativeExpressAdView mAdViewNative;

    private String[] messages;
    /**
     * Last progress message, kept apart from the view text so hideBackwardsWarning can put it back
     * after the backwards warning has overwritten it.
     */
    private String currentMessage;
    private SharedPreferences sharedPreferences;

    private GoogleApiWrapper googleApiWrapper;
    /**
     * Guards against starting a second sign-in resolution while one is pending; it is cleared only
     * when the RC_SIGN_IN result arrives.
     */
    private boolean isResolvingConnectionFailure = false;

    private LinearLayoutManager layoutManager;
    /**
     * Starts empty so that ticks running before friends load iterate nothing in
     * updateFriendsDistance.
     */
    private List<FriendInfo> friends = Collections.emptyList();
    private ImageManager imageManager;
    /**
     * Caches holders by player id so each friend's view is created and rendered once, and later
     * ticks only update and re-place it.
     */
    private Map<String, FriendViewHolder> friendViewHolderMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is initialised before the layout is inflated, so failures during setup
        // are also reported.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_scroll_down);

        backgroundMessage = findViewById(R.id.background_message);
        bottomMessage = findViewById(R.id.bottom_message);
        scroll = findViewById(R.id.scroll);
        friendsBehindContainer = findViewById(R.id.friends_behind);
        friendsAheadContainer = findViewById(R.id.friends_ahead);

        mAdView = findViewById(R.id.adView);
        mAdViewNative = findViewById(R.id.adViewNative);

        leaderboardButton = findViewById(R.id.leaderboards);
        achievementsButton = findViewById(R.id.achievements);
        signInButton = findViewById(R.id.sign_in);

        layoutManager = new LinearLayoutManager(this);
        scroll.setLayoutManager(layoutManager);
        // The activity is passed as the OnScrollMarkListener, which is how scrolling reaches
        // onScrolled.
        scroll.setAdapter(new InfiniteAdapter(getLayoutInflater(), this));

        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(googleApiWrapper.getLeaderboardIntent(LEADERBOARD_ID), RC_LEADERBOARD);
            }
        });

        achievementsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(googleApiWrapper.getAchievementsIntent(), RC_ACHIEVEMENTS);
            }
        });
        
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleApiWrapper.connect();
            }
        });

        messages = getResources().getStringArray(R.array.progress_messages);
        currentMessage = getString(R.string.connecting_message);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        imageManager = ImageManager.create(this);

        // The wrapper must exist before resumeLastPosition, because resumeLeaderboardPosition
        // calls it straight away; the click listeners above only dereference it when clicked.
        setupGoogleApiClient();

        resumeLastPosition();
    }

    private void beginGameWithSocial() {
        leaderboardButton.setVisibility(View.VISIBLE);
        achievementsButton.setVisibility(GoogleApiWrapper.IS_ACHIEVEMENTS_ENABLED ? View.VISIBLE : View.GONE);
        signInButton.setVisibility(View.GONE);

        beginGame();
    }

    private void beginGameWithoutSocial() {
        leaderboardButton.setVisibility(View.GONE);
        achievementsButton.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);

        beginGame();
    }

    private void beginGame() {
        // Once this is set, updateBackgroundMessage stops returning early. The message is then
        // reset to the initial text even when a distance was restored.
        gameStatus.isGameStarted = true;

        scroll.setVisibility(View.VISIBLE);

        currentMessage = getString(R.string.initial_message);
        backgroundMessage.setText(currentMessage);
    }

    private void resumeLastPosition() {
        Integer storedDistanceMeters = readStoredDistance();

        // Null means nothing was stored (see readStoredDistance). tick() here also re-runs the
        // milestone checks for the restored value, so a stored 100 calls unlock for
        // DISTANCE_100_METERS again.
        if (storedDistanceMeters != null) {
            gameStatus.overrideDistance(storedDistanceMeters);
            updateListDistance();
            tick();
        }

        resumeLeaderboardPosition();
    }

    private void resumeLeaderboardPosition() {
        googleApiWrapper.getCurrentPlayer(LEADERBOARD_ID, new GoogleApiWrapper.OnCurrentPlayerLoadedListener() {
            @Override
            public void onCurrentPlayerLoaded(FriendInfo friendInfo) {
                // Only a leaderboard distance greater than the local one replaces it, so this path
                // never moves progress backwards; a null entry leaves everything unchanged.
                if (friendInfo != null && friendInfo.getDistance() > gameStatus.currentDistance) {
                    gameStatus.overrideDistance(friendInfo.getDistance());
                    updateListDistance();
                    tick();

                    Toast.makeText(ScrollDownActivity.this, R.string.updated_distance, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateListDistance() {
        // Each meter maps to 100 list positions, so a distance of 7 jumps the list to position
        // 700.
        int listPosition = gameStatus.currentDistance * 100;
        layoutManager.scrollToPosition(listPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadAdNative();

        // Availability is checked on every resume. Cancelling the error dialog finishes the
        // activity, and the dialog's own result code goes to the superclass in onActivityResult.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, status, RC_SERVICES_UNAVAILABLE,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Toast.makeText(ScrollDownActivity.this, "Play Services is required",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The current distance is submitted as the leaderboard score every time the activity
        // pauses.
        updateLeaderboard();
    }

    private void updateLeaderboard() {
        googleApiWrapper.submitScore(LEADERBOARD_ID, gameStatus.currentDistance);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the disconnect in onStop, so the client is connected only while the activity
        // is visible.
        googleApiWrapper.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        googleApiWrapper.disconnect();
    }

    @Override
    public void onScrolled(int meters) {
        gameStatus.newDistance(meters);

        tick();
    }

    /**
     * The warning step runs first. When the user moves forward again, hideBackwardsWarning
     * restores the old message, and updateBackgroundMessage may then replace it with a newer one.
     */
    private void tick() {
        updateBackwardWarning();
        updateMetersCounter();
        updateBackgroundMessage();
        updateFriendsDistance();
        storeCurrentDistance();

        checkConsecutiveDistanceAchievements();
        checkTotalDistanceAchievements();
    }

    private void updateBackwardWarning() {
        // Acts only when the direction changes, so the warning or message text is not reset on
        // every tick while the direction stays the same.
        if (gameStatus.isGoingForward() && !gameStatus.wasGoingForward()) {
            hideBackwardsWarning();
        } else if (!gameStatus.isGoingForward() && gameStatus.wasGoingForward()) {
            showBackwardsWarning();
        }
    }

    private void storeCurrentDistance() {
        sharedPreferences.edit()
                .putInt(PREFERENCE_TOTAL_DISTANCE, gameStatus.currentDistance)
                .apply();
    }

    @Nullable
    private Integer readStoredDistance() {
        // -1 is the "absent" sentinel, so a stored value of -1 would also read back as nothing
        // stored.
        int metersFromSharedPreferences = sharedPreferences.getInt(PREFERENCE_TOTAL_DISTANCE, -1);

        if (metersFromSharedPreferences == -1) {
            return null;
        } else {
            return metersFromSharedPreferences;
        }
    }

    private void updateMetersCounter() {
        // A distance of 12 shows "12 m"; zero or below clears the counter.
        if (gameStatus.currentDistance > 0) {
            bottomMessage.setText(gameStatus.currentDistance + " m");
        } else {
            bottomMessage.setText(null);
        }
    }

    private void checkTotalDistanceAchievements() {
        // Exact equality means a milestone fires only on a tick whose distance is that value, and
        // a tick that lands past it does not trigger it.
        if (gameStatus.currentDistance == 1) {
            unlockAchievement(Achievements.START_SCROLLING);
        } else if (gameStatus.currentDistance == 10) {
            unlockAchievement(Achievements.DISTANCE_10_METERS);
        } else if (gameStatus.currentDistance == 100) {
            unlockAchievement(Achievements.DISTANCE_100_METERS);
        } else if (gameStatus.currentDistance == 1000) {
            unlockAchievement(Achievements.DISTANCE_1000_METERS);
        }
    }

    private void updateBackgroundMessage() {
        // While moving backwards this returns early, so the backwards warning text set by
        // showBackwardsWarning stays visible.
        if (!gameStatus.isGameStarted || !gameStatus.isGoingForward()) return;

        if (gameStatus.currentDistance == 0) {
            currentMessage = getString(R.string.initial_message);
        } else if (gameStatus.currentDistance == 1) {
            currentMessage = "That's it!\nKeep going";
        } else if (gameStatus.currentDistance == 2) {
            currentMessage = "You're\ndoing\ngreat!";
        } else if (gameStatus.currentDistance % 4 == 0) {
            currentMessage = getRandomMessage();
        }

        backgroundMessage.setText(currentMessage);
    }

    private String getRandomMessage() {
        // Random.nextInt throws if the array is empty, so the progress_messages resource must have
        // at least one entry.
        int randomIndex = random.nextInt(messages.length);
        return messages[randomIndex];
    }

    private void checkConsecutiveDistanceAchievements() {
        // Fires only while moving backwards and only on the tick where the consecutive reverse
        // distance equals 10 exactly.
        if (!gameStatus.isGoingForward() && gameStatus.consecutiveReverseDistanceScrolled == 10) {
            unlockAchievement(Achievements.REVERSE_10_METERS);
        }
    }

    private void unlockAchievement(String achievementId) {
        googleApiWrapper.unlockAchievement(achievementId);
    }

    private void showBackwardsWarning() {
        backgroundMessage.setTextColor(getResources().getColor(R.color.background_message_backwards_color));
        backgroundMessage.setText(R.string.backwards_message);
    }

    private void hideBackwardsWarning() {
        backgroundMessage.setTextColor(getResources().getColor(R.color.background_message_color));
        backgroundMessage.setText(currentMessage);
    }

    private void setupGoogleApiClient() {
        // The callbacks read the googleApiWrapper field rather than a local, and the field is
        // assigned below, before any connect call is made.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        Log.d(TAG, "onConnected() called with: " + "bundle = [" + bundle + "]");

                        // The social controls are shown only after a connection succeeds; the
                        // achievements button only while achievements are enabled.
                        beginGameWithSocial();
                        loadFriends();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d(TAG, "onConnectionSuspended() called with: " + "i = [" + i + "]");

                        // A suspended connection reconnects at once, with no delay or retry limit.
                        googleApiWrapper.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.d(TAG, "onConnectionFailed() called with: " + "connectionResult = ["
                                + connectionResult + "]");

                        if (!isResolvingConnectionFailure) {
                            // A true result means a resolution was started and its outcome will
                            // come back as RC_SIGN_IN; false means nothing could be done, so play
                            // goes on without social features.
                            isResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(
                                    ScrollDownActivity.this,
                                    googleApiWrapper.getClient(),
                                    connectionResult,
                                    RC_SIGN_IN,
                                    getString(R.string.signin_other_error));

                            if (!isResolvingConnectionFailure) {
                                beginGameWithoutSocial();
                            }
                        }
                    }
                })
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        googleApiWrapper = new GoogleApiWrapper(googleApiClient);
    }

    private void loadFriends() {
        googleApiWrapper.getFriends(LEADERBOARD_ID, new GoogleApiWrapper.OnFriendsLoadedListener() {
            @Override
            public void onFriendsLoaded(List<FriendInfo> friendInfos) {
                Log.d(TAG, "onFriendsLoaded(): friends = [" + friendInfos + "]");

                // The list is replaced, but the holders already in friendViewHolderMap are kept
                // and reused by player id.
                friends = friendInfos;

                updateFriendsDistance();
            }
        });
    }

    private void updateFriendsDistance() {
        // Both containers are emptied and refilled on every tick, so each holder's view sits in
        // exactly one of them, picked by comparing the friend with the current distance.
        friendsAheadContainer.removeAllViews();
        friendsBehindContainer.removeAllViews();

        for (FriendInfo friend : friends) {
            FriendViewHolder holder = friendViewHolderMap.get(friend.getPlayerId());
            if (holder == null) {
                holder = FriendViewHolder.create(friendsBehindContainer, imageManager);
                holder.render(friend);

                friendViewHolderMap.put(friend.getPlayerId(), holder);
            }

            holder.updateDistance(gameStatus.currentDistance);

            boolean isAheadOfUser = friend.isAhead(gameStatus.currentDistance);
            if (isAheadOfUser) {
                friendsAheadContainer.addView(holder.getItemView());
            } else {
                friendsBehindContainer.addView(holder.getItemView());
            }
        }
    }
    
    private void loadAdNative() {
        // One request is built and shared by the native ad and by the banner fallback below.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .addTestDevice("")
                .build();

        // The native ad is tried first. If it loads, the banner is hidden; if it fails, the native
        // view is hidden and the banner is requested instead.
        mAdViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdViewNative.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                mAdViewNative.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad(): errorCode = [" + errorCode + "]");

                mAdViewNative.setVisibility(View.GONE);
                mAdView.loadAd(adRequest);
            }
        });

        // A loaded banner hides the native view. A banner failure is only logged, with no further
        // retry until the next resume.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                mAdViewNative.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad(): errorCode = [" + errorCode + "]");
            }
        });

        mAdViewNative.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(): requestCode = [" + requestCode + "], resultCode = ["
                + resultCode + "], data = [" + data + "]");

        if (requestCode == RC_SIGN_IN) {
            // The guard is cleared on either outcome so a later connection failure can start a new
            // resolution; on success the client reconnects, otherwise an error is shown and the
            // game starts without social features.
            isResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                googleApiWrapper.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.signin_failure);
                beginGameWithoutSocial();
            }
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
