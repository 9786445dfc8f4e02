package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.PhotoBlenderBaseHelper;

/**
 * Blender editor: two photos blended by one of the blender operations.
 */
public class PhotoBlenderBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The blender takes its two photos only from the intent, so random replaces change.
		actionBarView.findViewById(R.id.action_change).setVisibility(View.GONE);
		actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
	}

	@Override
	protected void createHelper() {
		helper = new PhotoBlenderBaseHelper(this);
	}
}
