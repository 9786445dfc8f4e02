/*
 * Specializes the library home screen to launch this package's own activities and to show a
 * banner, a native ad and an interstitial. The banner follows the activity lifecycle, and the
 * interstitial singleton is released when the activity is destroyed.
 */
package com.brivovia.photolib;

import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.brivovia.photolib.utils.AdsUtil;
import com.brivovia.photolib.utils.FbInterstitialAds;
import com.brivovia.photolib.utils.FbNativeAdsUtil;

public class HomeBaseActivity extends com.velsavex.corephoto.HomeBaseActivity{
	private AdView adView;

	@Override
	protected void initAdv() {
		adView = AdsUtil.addAdmobBanner(this, R.id.adv_ll);

		FbNativeAdsUtil.addFbNativeAd(this, R.id.fb_native_ad);
		// init is called before getInstance is used, both here and in onDestroy.
		FbInterstitialAds.init(this);
		FbInterstitialAds.getInstance().loadInterstitialAd();
	}

	/**
	 * The empty override keeps the base class's promoApps code from running.
	 */
	@Override
	protected void promoApps(){
		//do nothing
	}

	@Override
	protected void goLocalGallery() {
		Intent intent=new Intent(this, GalleryActivity.class);
		startActivity(intent);
	}

	@Override
	protected void goCollageEditor(String[] filePaths, Class<?> collageActivity) {
		// The class argument is ignored and replaced by this package's collage activity, as
		// pickMultiplePhotos does with its picker.
		super.goCollageEditor(filePaths, PhotoCollageBaseActivity.class);
	}

	@Override
	protected void goTemplates() {
		Intent i=new Intent(HomeBaseActivity.this,TemplateActivity.class);
		startActivity(i);
	}

	@Override
	protected void goCamera() {
		Intent intent = new Intent(this, CameraBaseActivity.class);
		// Started for a result with CAMERA_PIC_REQUEST, so the captured photo comes back to this
		// activity.
		startActivityForResult(intent, CAMERA_PIC_REQUEST);
	}

	@Override
	protected void pickMultiplePhotos(int requestResult, Class<?> multiPhotoPickerActivity) {
		super.pickMultiplePhotos(requestResult, MultiPhotoPickerActivity.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Destroy an AdView.
		if (adView != null) {
			adView.destroy();
		}
		// Releases the interstitial held by the singleton that initAdv set up.
		FbInterstitialAds.getInstance().destroyInterstitialAd();
		super.onDestroy();
	}

}
