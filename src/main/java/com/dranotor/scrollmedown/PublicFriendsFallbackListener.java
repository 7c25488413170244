/*
 * Sits between a social friends query and the caller's listener. A non-empty result is forwarded
 * unchanged, while an empty one starts a public-collection query that reports straight to the
 * caller.
 */
package com.dranotor.scrollmedown;

import java.util.List;

class PublicFriendsFallbackListener implements GoogleApiWrapper.OnFriendsLoadedListener {

    final GoogleApiWrapper wrapper;
    final GoogleApiWrapper.OnFriendsLoadedListener listener;
    final String leaderboard;

    PublicFriendsFallbackListener(GoogleApiWrapper wrapper, GoogleApiWrapper.OnFriendsLoadedListener listener, String leaderboard) {
        this.wrapper = wrapper;
        this.listener = listener;
        this.leaderboard = leaderboard;
    }

    @Override
    public void onFriendsLoaded(List<FriendInfo> friends) {
        if (!friends.isEmpty()) {
            listener.onFriendsLoaded(friends);
        } else {
            // The caller's listener is passed on instead of this one, so the fallback runs at most
            // once even if the public result is also empty.
            wrapper.getPublicFriends(leaderboard, listener);
        }
    }
}
