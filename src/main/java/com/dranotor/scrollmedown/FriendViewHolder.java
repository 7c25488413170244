/*
 * Builds and fills one friend row outside any list adapter. create inflates the row, render stores
 * the friend, sets the name and starts loading the avatar, and updateDistance later rewrites the
 * gap text against the player's latest distance. render must run before updateDistance, because
 * updateDistance reads the stored friend.
 */
package com.dranotor.scrollmedown;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;

public class FriendViewHolder {


    private final View itemView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView distanceView;
    private final ImageManager imageManager;
    /**
     * This is set by render and stays null until render runs.
     */
    private FriendInfo friendInfo;

    public static FriendViewHolder create(ViewGroup parent, ImageManager imageManager) {
        return new FriendViewHolder(imageManager,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false));
    }

    public FriendViewHolder(ImageManager imageManager, View itemView) {
        this.imageManager = imageManager;
        this.itemView = itemView;
        avatarView = itemView.findViewById(R.id.friend_avatar);
        nameView = itemView.findViewById(R.id.friend_name);
        distanceView = itemView.findViewById(R.id.friend_distance);
    }

    public View getItemView() {
        return itemView;
    }

    public void render(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
        // The image manager delivers the drawable through this listener, which copies it into the
        // avatar view.
        imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
            @Override
            public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                avatarView.setImageDrawable(drawable);
            }
        }, friendInfo.getAvatarUri());
        nameView.setText(friendInfo.getName());
    }

    public void updateDistance(int playerDistance) {
        // If the player is at 40 and the friend at 55, the gap is 15 and shows "15m ahead". A
        // friend at 30 gives "10m behind", and a tie gives "0m behind".
        int separationInMeters = Math.abs(playerDistance - friendInfo.getDistance());
        if (friendInfo.isAhead(playerDistance)) {
            distanceView.setText(separationInMeters + "m ahead");
        } else {
            distanceView.setText(separationInMeters + "m behind");
        }
    }
}
