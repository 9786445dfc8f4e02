/*
 * Handles taps on the cells of a grid collage: choosing a cell shows a menu that depends on
 * whether the cell already has an image. The commands swap two cells, open the gallery or a camera
 * activity, send the photo to an editor activity, or set the cell's background colour. Swapping
 * takes two taps: the swap command sets a flag, and the next tap on another cell exchanges the two
 * indices. Results of the started activities return to PhotoCollageBaseActivity under its request
 * codes.
 */
package com.velsavex.corephoto.helper.part;

import android.content.Intent;
import android.provider.MediaStore;

import com.velsavex.corephoto.PhotoCollageBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartOverlay;

import java.io.File;

public class PartPhotoHelper extends PartHelper {

    private static final int OP_TYPE_SWAP = 201;
    private static final int OP_TYPE_ADD = 202;
    private static final int OP_TYPE_CHANGE = 203;
    private static final int OP_TYPE_EDIT = 204;
    private static final int OP_TYPE_CAMERA = 205;
    private static final int OP_TYPE_BG_COLOR = 206;


    /**
     * Set by the swap command; while it is true, the next tap on a different cell swaps cells
     * rather than selecting one.
     */
    private boolean isSwap;
    /**
     * Index of the selected cell, used as the swap source and to name the edited photo's output
     * file.
     */
    private int curIndex;
    private Class<?> cameraActivity;
    private Class<?> editorActivity;

    public PartPhotoHelper(PhotoCollageBaseActivity activity, EditorBaseGLSV surfaceView, Class<?> cameraActivity, Class<?> editorActivity) {
        super(activity, surfaceView);

        this.cameraActivity = cameraActivity;
        this.editorActivity = editorActivity;
        textSize = 20;
        paddingSize = 10;
    }

    @Override
    public void showMenu(Overlay openGLOverlay) {
        ((PhotoCollageBaseActivity) activity).dismissViewModal();
        // Tapping the selected cell again does nothing, so swap mode ends only on a tap on a
        // different cell or on onLeave.
        if (selectedOverlay != openGLOverlay) {

            int newIndex = ((PartOverlay) openGLOverlay).getCurIndex();

            if (isSwap) {
                // selectedOverlay still points at the first cell after the swap; only the flag is
                // reset.
                surfaceView.swapOverlays(curIndex, newIndex);
                surfaceView.requestRender();
                dismissViewModal();
                isSwap = false;
            } else {
                curIndex = newIndex;
                selectedOverlay = openGLOverlay;
                // The list is rebuilt for each selection, which is why it must be the mutable list
                // from loadMenus.
                menus.clear();

                // Filled cells offer colour, change, swap and edit; empty cells offer colour,
                // gallery and camera.
                if (((PartOverlay) selectedOverlay).imageAttached()) {
                    menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/text_color.png", OP_TYPE_BG_COLOR));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png", OP_TYPE_CHANGE));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", OP_TYPE_SWAP));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", OP_TYPE_EDIT));
                } else {

                    menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/text_color.png", OP_TYPE_BG_COLOR));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", OP_TYPE_ADD));
                    menus.add(new Menu(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png", OP_TYPE_CAMERA));

                }

                curOps = menus;
                showMenuList();
            }
        }
    }


    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_SWAP:
                isSwap = true;
                // This only arms swap mode and shows a prompt; the swap itself happens in showMenu
                // on the next cell tap.
                showText(activity.getString(R.string.str_select_to_swap));
                break;
            case OP_TYPE_EDIT:
                editPhoto();
                break;
            case OP_TYPE_CHANGE:
            // Replacing a photo and adding one both use the same gallery pick.
            case OP_TYPE_ADD:
                pickPhoto();
                break;
            case OP_TYPE_CAMERA:
                goCamera();
                break;
            case OP_TYPE_BG_COLOR:
                int bgColor = ((PartOverlay) selectedOverlay).getBgColor();
                super.showColorPickDialog(bgColor);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onColorChanged(int color) {
        ((PartOverlay) selectedOverlay).setBgColor(color);
        surfaceView.requestRender();
    }

    protected void goCamera() {
        Intent intent = new Intent(activity, cameraActivity);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The request codes tell the activity which start a result belongs to.
        activity.startActivityForResult(intent, PhotoCollageBaseActivity.CAMERA_PIC_REQUEST);
    }

    protected void editPhoto() {
        Intent intent = new Intent(activity, editorActivity);
        File inputFile = new File(selectedOverlay.getImagePath());
        intent.putExtra("INTENT_FILES", new File[]{inputFile});
        File cacheDir = activity.getExternalCacheDir();
        // The file is named after the cell index, so cell 2 is edited into 2.jpg in the external
        // cache directory.
        File outputFile = new File(cacheDir, curIndex + ".jpg");
        intent.putExtra("INTENT_FILE", outputFile);
        // INTENT_FILES is passed as an array even though only one file is sent.
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        activity.startActivityForResult(intent, PhotoCollageBaseActivity.PHOTO_EDIT_REQUEST);
    }

    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick among apps that answer ACTION_GET_CONTENT for any image
        // type.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), PhotoCollageBaseActivity.GALLERY_PIC_REQUEST);
    }

    @Override
    public boolean onLeave() {
        // Swap mode is cleared before the base class closes panels, so leaving never carries a
        // pending swap into the next selection.
        isSwap = false;
        return super.onLeave();
    }
}
