package com.brivovia.photolib;

import com.brivovia.photolib.helper.collage.CollageEditorBaseHelper;

/**
 * Edits one cell of a collage (effect and frame) and returns the result to the collage.
 */
public class CollageEditorBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new CollageEditorBaseHelper(this);
	}
}
