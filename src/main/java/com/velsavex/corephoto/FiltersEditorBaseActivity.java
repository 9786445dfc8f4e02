/*
 * Filter editor screen: a photo editor driven by FiltersEditorHelper, with the action bar's change
 * action swapped for a random action.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.FiltersEditorHelper;

public class FiltersEditorBaseActivity extends PhotoEditorBaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionBarView.findViewById(R.id.action_change).setVisibility(View.GONE);
		actionBarView.findViewById(R.id.action_random).setVisibility(View.VISIBLE);
	}
	
	@Override
    protected void createHelper() {
    	helper = new FiltersEditorHelper(this);
    }
	
}
