package com.brivovia.photolib;

import com.brivovia.photolib.helper.collage.PhotoCollageSBaseHelper;

/**
 * The core curve collage with this package's helper, whose parts use this package's camera and
 * editor and which opens this package's gallery after saving.
 */
public class PhotoCollageSBaseActivity extends com.velsavex.corephoto.PhotoCollageSBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoCollageSBaseHelper(this);
	}
}
