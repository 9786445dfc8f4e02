package com.velsavex.corephoto;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The camera's switches, written to the default SharedPreferences that CfManager reads.
 */
public class CameraSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
