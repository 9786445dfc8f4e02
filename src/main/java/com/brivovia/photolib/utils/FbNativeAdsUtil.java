/*
 * Loads one Facebook native ad per instance. Once it loads, the ad_unit layout is inflated into a
 * container found by id and filled with the ad's cover image, title and call-to-action button. The
 * constructor starts the load at once. The SDK then calls onAdLoaded, which renders the ad, or
 * onError, which places an AdMob medium-rectangle banner in the same container. A click starts
 * loading a fresh native ad into the same view.
 */
package com.brivovia.photolib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.brivovia.photolib.R;

import java.util.ArrayList;
import java.util.List;

public class FbNativeAdsUtil implements AdListener {
    private static final String TAG = "FbNativeAdsUtil";

    private Activity activity;
    private int containerViewId;
    private NativeAd nativeAd;
    private View adView;

    /**
     * Same as calling the constructor, which starts the load before returning.
     */
    public static FbNativeAdsUtil addFbNativeAd(Activity activity, int containerViewId) {
        return new FbNativeAdsUtil(activity, containerViewId);
    }

    public FbNativeAdsUtil(Activity activity, int containerViewId) {
        this.activity = activity;
        this.containerViewId = containerViewId;

        createNative();
    }

    private void createNative() {
        Log.d(TAG, " createNative()");
        String adsId = activity.getString(R.string.native_fb_id);
        // With an empty id nothing is loaded, so no callback fires and the container stays as it
        // was.
        if (adsId != null && !"".equals(adsId)) {
            nativeAd = new NativeAd(activity, adsId);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d(TAG, "onError()");
        if (adError != null) {
            Log.d(TAG, " " + adError.getErrorMessage());
        }
        // The fallback banner goes into the same container id that the native layout would have
        // used.
        AdsUtil.addAdmobRectBanner(activity, containerViewId);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "onAdLoaded()");
        // Only the ad object currently held is rendered, and a callback for a replaced ad falls to
        // the else branch.
        if (nativeAd != null && nativeAd == ad) {
            // The layout is inflated only once. With a non-null root, inflate attaches ad_unit to
            // the container and returns the container, which later reloads refill in place.
            if (adView == null) {
                LayoutInflater inflater = (LayoutInflater)
                        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
                adView = inflater.inflate(R.layout.ad_unit, container);
            }
            inflateAd(nativeAd, adView, activity);
        } else {
            // Race condition, load() called again before last ad was displayed
            Log.d(TAG, "onAdLoaded()  Race condition, load() called again before last ad was displayed");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, " onAdClicked()");
        createNative();
    }

    /**
     * Populates a {@link View} object with data from a given {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        Log.d(TAG, " inflateAd()");
        // Create native UI using the ad metadata.
        ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.nativeAdImage);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int bannerWidth = adCoverImage.getWidth();
        int bannerHeight = adCoverImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Scales the cover to the full screen width while keeping its aspect ratio, then caps the
        // height at a third of the screen height. For example, a 1200x627 cover on a 1080x1920
        // screen gives 1080/1200*627 = 564.3, truncated to 564. That is below the cap of 640, so
        // the image view is 1080x564.
        int imageHeight = (int) ((double) screenWidth / bannerWidth * bannerHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, Math.min(imageHeight, screenHeight / 3));

        nativeAdImage.setLayoutParams(layoutParams);
        NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

        // Set the Text.
        TextView nativeTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        nativeTitle.setText(nativeAd.getAdTitle());
        Button cta = (Button) adView.findViewById(R.id.nativeAdCTA);
        cta.setText(nativeAd.getAdCallToAction());

        // Register the image and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(nativeAdImage);
        clickableViews.add(cta);
        // adView is registered as the ad's view, but only the image and the button respond to
        // clicks. A click reaches onAdClicked, which loads the next ad.
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }
}
