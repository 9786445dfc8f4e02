package com.velsavex.corephoto;

import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;

/**
 * Shape editor: the photo inside a shape over a coloured or patterned background.
 */
public class PhotoShapeBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoShapeBaseHelper(this);
	}
}
