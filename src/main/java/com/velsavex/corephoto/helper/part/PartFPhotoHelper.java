/*
 * Gives a selected overlay on the free collage surface a menu to remove it, move it up or down a
 * layer, rotate it in fixed steps, or resize it with a slider. The overlay comes from showMenu in
 * PartHelper, so each command here acts on selectedOverlay, which must be set before a menu tap
 * arrives. Only the size command opens a second control, and its slider value comes back through
 * onProgressChanged.
 */
package com.velsavex.corephoto.helper.part;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartFPhotoHelper extends PartHelper {

    private static final int OP_TYPE_REMOVE = 501;
    private static final int OP_TYPE_UP = 502;
    private static final int OP_TYPE_DOWN = 503;
    private static final int OP_TYPE_SIZE = 504;
    private static final int OP_TYPE_RIGHT_ROTATE = 505;
    /**
     * onMenuClick matches command ids by value, not by position, so the menu order in loadMenus
     * can differ from this numbering.
     */
    private static final int OP_TYPE_LEFT_ROTATE = 506;


    public PartFPhotoHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected void onMenuClick(int position) {
        // Any open panel is closed before each command, including the size command, which then
        // opens its slider.
        dismissViewModal();

        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_REMOVE:
                surfaceView.removeOverlay(selectedOverlay);
                break;
            case OP_TYPE_UP:
                surfaceView.liftUpOverlay(selectedOverlay);
                break;
            case OP_TYPE_DOWN:
                surfaceView.putDownOverlay(selectedOverlay);
                break;
            case OP_TYPE_SIZE:
                // The current horizontal scale is turned back into a slider fraction, the inverse
                // of onProgressChanged: a scale of MIN_OVERLAY_SCALE opens the slider at 0.
                showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, (selectedOverlay.getScaleX() - AppConstants.MIN_OVERLAY_SCALE) / AppConstants.RANGE_OVERLAY_SCALE);
                break;
            case OP_TYPE_RIGHT_ROTATE:
                float angle = selectedOverlay.getAngle();
                // Each tap turns the overlay by a fixed 0.08 in its angle units; three right taps
                // add 0.24, and left taps subtract the same step.
                angle += 0.08;
                selectedOverlay.setAngle(angle);
                surfaceView.requestRender();
                break;
            case OP_TYPE_LEFT_ROTATE:
                angle = selectedOverlay.getAngle();
                angle -= 0.08;
                selectedOverlay.setAngle(angle);
                surfaceView.requestRender();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onProgressChanged(float v) {
        // Converts the slider fraction to a scale; for example, v = 1 gives MIN_OVERLAY_SCALE plus
        // RANGE_OVERLAY_SCALE.
        float scale = AppConstants.MIN_OVERLAY_SCALE + v * AppConstants.RANGE_OVERLAY_SCALE;
        selectedOverlay.setScaleX(scale);
        // X and Y get the same value, so resizing never stretches the overlay along one axis.
        selectedOverlay.setScaleY(scale);
        surfaceView.requestRender();
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", OP_TYPE_REMOVE));
        menus.add(new Menu(activity.getString(R.string.editor_action_up), "thumbs/menus/layer_up.png", OP_TYPE_UP));
        menus.add(new Menu(activity.getString(R.string.editor_action_down), "thumbs/menus/layer_down.png", OP_TYPE_DOWN));
        menus.add(new Menu(activity.getString(R.string.editor_action_left), "thumbs/menus/menu_rotate_left.png", OP_TYPE_LEFT_ROTATE));
        menus.add(new Menu(activity.getString(R.string.editor_action_right), "thumbs/menus/menu_rotate_right.png", OP_TYPE_RIGHT_ROTATE));
        menus.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/menu_reso.png", OP_TYPE_SIZE));
        return menus;
    }


}
