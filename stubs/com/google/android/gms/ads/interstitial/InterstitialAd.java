// Stand-in for AdMob's full-screen ad: the Google Mobile Ads library and its ad network can't be
// had here. load() always reports failure (on the main thread); no instance is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {

    /** The message handed to onAdFailedToLoad. */
    static final String NO_AD_NETWORK = "No ad network here (ad stand-in): no ad loads";

    private InterstitialAd() {
    }

    /**
     * Context, ad unit id and request are all ignored here; AdMob's load uses them to fetch an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(NO_AD_NETWORK));
            }
        });
    }

    /** Never reached: no ad is ever loaded. */
    public void show(Activity activity) {
    }
}
