/*
 * Adds an AdMob banner to a ViewGroup that is looked up by id on the Activity. The banner is
 * either smart-size or medium-rectangle, and each kind uses its own ad unit id resource. Each
 * method creates the AdView, attaches it to the container, then starts a default ad request.
 */
package com.brivovia.photolib.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivovia.photolib.R;

public class AdsUtil {
    public static AdView addAdmobBanner(Activity activity, int adsLl) {
        AdView adView = null;
        ViewGroup layout = (ViewGroup) activity.findViewById(adsLl);

        // If the id matches no view, nothing is added and null is returned, so callers must check
        // the result.
        if (layout != null) {
            adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(R.string.banner_admob_id));
            adView.setAdSize(AdSize.SMART_BANNER);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return adView;
    }

    public static AdView addAdmobRectBanner(Activity activity, int adsLl) {
        AdView adView = null;
        ViewGroup layout = (ViewGroup) activity.findViewById(adsLl);

        if (layout != null) {
            adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(R.string.native_admob_id));
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return adView;
    }
}
