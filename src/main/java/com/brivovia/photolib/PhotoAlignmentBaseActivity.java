package com.brivovia.photolib;

import com.velsavex.corephoto.helper.AlignmentBaseHelper;

/**
 * Lines the photo up under the model, then hands it to the screen in INTENT_DEST_ACTIVITY.
 */
public class PhotoAlignmentBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new AlignmentBaseHelper(this);
	}
}
