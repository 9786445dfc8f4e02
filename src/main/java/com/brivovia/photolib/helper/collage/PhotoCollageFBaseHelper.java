/*
 * Extends the core library's PhotoCollageFBaseHelper. After the inherited surface setup, it drops
 * the fifth menu and redraws the list. goGallery opens GalleryActivity on outputFile, marked as
 * after-edit.
 */
package com.brivovia.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.brivovia.photolib.GalleryActivity;

public class PhotoCollageFBaseHelper extends com.velsavex.corephoto.helper.collage.PhotoCollageFBaseHelper {
    public PhotoCollageFBaseHelper(EditorBaseActivityHolder activity) {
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
        // With five entries, index 4 is the last one. After the removal four remain, so repeated
        // calls leave the list alone.
        if (menus.size() == 5) {
            menus.remove(4);
            curOps = menus;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMenuList();
                }
            });
        }

    }
}
