/*
 * Swaps in this package's tab adapter, sends curve layouts to this package's curve collage and
 * grids to its grid collage, and turns a finished free-collage pick into a new free collage
 * screen. Results with any other request code, or with a result other than OK, go on to the core
 * handling.
 */
package com.brivovia.photolib;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;

import com.brivovia.photolib.view.TabsPagerAdapter;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;

import java.io.File;

/**
 * The core templates with a free collage tab, whose picked photos (request 101) open the free
 * collage.
 */
public class TemplateActivity extends com.velsavex.corephoto.TemplateActivity {

	protected static final int FREE_COLLAGE_PICK_REQUEST = 101;

	@Override
	protected PagerAdapter createPagerAdapter() {
		return new TabsPagerAdapter(this, getSupportFragmentManager());
	}

	@Override
	public Class<?> getCollageActivity(ILayout layout) {
		return layout instanceof ICurve ? PhotoCollageSBaseActivity.class : PhotoCollageBaseActivity.class;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FREE_COLLAGE_PICK_REQUEST && resultCode == RESULT_OK) {
			String[] paths = data.getStringArrayExtra("INTENT_PATHS");
			// The files keep the order in which the picker returned the paths.
			File[] files = new File[paths.length];
			for (int i = 0; i < paths.length; i++) {
				files[i] = new File(paths[i]);
			}
			Intent intent = new Intent(this, PhotoCollageFBaseActivity.class);
			intent.putExtra("INTENT_FILES", files);
			// The free collage gets a new output file inside the root folder, which getRootFolder
			// creates if it is missing, named by a millisecond timestamp.
			intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
			startActivity(intent);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
