package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Stand-in for Play services' ImageManager: reads the image at a Uri through the ContentResolver
 * and hands it to the listener on the main thread, or null where it can't be read.
 */
public class ImageManager {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context.getApplicationContext());
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        Drawable loaded = null;
        if (uri != null) {
            // Reads on the calling thread; Play services loads images in the background.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                loaded = Drawable.createFromStream(in, uri.toString());
            } catch (Exception e) {
                loaded = null;
            }
        }
        final Drawable drawable = loaded;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(uri, drawable, true);
            }
        });
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
