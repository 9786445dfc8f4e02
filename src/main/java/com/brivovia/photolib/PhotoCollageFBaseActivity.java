package com.brivovia.photolib;

import com.brivovia.photolib.helper.collage.PhotoCollageFBaseHelper;

/**
 * The free collage: photos placed freely on a background, each moved, turned, sized and layered.
 */
public class PhotoCollageFBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoCollageFBaseHelper(this);
	}
}
