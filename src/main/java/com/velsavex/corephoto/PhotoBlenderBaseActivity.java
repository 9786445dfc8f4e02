package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.PhotoBlenderBaseHelper;

/**
 * Blender editor: two photos blended by one of the blender operations.
 */
public class PhotoBlenderBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoBlenderBaseHelper(this);
	}
}
