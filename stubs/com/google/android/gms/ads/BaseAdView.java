package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad views' common part. No ad network is here: a request is answered on the main
 * thread with no fill, unless setFills, standing in for an ad being served, lets that kind of view
 * fill.
 */
public abstract class BaseAdView extends View {

    private static final Set<Class<? extends BaseAdView>> filling = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener();

    BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setFills(Class<? extends BaseAdView> viewType, boolean fills) {
        if (fills) {
            filling.add(viewType);
        } else {
            filling.remove(viewType);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers from setFills, not a network; the library's loads a served ad.
                if (filling.contains(BaseAdView.this.getClass())) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
