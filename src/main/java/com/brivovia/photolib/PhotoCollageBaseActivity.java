package com.brivovia.photolib;

import com.brivovia.photolib.helper.collage.PhotoCollageBaseHelper;

/**
 * The core grid collage with this package's helper, whose cells use this package's camera and
 * editor and which opens this package's gallery after saving.
 */
public class PhotoCollageBaseActivity extends com.velsavex.corephoto.PhotoCollageBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoCollageBaseHelper(this);
	}
}
