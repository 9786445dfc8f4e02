// Stand-in for the Facebook Audience Network SDK: no network, every load ends in NO_FILL,
// so no ad ever carries a creative.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Null in this stub; after a load the SDK returns the ad's cover image.
     */
    public Image getAdCoverImage() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    /**
     * Registers nothing here, so the view never records clicks, unlike the SDK.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public static class Image {
        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    public static class Rating {
        public double getValue() {
            return 0;
        }

        public double getScale() {
            return 0;
        }
    }
}
