// Stand-in for AdMob's ad request: the Google Mobile Ads library can't be had here. It carries
// nothing, since no ad is ever asked for.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
