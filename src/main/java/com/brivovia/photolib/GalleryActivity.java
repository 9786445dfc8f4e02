/*
 * Extends the library gallery with a banner, a native ad mixed into the photo grid, and a camera
 * shortcut. initAdv adds the banner and starts loading a native ad whose listener is this
 * activity. When that ad loads, onAdLoaded hands it to ListViewAdapter, which splices it into the
 * shared filesWithAd list so the grid shows it among the photo files. When the gallery is empty,
 * onResume shows a separate native ad row instead. The banner follows the activity lifecycle
 * through resume, pause and destroy, and the loaded native ad is destroyed with the activity.
 */
package com.brivovia.photolib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.support.AppUtils;
import com.brivovia.photolib.utils.AdsUtil;
import com.brivovia.photolib.utils.FbNativeAdsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class GalleryActivity extends com.velsavex.corephoto.GalleryActivity implements AdListener{
	/**
	 * Native ad requested in initAdv for insertion into the grid; stays null when no ad id is
	 * configured.
	 */
	private NativeAd listNativeAd;
	/**
	 * Banner returned by AdsUtil; the null checks in the lifecycle methods cover the case where
	 * initAdv has not set it.
	 */
	private AdView adView;
	private String TAG = "GalleryActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This gallery serves the camera button in onBtnClick.
		findViewById(R.id.btn_gallery_camera).setVisibility(View.VISIBLE);
	}
	/**
	 * Opens the single photo viewer, passing the grid position and whether the call follows an
	 * edit as extras.
	 */
	@Override
	protected void goPhotoActivity(int position, boolean isAfterEdit) {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("INTENT_POSITION", position);
		intent.putExtra("INTENT_IS_AFTER_EDIT", isAfterEdit);
		startActivity(intent);

	}

	@Override
	protected void initAdv() {
		adView = AdsUtil.addAdmobBanner(this, R.id.adv_ll);
		String nativeAdsId = getString(R.string.native_fb_id);
		// An empty ad id string skips the grid ad entirely, so onAdLoaded is never reached.
		if(nativeAdsId != null && !"".equals(nativeAdsId)){
			listNativeAd = new NativeAd(this, nativeAdsId);
			listNativeAd.setAdListener(this);
			listNativeAd.loadAd();
		}
	}

	/**
	 * Launches the camera activity by name: the class name comes from a string resource appended
	 * to this app's package, so package a.b and resource CameraActivity give a.b.CameraActivity.
	 */
	public void onBtnClick(View view){
		int vid=view.getId();
		if(vid==R.id.btn_gallery_camera){
			PackageInfo pkInfo = AppUtils.getPackageInfo(this);

			String pkName = pkInfo.packageName;
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pkName, pkName+"."+getString(R.string.camera_class)));
			startActivity(intent);

			// The gallery closes once the camera starts, so it is not left behind it on the back
			// stack.
			finish();

		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//do not display any menu
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// With no files, row1 is shown with a standalone native ad, added once. Otherwise row1 is
		// hidden.
		if(filesWithAd == null || filesWithAd.size() == 0){
			findViewById(R.id.row1_ll).setVisibility(View.VISIBLE);
			// The child count check stops a second ad from being added on each resume.
			if(((ViewGroup)findViewById(R.id.adv2_ll)).getChildCount() == 0)
				FbNativeAdsUtil.addFbNativeAd(GalleryActivity.this, R.id.adv2_ll);

		}else{
			findViewById(R.id.row1_ll).setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		// The banner is paused before the base class pauses, mirroring onResume, where it resumes
		// after.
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
		if (listNativeAd != null) {
			listNativeAd.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onError(Ad ad, AdError adError) {
		Log.d(TAG, "onError()");
		if (adError != null) {
			Log.d(TAG, " " + adError.getErrorMessage());
		}
	}
	@Override
	public void onAdLoaded(Ad ad) {
		// The cast holds only while gridAdapter is a ListViewAdapter, as getBaseAdapter creates.
		Log.d(TAG, "onAdLoaded()");
		((ListViewAdapter)gridAdapter).addNativeAd((NativeAd)ad);
	}
	@Override
	public void onAdClicked(Ad ad) {
		Log.d(TAG, " onAdClicked()");

	}
	@Override
	protected BaseAdapter getBaseAdapter() {
		return new ListViewAdapter();
	}

	/**
	 * Renders filesWithAd, whose entries are File objects or a NativeAd, and picks a layout for
	 * each entry by its runtime type.
	 */
	class ListViewAdapter extends BaseAdapter{
		/**
		 * The ad currently placed in the list, set by addNativeAd.
		 */
		private NativeAd ad;
		@Override
		public int getCount() {
			// The count includes the inserted ad entry.
			return filesWithAd == null ? 0 : filesWithAd.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			Object object = filesWithAd.get(position);
			if(object instanceof NativeAd){
				if(ad == null) return v;
				// Rows use two layouts, so a recycled view is reused only when its tag names the
				// same kind; otherwise a new one is inflated.
				if(convertView != null && convertView.getTag() != null && convertView.getTag().equals("item-ads"))
					v = convertView;
				else {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.item_photo_ads, null);
				}
				v.setTag("item-ads");

				ImageView nativeAdImage = (ImageView) v.findViewById(R.id.photo_iv);

				RatingBar nativeAdStarRating = (RatingBar) v.findViewById(R.id.nativeAdStarRating);
				TextView nativeAdSocialContext = (TextView) v.findViewById(R.id.nativeAdSocialContext);
				TextView nativeAdTitle = (TextView) v.findViewById(R.id.nativeAdTitle);
				Button nativeAdCTABtn = (Button) v.findViewById(R.id.nativeAdCTA);

				NativeAd.Image adCoverImage = ad.getAdCoverImage();
				int bannerWidth = adCoverImage.getWidth();
				int bannerHeight = adCoverImage.getHeight();
				int displayWidth = AppUtils.dipToPX(GalleryActivity.this, 150);
				// Width is 150dp. Height keeps the cover's aspect ratio but is capped at a third
				// of the width: at a 300 px width and a 1200x627 cover, 300/1200*627 = 156.75
				// truncates to 156, and the cap of 100 wins.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth, Math.min((int)((double)displayWidth / bannerWidth * bannerHeight), displayWidth / 3));
				nativeAdImage.setLayoutParams(layoutParams);
				// Downloading and setting the ad cover image.
				NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

				// Setting the Rating
				NativeAd.Rating rating = ad.getAdStarRating();

				Log.d(TAG, "title:"+ad.getAdTitle());
				// Setting the Text

				nativeAdTitle.setText(ad.getAdTitle());
				nativeAdCTABtn.setText(ad.getAdCallToAction());
				// With a rating, stars replace the body text, and the rating scale sets the number
				// of stars.
				if (rating != null) {
					nativeAdSocialContext.setVisibility(View.GONE);
					nativeAdStarRating.setVisibility(View.VISIBLE);
					nativeAdStarRating.setNumStars((int)rating.getScale());
					nativeAdStarRating.setRating((float)rating.getValue());
				} else {
					nativeAdSocialContext.setVisibility(View.VISIBLE);
					nativeAdStarRating.setVisibility(View.GONE);
					nativeAdSocialContext.setText(ad.getAdBody());
				}

				// Registering the row lets the ad SDK handle clicks on it.
				ad.registerViewForInteraction(v);
			}else{
				if(convertView != null && convertView.getTag() != null && convertView.getTag().equals("item-photo"))
					v = convertView;
				else {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.item_photo, null);
				}
				v.setTag("item-photo");

				File file=(File)filesWithAd.get(position);

				ImageView iv=(ImageView)v.findViewById(R.id.photo_iv);

				// Photo thumbnails load from a file URI using the inherited display options.
				ImageLoader.getInstance().displayImage("file://"+file.getAbsolutePath(), iv, options);


			}
			return v;
		}
		public ListViewAdapter() {
			super();
		}

		/**
		 * Puts the ad after the first photo, or at index 3 when more than two entries exist: 2
		 * files give index 1 and 5 files give index 3. An empty list is left alone, since onResume
		 * shows its own ad row then. Any previous ad is unregistered from its views first.
		 */
		public synchronized void addNativeAd(NativeAd ad){
			if(ad == null || filesWithAd.size() == 0) return;

			if(this.ad != null){
				this.ad.unregisterView();
				this.ad = null;
			}
			this.ad = ad;
			int adIndex = 1; //default index of ads

			if(filesWithAd.size() > 2)
				adIndex = 3;
			filesWithAd.add(adIndex, ad);
			// Redraws the grid so the inserted ad row appears.
			notifyDataSetChanged();
		}
	}

}
