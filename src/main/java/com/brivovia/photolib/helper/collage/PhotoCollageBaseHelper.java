/*
 * Subclasses the core photo collage helper. After the inherited surface setup, it trims the menu
 * list and redraws it. goGallery opens GalleryActivity with outputFile when editing is done, and
 * the part-photo helper is built with this app's camera and collage editor activities as targets.
 */
package com.brivovia.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartPhotoHelper;
import com.brivovia.photolib.CameraBaseActivity;
import com.brivovia.photolib.CollageEditorBaseActivity;
import com.brivovia.photolib.GalleryActivity;
import com.brivovia.photolib.PhotoCollageBaseActivity;

public class PhotoCollageBaseHelper extends com.velsavex.corephoto.helper.collage.PhotoCollageBaseHelper {
    public PhotoCollageBaseHelper(EditorBaseActivityHolder activity) {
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
        super.onSurfaceCreated();

        // Runs only when exactly four menus exist. Removing index 2, the third entry, leaves
        // three, so a later call skips this branch and nothing is removed twice.
        if (menus.size() == 4) {
            menus.remove(2);
            curOps = menus;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMenuList();
                }
            });
        }
    }

    @Override
    protected void createPartPhotoHelper() {
        // The cast requires the holder to be a PhotoCollageBaseActivity and throws
        // ClassCastException otherwise.
        partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }
}
