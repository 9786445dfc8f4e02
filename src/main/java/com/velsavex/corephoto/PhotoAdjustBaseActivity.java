/*
 * Adjust-mode editor: hides the random and change buttons, shows reset, routes reset to
 * PhotoAdjustBaseHelper.resetParams, and passes every other click to the base editor.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.PhotoAdjustBaseHelper;

public class PhotoAdjustBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//change views in action bar
		actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
		actionBarView.findViewById(R.id.action_change).setVisibility(View.GONE);
		actionBarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.action_reset) {
			((PhotoAdjustBaseHelper)helper).resetParams();
		} else
			super.onClick(v);
	}
	
	@Override
	protected void createHelper()
	{
		// The base onCreate calls this override, so the cast in onClick finds an adjust helper.
		helper = new PhotoAdjustBaseHelper(this);
	}

}
