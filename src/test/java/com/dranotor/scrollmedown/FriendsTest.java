/*
 * Checks two friend features against the games client: how a FriendViewHolder shows a friend's
 * distance relative to the player's own, and how PublicFriendsFallbackListener passes a friends
 * list on or, when the list is empty, reports a public load in its place. The second test needs a
 * connected client, so it signs a player in, connects and idles the main looper before it builds
 * the wrapper.
 */
package com.dranotor.scrollmedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Test
    public void friendDistanceReadsAheadOrBehindWithTiesBehind() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        FriendViewHolder holder = FriendViewHolder.create(parent, ImageManager.create(parent.getContext()));
        TextView distance = holder.getItemView().findViewById(R.id.friend_distance);
        // The friend stands at 40 and updateDistance takes the player's own distance, so each text
        // below is the gap between the two.
        holder.render(new FriendInfo("friend", 40, "Bo", null));

        // Equal distances read as behind rather than ahead, with a gap of 0m.
        holder.updateDistance(40);
        assertEquals("0m behind", distance.getText().toString());
        // The friend at 40 is 40 - 25 = 15 further on, so ahead; at 55 the gap is 55 - 40 = 15 the
        // other way, so behind.
        holder.updateDistance(25);
        assertEquals("15m ahead", distance.getText().toString());
        holder.updateDistance(55);
        assertEquals("15m behind", distance.getText().toString());
        assertEquals("Bo", ((TextView) holder.getItemView().findViewById(R.id.friend_name)).getText().toString());
    }

    @Test
    public void emptySocialFriendsFallBackToPublicOnce() {
        // Leaderboard scores are static and outlive a test, so clearing them makes the public load
        // come back empty.
        Leaderboards.reset();
        GoogleApiClient.signIn(new Player("player-1", "Ada", null));
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        client.connect();
        // connect only posts its work to the main looper, so idling runs it and the client is
        // connected before the wrapper uses it.
        shadowOf(Looper.getMainLooper()).idle();
        final List<List<FriendInfo>> reports = new ArrayList<>();
        GoogleApiWrapper.OnFriendsLoadedListener listener = new GoogleApiWrapper.OnFriendsLoadedListener() {
            @Override
            public void onFriendsLoaded(List<FriendInfo> friends) {
                reports.add(friends);
            }
        };
        PublicFriendsFallbackListener fallback =
                new PublicFriendsFallbackListener(new GoogleApiWrapper(client), listener, "board");

        List<FriendInfo> friends = Collections.singletonList(new FriendInfo("friend", 3, "Bo", null));
        fallback.onFriendsLoaded(friends);
        // A non-empty list reaches the listener as the very same object, with no copy or reload.
        assertSame(friends, reports.get(0));

        fallback.onFriendsLoaded(Collections.<FriendInfo>emptyList());
        // The public load is answered through the main looper, so the second report only exists
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two reports: the empty public result is passed on as it is rather than starting
        // another fallback.
        assertEquals(2, reports.size());
        assertEquals(0, reports.get(1).size());
    }
}
