// Stand-in for AdMob's banner view: the Google Mobile Ads library and its ad network can't be had
// here. It marks the ad space as a thin grey box; no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here, so it can hold no children, unlike the real AdView, which is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    /** Does nothing: there is no ad network here. */
    public void loadAd(AdRequest request) {
    }
}
