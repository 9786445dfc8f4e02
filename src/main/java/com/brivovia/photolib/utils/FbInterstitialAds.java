/*
 * Keeps one process-wide Facebook interstitial holder that loads and shows a full-screen ad,
 * falling back to the AdMob interstitial when an error is reported. init creates the instance once
 * and re-points it at the latest Activity. loadInterstitialAd must come before showInterstitialAd,
 * and destroyInterstitialAd releases the current ad. The instance is its own listener, and every
 * callback except onError only logs.
 */
package com.brivovia.photolib.utils;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brivovia.photolib.R;

public class FbInterstitialAds implements InterstitialAdListener {
    private static final String TAG = "FbInterstitialAds";
    private static FbInterstitialAds instance;
    private Activity activity;
    private InterstitialAd interstitialAd;

    private FbInterstitialAds(Activity activity) {
        this.activity = activity;
    }

    public static FbInterstitialAds init(Activity activity) {
        // Later calls return the same instance, which then builds its ads on their Activity.
        if (instance == null) {
            synchronized (FbInterstitialAds.class) {
                if (instance == null) {
                    instance = new FbInterstitialAds(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    public static FbInterstitialAds getInstance() {
        return instance;
    }

    public void loadInterstitialAd() {
        Log.d(TAG, "loadInterstitialAd");
        // Each call builds a new ad object in place of any earlier one, using a placement id from
        // a string resource.
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.in_fb_id));
        interstitialAd.setAdListener(this);
        // Load a new interstitial ad
        interstitialAd.loadAd();
    }

    /**
     * Returns true only when a loaded ad was shown, which lets the caller react when nothing
     * appears.
     */
    public boolean showInterstitialAd() {
        Log.d(TAG, "showInterstitialAd");
        // Show the ad if it's ready
        boolean isShown = false;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            isShown = true;
        }
        return isShown;
    }

    public void destroyInterstitialAd() {
        Log.d(TAG, "destroyInterstitialAd");
        //destroy
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(TAG, "onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d(TAG, "onInterstitialDismissed");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d(TAG, "onError");
        if (adError != null) {
            Log.d(TAG, " msg:" + adError.getErrorMessage());
        }
        // On an error, the AdMob holder is bound to the same Activity and asked to load its own
        // ad. It is not shown here.
        AdmobInterstitialAds.init(activity);
        AdmobInterstitialAds.getInstance().loadInterstitialAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked");
    }
}
