/*
 * Builds and handles the menu for a single collage cell. Tapping a cell through showMenu selects
 * it and offers background color, plus change, swap and edit for a filled cell, or gallery and
 * camera for an empty one. Photo actions leave through startActivityForResult with request codes
 * from PhotoCollageSBaseActivity, while color changes go straight to the selected PartSOverlay.
 * Swapping is a two-tap flow: the swap item sets isSwap, and the next tap on a different cell
 * swaps it with the remembered curIndex instead of opening a menu. onLeave clears that pending
 * state.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.provider.MediaStore;

import com.velsavex.corephoto.PhotoCollageSBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;

import java.io.File;

public class PartSPhotoHelper extends PartHelper {

    /**
     * Command codes stored in the menu items built by showMenu and matched in onMenuClick.
     */
    private static final int OP_TYPE_SWAP = 201;
    private static final int OP_TYPE_ADD = 202;
    private static final int OP_TYPE_CHANGE = 203;
    private static final int OP_TYPE_EDIT = 204;
    private static final int OP_TYPE_CAMERA = 205;
    private static final int OP_TYPE_BG_COLOR = 206;
    /**
     * Set by the swap item and consumed by the next showMenu call on a different cell; it is
     * cleared there after the swap, or by onLeave.
     */
    private boolean isSwap;

    /**
     * Index of the selected cell as reported by PartSOverlay.getCurIndex; it is the first cell of
     * a swap and names the edit output file.
     */
    private int curIndex;

    /**
     * Activity classes supplied by the caller and used as the explicit targets of the camera and
     * edit intents.
     */
    private Class<?> cameraActivity;
    private Class<?> editorActivity;

    public PartSPhotoHelper(PhotoCollageSBaseActivity activity, EditorBaseGLSV surfaceView,
                            Class<?> cameraActivity, Class<?> editorActivity) {
        super(activity, surfaceView);
        this.cameraActivity = cameraActivity;
        this.editorActivity = editorActivity;
        // textSize and paddingSize are inherited fields, set here to 20 and 10 for this helper.
        textSize = 20;
        paddingSize = 10;
    }

    @Override
    public void showMenu(Overlay openGLOverlay) {
        ((PhotoCollageSBaseActivity) activity).dismissViewModal();
        // Tapping the cell that is already selected does nothing, so a swap needs a second,
        // different cell.
        if (selectedOverlay != openGLOverlay) {
            int newIndex = ((PartSOverlay) openGLOverlay).getCurIndex();
            if (isSwap) {
                // Example: with cell 1 selected and swap chosen, tapping cell 3 swaps overlays 1
                // and 3, while selectedOverlay and curIndex are left as they were.
                surfaceView.swapOverlays(curIndex, newIndex);
                surfaceView.requestRender();
                dismissViewModal();
                isSwap = false;
            } else {
                curIndex = newIndex;
                selectedOverlay = openGLOverlay;
                // The menu list is rebuilt on every new selection because its items depend on
                // whether the cell already holds an image.
                menus.clear();

                // A filled cell gets color, change, swap and edit, and an empty one gets color,
                // gallery and camera, so positions differ between the two and onMenuClick
                // dispatches by command, not position.
                if (((PartSOverlay) selectedOverlay).imageAttached()) {
                    Menu menu = new Menu(activity.getString(R.string.editor_collage_bgcolor),
                            "thumbs/menus/text_color.png",
                            OP_TYPE_BG_COLOR);
                    menus.add(menu);

                    menu = new Menu(activity.getString(R.string.editor_collage_change),
                            "thumbs/menus/part_gallery.png",
                            OP_TYPE_CHANGE);
                    menus.add(menu);

                    menu = new Menu(activity.getString(R.string.editor_collage_swap),
                            "thumbs/menus/menu_swap.png",
                            OP_TYPE_SWAP);
                    menus.add(menu);

                    menu = new Menu(activity.getString(R.string.editor_collage_edit),
                            "thumbs/menus/menu_edit.png",
                            OP_TYPE_EDIT);
                    menus.add(menu);
                } else {
                    Menu menu = new Menu(activity.getString(R.string.editor_collage_bgcolor),
                            "thumbs/menus/text_color.png",
                            OP_TYPE_BG_COLOR);
                    menus.add(menu);

                    menu = new Menu(activity.getString(R.string.editor_collage_gallery),
                            "thumbs/menus/part_gallery.png",
                            OP_TYPE_ADD);
                    menus.add(menu);

                    menu = new Menu(activity.getString(R.string.editor_collage_camera),
                            "thumbs/menus/part_camera.png",
                            OP_TYPE_CAMERA);
                    menus.add(menu);
                }

                // curOps is pointed at the rebuilt list before showMenuList is called.
                curOps = menus;
                showMenuList();
            }
        }
    }

    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            // Add and change both open the same picker with the same request code, so the returned
            // result is not told apart by its code.
            case OP_TYPE_ADD:
                pickPhoto();
                break;
            case OP_TYPE_CAMERA:
                goCamera();
                break;
            case OP_TYPE_CHANGE:
                pickPhoto();
                break;
            case OP_TYPE_EDIT:
                editPhoto();
                break;

            case OP_TYPE_BG_COLOR:
                AnimatorListenerAdapter bgColorAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The picker opens on the selected cell's own background color, read after
                        // the panel has closed.
                        int bgColor = ((PartSOverlay) selectedOverlay).getBgColor();
                        showColorPickDialog(bgColor);
                    }
                };
                dismissViewModal(bgColorAdapter);
                break;

            case OP_TYPE_SWAP:
                // Arms the swap before the hint is shown; the swap itself happens in showMenu on
                // the next tap.
                isSwap = true;

                AnimatorListenerAdapter swapAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showText(activity.getString(R.string.str_select_to_swap));
                    }
                };
                dismissViewModal(swapAdapter);
                break;
        }
    }

    @Override
    protected void onColorChanged(int color) {
        ((PartSOverlay) selectedOverlay).setBgColor(color);
        surfaceView.requestRender();
    }

    protected void goCamera() {
        Intent intent = new Intent(activity, cameraActivity);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The request codes tell the activity which action a returned result
        // belongs to.
        activity.startActivityForResult(intent, PhotoCollageSBaseActivity.CAMERA_PIC_REQUEST);
    }

    protected void editPhoto() {
        Intent intent = new Intent(activity, editorActivity);
        // The selected cell's image is passed as a one-element file array, and the output path is
        // named after curIndex in the external cache dir: cell 2 writes 2.jpg.
        File srcFile = new File(selectedOverlay.getImagePath());
        intent.putExtra("INTENT_FILES", new File[]{srcFile});
        File path = activity.getExternalCacheDir();
        File dstFile = new File(path, curIndex + ".jpg");
        intent.putExtra("INTENT_FILE", dstFile);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        activity.startActivityForResult(intent, PhotoCollageSBaseActivity.PHOTO_EDIT_REQUEST);
    }

    private void pickPhoto() {
        // An implicit ACTION_GET_CONTENT for any image type, wrapped in a chooser titled Select
        // Photo.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), PhotoCollageSBaseActivity.GALLERY_PIC_REQUEST);
    }

    @Override
    public boolean onLeave() {
        // Clears a pending swap, so leaving the helper midway does not turn the next cell tap into
        // a swap.
        isSwap = false;
        return super.onLeave();
    }
}
