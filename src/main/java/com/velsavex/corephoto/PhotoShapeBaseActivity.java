package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;

/**
 * Shape editor: the photo inside a shape over a coloured or patterned background.
 */
public class PhotoShapeBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Random picks a shape and a background.
		actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
	}

	@Override
	protected void createHelper() {
		helper = new PhotoShapeBaseHelper(this);
	}
}
