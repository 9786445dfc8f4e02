package com.brivovia.photolib;

import com.brivovia.photolib.helper.CameraBaseHelper;

/**
 * The core camera with this package's helper, which opens this package's gallery after a shot.
 */
public class CameraBaseActivity extends com.velsavex.corephoto.CameraBaseActivity {

	@Override
	protected void createHelper() {
		helper = new CameraBaseHelper(this);
	}
}
