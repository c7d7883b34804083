/*
 * Holds app-wide constants and static helpers that the screens call directly. The constants are
 * the shared preferences file name, the backend base address and the ad unit. The helpers cover a
 * connectivity check, a progress dialog, the bundled font, ad loading, and intents that open the
 * stored Instagram link, the store listing or a WhatsApp chat. BASE_URL is a mutable static, so
 * the test base reassigns it before any screen starts.
 */
package com.jalvorix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * App-wide settings and helpers shared by the screens.
 */
public class Utilities {

    /**
     * Every screen and the tests open this one file, so renaming it leaves the stored login and
     * profile data unreachable.
     */
    public static final String SHARED_PREFERENCES_NAME = "JalvoRixShopPrefs";
    // The backend's address is a setting: system property jalvorix.base.url, else this machine.
    public static String BASE_URL = System.getProperty("jalvorix.base.url", "http://127.0.0.1:8080/");
    // android:versionName of AndroidManifest.xml.
    public static final String versionName = "1.0";
    // Placeholder: the merchant's Razorpay key can't be had here.
    public static final String RAZOR_KEY = "RAZORPAY_KEY_PLACEHOLDER";
    /**
     * The ad unit passed to InterstitialAd.load by ad_interstitial.
     */
    private static final String INTERSTITIAL_ID = "INTERSTITIAL_AD_UNIT_PLACEHOLDER";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false; a network that is still connecting
        // also counts as unavailable, since only isConnected() passes.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Made, not shown: the caller shows it. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        // Back can't dismiss it, so the caller must dismiss it when its work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Typeface customFont(Context context) {
        // A new Typeface is built from the asset on every call, and creation fails if the asset is
        // not at that path.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    public static void ad_banner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void ad_interstitial(final Activity activity) {
        // Loading is asynchronous: the ad is shown over this activity as soon as it arrives, and a
        // failed load is ignored, so the user sees nothing.
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /** Opens the stored Instagram link (pref instaLink), in the Instagram app when it is there. */
    public static void instaMethod(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Uri uri = Uri.parse(sharedPreferences.getString("instaLink", ""));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package tries the Instagram app first; if it isn't installed, startActivity
        // throws ActivityNotFoundException and the same link is sent again without a package, so a
        // browser can take it.
        intent.setPackage("com.instagram.android");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /** This app's store listing: the store app first, else the web page. */
    public static void playStoreLink(Activity activity) {
        try {
            // The market scheme is handled by the store app; without one the call throws, and the
            // web listing for the same package name is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** A WhatsApp chat with that number. */
    public static void onClickWhatsApp(Activity activity, String number) {
        // The number is appended as given, without encoding, so callers pass it in the form the
        // link expects.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
    }

    public static void hideKeybaord(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view in the current window works.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
