package com.brivovia.photolib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.brivovia.photolib.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * With no ad to give, the Facebook loads fail and the AdMob fallbacks take over.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFallbackTest {
	private Activity activity;
	private LinearLayout fbNativeAd;
	private LinearLayout adv2;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout content = new LinearLayout(activity);
		fbNativeAd = new LinearLayout(activity);
		fbNativeAd.setId(R.id.fb_native_ad);
		adv2 = new LinearLayout(activity);
		adv2.setId(R.id.adv2_ll);
		content.addView(fbNativeAd);
		content.addView(adv2);
		activity.setContentView(content);
	}

	@Test
	public void failedNativeAdFallsBackToRectangleInItsOwnContainer() {
		FbNativeAdsUtil.addFbNativeAd(activity, R.id.adv2_ll);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, adv2.getChildCount());
		assertTrue(adv2.getChildAt(0) instanceof AdView);
		assertEquals(0, fbNativeAd.getChildCount());
	}

	@Test
	public void failedFacebookInterstitialPreloadsAdmobOne() {
		FbInterstitialAds.init(activity).loadInterstitialAd();
		assertTrue(ShadowLog.getLogsForTag("AdmobInsterstitialAds").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("loadInterstitialAd", ShadowLog.getLogsForTag("AdmobInsterstitialAds").get(0).msg);
	}
}
