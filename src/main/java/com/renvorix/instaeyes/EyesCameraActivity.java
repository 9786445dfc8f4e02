/*
 * Camera screen that reuses the library camera activity and only swaps in the eyes-specific helper
 * through createHelper.
 */
package com.renvorix.instaeyes;

import android.os.Bundle;

import com.renvorix.instaeyes.helper.EyesCameraHelper;
import com.brivovia.photolib.CameraBaseActivity;

public class EyesCameraActivity extends CameraBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createHelper() {
        helper = new EyesCameraHelper(this);
    }
}
