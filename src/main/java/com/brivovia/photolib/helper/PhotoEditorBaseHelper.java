/*
 * Subclasses the core photo editor helper. goGallery hands the inherited outputFile to
 * GalleryActivity, marked as after-edit. onSurfaceCreated shows the busy layer and adds the input
 * files to the surface as overlays.
 */
package com.brivovia.photolib.helper;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.brivovia.photolib.GalleryActivity;

import java.io.File;

public class PhotoEditorBaseHelper extends com.velsavex.corephoto.helper.PhotoEditorBaseHelper {
    public PhotoEditorBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        intent.putExtra("INTENT_IS_AFTER_EDIT", true);
        activity.startActivity(intent);
    }

    @Override
    public void onSurfaceCreated() {
        showBusyLayer();
        // The flag stops a recreated surface from adding the same overlays twice.
        if (!isFilesPopulated) {
            surfaceView.addOverlays(inputFiles.toArray(new File[0]));
            isFilesPopulated = true;
        }
    }
}
