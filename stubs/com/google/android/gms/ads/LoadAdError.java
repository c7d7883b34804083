// Stand-in for AdMob's load error: the Google Mobile Ads library can't be had here. The ad
// stand-ins hand one of these to every load, since no ad ever loads.
package com.google.android.gms.ads;

/**
 * Message only; the real class also gives getCode and getDomain.
 */
public final class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
