package com.brivovia.photolib;

import com.brivovia.photolib.helper.PhotoEditorBaseHelper;

/**
 * The core editor with this package's helper, which opens this package's gallery after saving.
 */
public class PhotoEditorBaseActivity extends com.velsavex.corephoto.PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoEditorBaseHelper(this);
	}
}
