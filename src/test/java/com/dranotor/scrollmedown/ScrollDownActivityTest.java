/*
 * Drives ScrollDownActivity through Robolectric to check its sign-in flow, scroll counter and
 * messages, stored and leaderboard distances, ad fallback and the Play services check. A @Before
 * method first resets the static state shared across tests (signed-in player, Play services
 * availability, which ad kinds fill, leaderboard scores), then each test builds the activity with
 * start and reads its views, dialogs, toasts, started intents and preferences. Answers from the
 * client, leaderboards and ads are posted to the main looper, so a test idles it after any step
 * that makes one, such as a reconnect or a button click.
 */
package com.dranotor.scrollmedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class ScrollDownActivityTest {

    /**
     * The same ID must reach the leaderboard screen's intent, as
     * leaderboardButtonStartsLeaderboard checks.
     */
    private static final String LEADERBOARD_ID = "CgkIz7qUtL8PEAIQBw";
    private static final Player PLAYER = new Player("player-1", "Ada", null);
    /**
     * Any code other than ConnectionResult.SUCCESS makes the connection fail with no resolution,
     * so no sign-in screen can be offered.
     */
    private static final int SERVICE_MISSING = 1;

    /**
     * Kept so that a test can move the built activity on through pause, stop and destroy.
     */
    private ActivityController<ScrollDownActivity> controller;

    /**
     * These settings are static, so without this a player signed in or an ad filled by one test
     * would carry over into the next.
     */
    @Before
    public void resetStandIns() {
        GoogleApiClient.signIn(null);
        GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
        BaseAdView.setFills(AdView.class, false);
        BaseAdView.setFills(NativeExpressAdView.class, false);
        Leaderboards.reset();
    }

    private ScrollDownActivity start() {
        // setup runs the lifecycle through resume; the signed-in test shows that the client's
        // posted connection answer has also run by the time it returns.
        controller = Robolectric.buildActivity(ScrollDownActivity.class).setup();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void storeDistance(int meters) {
        // commit writes synchronously, so the activity built next reads this value at start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("total_distance", meters).commit();
    }

    private static int storedDistance() {
        // The default of -1 tells a distance never stored apart from a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("total_distance", -1);
    }

    /** Scrolls the list a screen at a time until the background message or counter shows text. */
    private static void scrollUntil(Activity activity, boolean down, int id, String expected) {
        ListView list = activity.findViewById(R.id.scroll);
        // At most 200 screen heights per call, so a counter that never reaches the expected text
        // fails the assert below instead of looping forever.
        for (int i = 0; i < 200 && !text(activity, id).equals(expected); i++) {
            list.scrollListBy(down ? list.getHeight() : -list.getHeight());
        }
        assertEquals(expected, text(activity, id));
    }

    private static List<String> alertMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each shown dialog is cast to AlertDialog, so any other kind of dialog would throw
            // here.
            messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        return messages;
    }

    /** A client of the test's own, as another device of the player's would hold. */
    private static GoogleApiClient connectedClient() {
        // The client is built with no callbacks and connects as whichever player is signed in at
        // the time, like the activity's own client.
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        client.connect();
        // Idling runs the posted connect so that the client is connected before the caller uses
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    private static long leaderboardScore(GoogleApiClient client) {
        // Stays -1 if the result callback never runs.
        final AtomicLong score = new AtomicLong(-1);
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client, LEADERBOARD_ID,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                        score.set(result.getScore().getRawScore());
                    }
                });
        // The score arrives through the main looper, so it is only set once this idle has run.
        shadowOf(Looper.getMainLooper()).idle();
        return score.get();
    }

    @Test
    public void startShowsConnectingMessageWithListHidden() {
        // No player is signed in, so the connection fails with a resolution and the sign-in screen
        // is left waiting for its answer, leaving the connecting message and no list.
        ScrollDownActivity activity = start();

        assertEquals(activity.getString(R.string.connecting_message), text(activity, R.id.background_message));
        assertEquals(View.GONE, visibility(activity, R.id.scroll));
        assertEquals(View.GONE, visibility(activity, R.id.leaderboards));
    }

    @Test
    public void signedInStartShowsLeaderboardAndBeginsGame() {
        GoogleApiClient.signIn(PLAYER);
        ScrollDownActivity activity = start();

        assertEquals(View.VISIBLE, visibility(activity, R.id.leaderboards));
        assertEquals(View.GONE, visibility(activity, R.id.sign_in));
        assertEquals(View.GONE, visibility(activity, R.id.achievements));
        assertEquals(View.VISIBLE, visibility(activity, R.id.scroll));
        assertEquals(activity.getString(R.string.initial_message), text(activity, R.id.background_message));
    }

    @Test
    public void signInScreenAnsweredOkConnects() {
        ScrollDownActivity activity = start();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen is started with request code 0x01.
        assertEquals(0x01, signIn.requestCode);
        // The player is signed in before the answer arrives, so the reconnect it causes succeeds;
        // idling then runs that reconnect.
        GoogleApiClient.signIn(PLAYER);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, visibility(activity, R.id.leaderboards));
        assertEquals(View.VISIBLE, visibility(activity, R.id.scroll));
    }

    @Test
    public void cancelledSignInStartsOfflineAndSignInButtonConnects() {
        ScrollDownActivity activity = start();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the sign-in shows a single failure alert and starts the game without the
        // games client.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList(activity.getString(R.string.signin_failure)), alertMessages());
        assertEquals(View.VISIBLE, visibility(activity, R.id.sign_in));
        assertEquals(View.GONE, visibility(activity, R.id.leaderboards));
        assertEquals(View.GONE, visibility(activity, R.id.achievements));
        assertEquals(View.VISIBLE, visibility(activity, R.id.scroll));
        assertEquals(activity.getString(R.string.initial_message), text(activity, R.id.background_message));

        GoogleApiClient.signIn(PLAYER);
        // The sign-in button reconnects, and this time the signed-in player lets the connection
        // succeed.
        activity.findViewById(R.id.sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, visibility(activity, R.id.leaderboards));
        assertEquals(View.GONE, visibility(activity, R.id.sign_in));
    }

    @Test
    public void failureWithoutResolutionShowsErrorAndStartsOffline() {
        GoogleApiAvailability.setAvailability(SERVICE_MISSING);
        // With no resolution the activity gets no sign-in screen to start, only the error alert,
        // and goes on offline.
        ScrollDownActivity activity = start();

        assertTrue(alertMessages().contains(activity.getString(R.string.signin_other_error)));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, visibility(activity, R.id.sign_in));
        assertEquals(View.VISIBLE, visibility(activity, R.id.scroll));
    }

    @Test
    public void scrollingDownCountsMetres() {
        GoogleApiClient.signIn(PLAYER);
        ScrollDownActivity activity = start();
        ListView list = activity.findViewById(R.id.scroll);

        // Row n of the list reads n + 1 cm, so row 0 is 1 cm.
        assertEquals("1 cm", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("2 cm", ((TextView) list.getChildAt(1)).getText().toString());

        // The first two metres each have their own message; from 4 m on the message is one of the
        // progress_messages.
        scrollUntil(activity, true, R.id.bottom_message, "1 m");
        assertEquals("That's it!\nKeep going", text(activity, R.id.background_message));
        scrollUntil(activity, true, R.id.bottom_message, "2 m");
        assertEquals("You're\ndoing\ngreat!", text(activity, R.id.background_message));
        // The stored distance follows the counter after each metre.
        assertEquals(2, storedDistance());
        scrollUntil(activity, true, R.id.bottom_message, "4 m");
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.progress_messages))
                .contains(text(activity, R.id.background_message)));
        assertEquals(4, storedDistance());
    }

    @Test
    public void scrollingBackShowsWarningUntilForwardAgain() {
        GoogleApiClient.signIn(PLAYER);
        ScrollDownActivity activity = start();
        TextView message = activity.findViewById(R.id.background_message);
        scrollUntil(activity, true, R.id.bottom_message, "2 m");

        // Scrolling back a metre shows the backwards warning in its own colour.
        scrollUntil(activity, false, R.id.bottom_message, "1 m");
        assertEquals(activity.getString(R.string.backwards_message), message.getText().toString());
        assertEquals(activity.getColor(R.color.background_message_backwards_color), message.getCurrentTextColor());

        // Going forward again to 2 m brings back that metre's message and the normal colour.
        scrollUntil(activity, true, R.id.bottom_message, "2 m");
        assertEquals("You're\ndoing\ngreat!", message.getText().toString());
        assertEquals(activity.getColor(R.color.background_message_color), message.getCurrentTextColor());
    }

    @Test
    public void savedDistanceResumesListAndCounter() {
        storeDistance(7);
        GoogleApiClient.signIn(PLAYER);
        ScrollDownActivity activity = start();
        ListView list = activity.findViewById(R.id.scroll);

        // A stored 7 m puts the counter at 7 m and the list at row 7 × 100 = 700, which reads 701
        // cm.
        assertEquals("7 m", text(activity, R.id.bottom_message));
        assertEquals(700, list.getFirstVisiblePosition());
        assertEquals("701 cm", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void higherLeaderboardScoreRaisesDistance() {
        GoogleApiClient.signIn(PLAYER);
        // The score is submitted from another client, as another device of the player's would do,
        // before the activity starts.
        Games.Leaderboards.submitScore(connectedClient(), LEADERBOARD_ID, 12);

        ScrollDownActivity activity = start();
        // The leaderboard's 12 is higher than the stored distance, so it replaces it and a toast
        // says so.
        assertEquals("12 m", text(activity, R.id.bottom_message));
        assertEquals(activity.getString(R.string.updated_distance), ShadowToast.getTextOfLatestToast());
        // The first activity is taken down before a second one is built.
        controller.pause().stop().destroy();

        // Now the stored 20 is above the leaderboard's 12, so it stays and no second toast is
        // shown.
        storeDistance(20);
        activity = start();
        assertEquals("20 m", text(activity, R.id.bottom_message));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pausingSubmitsDistance() {
        storeDistance(5);
        GoogleApiClient.signIn(PLAYER);
        start();

        controller.pause();

        // Pausing submitted the stored 5, which another client then reads back from the
        // leaderboard.
        assertEquals(5, leaderboardScore(connectedClient()));
    }

    @Test
    public void leaderboardButtonStartsLeaderboard() {
        GoogleApiClient.signIn(PLAYER);
        ScrollDownActivity activity = start();

        activity.findViewById(R.id.leaderboards).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen uses request code 0x03 and carries LEADERBOARD_ID as its extra.
        assertEquals(0x03, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", started.intent.getAction());
        assertEquals(LEADERBOARD_ID, started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void failedNativeAdFallsBackToBannerAndFilledAdHidesTheOther() {
        // Only the banner fills, so the native ad fails, is hidden and the banner is shown in its
        // place.
        BaseAdView.setFills(AdView.class, true);
        ScrollDownActivity activity = start();
        assertEquals(View.GONE, visibility(activity, R.id.adViewNative));
        assertEquals(View.VISIBLE, visibility(activity, R.id.adView));

        BaseAdView.setFills(AdView.class, false);
        // Now the native ad fills, so it is shown and the banner stays hidden.
        BaseAdView.setFills(NativeExpressAdView.class, true);
        activity = start();
        assertEquals(View.VISIBLE, visibility(activity, R.id.adViewNative));
        assertEquals(View.GONE, visibility(activity, R.id.adView));
    }

    @Test
    public void missingPlayServicesDialogCancelledClosesScreen() {
        GoogleApiAvailability.setAvailability(SERVICE_MISSING);
        ScrollDownActivity activity = start();

        // The availability check in onResume shows its dialog before the connection's answer arrives.
        ShadowDialog.getShownDialogs().get(0).cancel();
        // Idling lets the cancel listener's toast and finish run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Play Services is required", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
