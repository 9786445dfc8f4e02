/*
 * Subclasses the core collage camera helper so that goGallery opens this app's GalleryActivity
 * with the given file and an after-edit flag set to true.
 */
package com.brivovia.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.CameraBaseActivity;
import com.brivovia.photolib.GalleryActivity;

import java.io.File;

public class CameraCollageHelper extends com.velsavex.corephoto.helper.CameraCollageHelper {
    public CameraCollageHelper(CameraBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void goGallery(File f) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", f);
        intent.putExtra("INTENT_IS_AFTER_EDIT", true);
        activity.startActivity(intent);
    }
}
