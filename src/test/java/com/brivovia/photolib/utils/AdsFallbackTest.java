package com.brivovia.photolib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * With no ad to give, the Facebook interstitial fails and the AdMob one takes over.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFallbackTest {

	@Test
	public void failedFacebookInterstitialPreloadsAdmobOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FbInterstitialAds.init(activity).loadInterstitialAd();
		assertTrue(ShadowLog.getLogsForTag("AdmobInsterstitialAds").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("loadInterstitialAd", ShadowLog.getLogsForTag("AdmobInsterstitialAds").get(0).msg);
	}
}
