/*
 * Keeps one process-wide AdMob interstitial holder that loads and shows a full-screen ad on the
 * current Activity. init creates the instance on first use and re-points it at the given Activity
 * on every call. getInstance returns that instance, or null before any init. loadInterstitialAd
 * must run before showInterstitialAd, which shows the ad only when the SDK reports it loaded and
 * otherwise does nothing.
 */
package com.brivovia.photolib.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivovia.photolib.R;

public class AdmobInterstitialAds extends AdListener {
    private static final String TAG = "AdmobInsterstitialAds";

    private static AdmobInterstitialAds instance;
    private Activity activity;

    private InterstitialAd mInterstitialAd;

    private AdmobInterstitialAds(Activity activity) {
        this.activity = activity;
    }

    // Double Lock
    public static AdmobInterstitialAds init(Activity activity) {
        // Later init calls return the same instance, which then builds its ads on their Activity.
        if (instance == null) {
            synchronized (AdmobInterstitialAds.class) {
                if (instance == null) {
                    instance = new AdmobInterstitialAds(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    public static AdmobInterstitialAds getInstance() {
        return instance;
    }

    public void loadInterstitialAd() {
        Log.d(TAG, "loadInterstitialAd");
        // Each call replaces the previous ad object, so an earlier unshown ad is dropped. The ad
        // unit id is read from a string resource.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.in_admob_id));
        mInterstitialAd.setAdListener(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showInterstitialAd() {
        Log.d(TAG, "showInterstitialAd");
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
