/*
 * Collage camera screen that reuses the base camera activity with a CameraCollageSHelper and
 * without the timer, flash and resolution controls.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.helper.CameraCollageSHelper;

public class CameraCollageSActivity extends CameraBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
		findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
		findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
		// Its layouts are on R1, which the shared preview layout hides.
		findViewById(R.id.camera_r1_btn).setVisibility(View.VISIBLE);
	}
	
	@Override
    protected void createHelper() {
		helper = new CameraCollageSHelper(this);
    }
	
	/**
	 * Left empty so that the base logic, which runs on resume after onCreate, cannot make the
	 * hidden flash button visible again.
	 */
	@Override
    public void updateCameraBtns() {
    }
	
}
