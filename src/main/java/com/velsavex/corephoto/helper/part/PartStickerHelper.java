/*
 * Manages the sticker part of the editor. With no sticker selected, `showMenu` offers three
 * sticker categories. Picking a category opens a grid of stickers built from the asset folders in
 * the constructor, and picking a sticker adds it to the surface. With a sticker selected, the menu
 * offers remove, rotate and resize actions instead. Each of these mutates the selected overlay and
 * then asks the surface to redraw.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.sticker.Sticker;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;

import java.util.ArrayList;
import java.util.List;

public class PartStickerHelper extends PartHelper {
    /**
     * Command codes for the three category menu entries; `onMenuClick` switches on them to choose
     * which sticker list fills the grid.
     */
    private static final int OP_TYPE_SK_BLUE = 301;
    private static final int OP_TYPE_SK_VIOLET = 302;
    private static final int OP_TYPE_SK_YELLOW = 303;

    /**
     * Command codes for the actions on a selected sticker; they are kept apart from the category
     * codes so one switch can serve both menus.
     */
    private static final int OP_TYPE_REMOVE = 401;
    private static final int OP_TYPE_BG_COLOR = 402;
    private static final int OP_TYPE_SIZE = 403;

    private static final int OP_TYPE_LEFT_ROTATE = 405;
    private static final int OP_TYPE_RIGHT_ROTATE = 404;


    /**
     * Sticker operations for each category, filled in the constructor and swapped into `curOps`
     * when a category is opened.
     */
    private List<IOperation> blueOps;
    private List<IOperation> violetOps;
    private List<IOperation> yellowOps;

    public PartStickerHelper(EditorBaseActivityHolder _activity, EditorBaseGLSV surfaceView) {
        super(_activity, surfaceView);

        // Only the number of entries in each asset folder is used, not their names: the stickers
        // are numbered 1 to n in that folder. For example, five files give indices 1 through 5.
        try {
            final String THUMB_PATH = "thumbs/stickers/";
            String[] names = _activity.getAssets().list(THUMB_PATH + "blue_emotion");
            blueOps = new ArrayList<IOperation>();
            for (int i = 1; i <= names.length; i++) {
                blueOps.add(new Sticker("blue_emotion/", i));
            }

            names = _activity.getAssets().list(THUMB_PATH + "love");
            violetOps = new ArrayList<IOperation>();
            for (int i = 1; i <= names.length; i++) {
                violetOps.add(new Sticker("love/", i));
            }

            names = _activity.getAssets().list(THUMB_PATH + "emotion");
            yellowOps = new ArrayList<IOperation>();
            for (int i = 1; i <= names.length; i++) {
                yellowOps.add(new Sticker("emotion/", i));
            }

        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void showMenu(Overlay ov) {
        // The selection is stored first so that the later action handlers know which overlay to
        // act on.
        selectedOverlay = ov;
        if (ov != null) {
            // The current menu list is cleared in place and refilled with the overlay actions.
            // With no overlay, a fresh category list replaces it instead.
            menus.clear();
            menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", OP_TYPE_REMOVE));
            menus.add(new Menu(activity.getString(R.string.editor_action_rleft), "thumbs/menus/menu_rotate_left.png", OP_TYPE_LEFT_ROTATE));
            menus.add(new Menu(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png", OP_TYPE_RIGHT_ROTATE));
            menus.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_reso.png", OP_TYPE_SIZE));
        } else {
            menus = loadMenus();
        }
        // The menu doubles as the current operation list, so the list view shows whichever of the
        // two menus was just built.
        curOps = menus;
        showMenuList();
    }

    @Override
    protected void onMenuClick(int index) {
        IMenu menu = (IMenu) menus.get(index);
        // The open panel is dismissed for every command. The category cases then dismiss again
        // with a listener, so the grid appears only after the closing animation ends.
        dismissViewModal();

        switch (menu.getCmd()) {
            case OP_TYPE_SK_BLUE:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        curOps = blueOps;
                        showOperationGrid(PartStickerHelper.OP_TYPE_SK_BLUE);
                    }

                };
                dismissViewModal(aniAdapter1);
                break;

            case OP_TYPE_SK_VIOLET:
                aniAdapter1 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        curOps = violetOps;
                        showOperationGrid(PartStickerHelper.OP_TYPE_SK_VIOLET);
                    }

                };
                dismissViewModal(aniAdapter1);
                break;

            case OP_TYPE_SK_YELLOW:
                aniAdapter1 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        curOps = yellowOps;
                        showOperationGrid(PartStickerHelper.OP_TYPE_SK_YELLOW);
                    }

                };
                dismissViewModal(aniAdapter1);
                break;


            case OP_TYPE_LEFT_ROTATE:
                // Each press turns the overlay by a fixed 0.08 in its angle units. For example, an
                // angle of 0 becomes -0.08 after a left press and 0.08 after a right press.
                float oldAngle = selectedOverlay.getAngle();
                float newAngle = (float) (oldAngle - 0.08);
                selectedOverlay.setAngle(newAngle);
                surfaceView.requestRender();
                break;

            case OP_TYPE_RIGHT_ROTATE:
                oldAngle = selectedOverlay.getAngle();
                newAngle = (float) (oldAngle + 0.08);
                selectedOverlay.setAngle(newAngle);
                surfaceView.requestRender();
                break;

            case OP_TYPE_REMOVE:
                surfaceView.removeStickerOverlay(selectedOverlay);
                surfaceView.requestRender();
                // After the overlay is removed, a back press leaves the action menu, which no
                // longer has a target.
                activity.onBackPressed();
                break;

            case OP_TYPE_BG_COLOR:
                int c = CfManager.getInstantce().getPrefValue("PREF_STICKER_BG_COLOR", AppConstants.DEFAULT_STICKER_BG_COLOR);
                super.showColorPickDialog(c, true);
                break;

            case OP_TYPE_SIZE:
                // The current scale is mapped into the 0 to 1 range of the seek bar, the inverse
                // of `onProgressChanged`. For example, a scale of MIN gives 0, MIN plus RANGE
                // gives 1, and MIN plus half of RANGE gives 0.5.
                float scaleValue = (selectedOverlay.getScaleX() - AppConstants.MIN_OVERLAY_SCALE) / AppConstants.RANGE_OVERLAY_SCALE;
                showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, scaleValue);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onColorChanged(int color) {
        // The colour is saved as a preference so the next picker opens with it, and it is also
        // applied to the selected overlay.
        CfManager.getInstantce().setPrefValue("PREF_STICKER_BG_COLOR", color);
        ((StickerOverlay) selectedOverlay).setBgColor(color);
        surfaceView.requestRender();
    }

    @Override
    protected void onProgressChanged(float progress) {
        // The bar position is mapped linearly back to a scale. Progress 0 gives MIN_OVERLAY_SCALE
        // and progress 1 gives MIN plus RANGE. The same value goes to both axes, so the sticker
        // keeps its aspect ratio.
        float finalSize = AppConstants.MIN_OVERLAY_SCALE + AppConstants.RANGE_OVERLAY_SCALE * progress;
        selectedOverlay.setScaleX(finalSize);
        selectedOverlay.setScaleY(finalSize);
        surfaceView.requestRender();
    }

    @Override
    protected void onOperationClick(int opIndex) {
        IOperation opr = curOps.get(opIndex);
        // The new sticker is created from the first texture path of the chosen operation.
        surfaceView.addStickerOverlay(opr.getTexturePaths()[0]);
        // Back is pressed twice, stepping out of two levels of the activity's back handling at
        // once.
        activity.onBackPressed();
        activity.onBackPressed();
    }

    @Override
    public boolean onLeave() {
        // Any open panel is closed with no delay. Only when nothing was open is the selection
        // cleared. So a first back press closes a panel and keeps the sticker selected, and a
        // second one drops it.
        boolean anythingDismiss = dismissViewModal(null, 0);
        curOpType = OP_TYPE_EMPTY;
        if (!anythingDismiss) {
            selectedOverlay = null;
        }
        return anythingDismiss;
    }

    @Override
    protected List<IOperation> loadMenus() {
        // Three category entries, each carrying the command that selects its sticker list in
        // `onMenuClick`.
        List<IOperation> list = new ArrayList<IOperation>();
        list.add(new Menu(activity.getString(R.string.editor_sticker_emoji1), "thumbs/menus/text_color.png", OP_TYPE_SK_BLUE));
        list.add(new Menu(activity.getString(R.string.editor_sticker_emoji_love), "thumbs/menus/text_color.png", OP_TYPE_SK_VIOLET));
        list.add(new Menu(activity.getString(R.string.editor_sticker_emoji2), "thumbs/menus/text_color.png", OP_TYPE_SK_YELLOW));
        return list;
    }
}
