package com.brivovia.photolib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvorix.instaeyes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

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

	/** Turned, the home screen's new activity is the one that later ads are built on. */
	@Test
	public void recreatedHomeBuildsLaterAdsOnItsNewActivity() {
		Activity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(turned, ReflectionHelpers.getField(FbInterstitialAds.getInstance(), "activity"));
		assertSame(turned, ReflectionHelpers.getField(AdmobInterstitialAds.getInstance(), "activity"));
	}
}
