package com.brivovia.photolib;

import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.brivovia.photolib.utils.AdsUtil;
import com.velsavex.corephoto.PhotoAdjustBaseActivity;
import com.velsavex.corephoto.PhotoShapeBaseActivity;

import java.io.File;

/**
 * The core photo viewer with an AdMob banner. The edit buttons open an editor on the shown photo,
 * which saves over it and returns with request code 1, so the page and the gallery are reloaded.
 */
public class PhotoActivity extends com.velsavex.corephoto.PhotoActivity {
	private AdView adView;

	@Override
	protected void initAdv() {
		adView = AdsUtil.addAdmobBanner(this, R.id.adv_ll);
	}

	@Override
	protected void editPhoto() {
		goEditor(PhotoEditorBaseActivity.class);
	}

	@Override
	protected void shapeEditPhoto() {
		goEditor(PhotoShapeBaseActivity.class);
	}

	@Override
	protected void adjustPhoto() {
		goEditor(PhotoAdjustBaseActivity.class);
	}

	private void goEditor(Class<?> editorActivity) {
		Intent intent = new Intent(this, editorActivity);
		intent.putExtra("INTENT_FILES", new File[] { file });
		intent.putExtra("INTENT_FILE", file);
		intent.putExtra("INTENT_DONE_TO_FINISH", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
