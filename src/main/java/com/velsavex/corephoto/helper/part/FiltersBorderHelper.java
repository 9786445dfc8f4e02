/*
 * Backs a three-entry border menu for the filters editor surface: a width slider, a colour picker
 * and a pattern list, each of which writes into the surface view. Menu taps arrive in onMenuClick,
 * which first closes any open panel and then opens the matching control. The control's callbacks
 * (onProgressChanged, onOperationClick, onColorChanged) push the chosen value to the surface.
 * Colour and pattern share one preference key, so the key holds whichever was picked last.
 */
package com.velsavex.corephoto.helper.part;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class FiltersBorderHelper extends PartHelper {

    protected static final int OP_TYPE_BORDERWIDTH = 501;
    protected static final int OP_TYPE_BGPATTERN = 502;
    protected static final int OP_TYPE_BGCOLOR = 503;

    protected FiltersEditorGLSV surfaceView;
    /**
     * Pattern entries are loaded once in the constructor; a position in this list is the index
     * that onOperationClick folds into the stored background value.
     */
    protected List<IOperation> patterns;

    public FiltersBorderHelper(EditorBaseActivityHolder activity, FiltersEditorGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns(0, activity.getResources());
    }

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_BORDERWIDTH:
                // The slider starts at ten times the surface's width, the inverse of the divide by
                // ten in onProgressChanged, so a width of 0.5 opens the slider at 5.
                showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, surfaceView.getBorderWidth() * 10);
                break;
            case OP_TYPE_BGPATTERN:
                // curOps must point at the pattern list before the list is shown, because
                // onOperationClick reads the tapped position against it.
                curOps = patterns;
                showOperationList(OP_TYPE_BGPATTERN);
                break;
            case OP_TYPE_BGCOLOR:
                int curColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", AppConstants.DEFAULT_COLLAGE_CAMERA_BG_COLOR);
                showColorPickDialog(curColor);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onOperationClick(int position) {
        curOpIndex = position;
        updateSelectedOp(false);
        switch (curOpType) {
            case OP_TYPE_BGPATTERN:
                // Pattern backgrounds are encoded as 0x1000000 + pattern index
                int bgColor = 16777216 + position;
                CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
                surfaceView.updateBackground(bgColor);
                break;
        }

    }

    @Override
    protected void onProgressChanged(float v) {
        // Only the surface holds the width here; nothing is written to preferences.
        surfaceView.setBorderWidth(v / 10);
        surfaceView.updateBorderWidth();
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border.png", OP_TYPE_BORDERWIDTH));
        menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        menus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        // Dropping the alpha byte keeps every plain colour at or below 0xFFFFFF, so it can never
        // collide with a pattern value, which starts at 0x1000000.
        int bgColor = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
        surfaceView.updateBackground(bgColor);
    }

    public int getPatternSize() {
        return patterns.size();
    }
}
