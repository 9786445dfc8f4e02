/*
 * Subclasses the core collage editor helper with a fixed two-entry menu, Effect then Frame, each
 * built from a label and a thumbnail asset path. When the surface is ready, it shows the busy
 * layer and adds the input files as overlays just once. goGallery opens GalleryActivity on
 * outputFile, marked as after-edit.
 */
package com.brivovia.photolib.helper.collage;

import android.content.Intent;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.brivovia.photolib.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollageEditorBaseHelper extends com.velsavex.corephoto.helper.collage.CollageEditorBaseHelper {
    public CollageEditorBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();
        Menu menuEffect = new Menu("Effect", "thumbs/menus/menu_effect.png", 1);
        menus.add(menuEffect);

        Menu menuFrame = new Menu("Frame", "thumbs/menus/menu_frame.png", 2);
        menus.add(menuFrame);
        return menus;
    }

    @Override
    public void onSurfaceCreated() {
        showBusyLayer();
        // isFilesPopulated is set after the first pass, so a second surface creation does not add
        // the overlays again.
        if (!isFilesPopulated) {
            surfaceView.addOverlays(inputFiles.toArray(new File[0]));
            isFilesPopulated = true;
        }
    }

    @Override
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        intent.putExtra("INTENT_IS_AFTER_EDIT", true);
        activity.startActivity(intent);
    }
}
