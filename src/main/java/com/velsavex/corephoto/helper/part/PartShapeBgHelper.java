/*
 * Drives the shape editor's background controls: a transparency slider, a color picker and a
 * pattern grid, each opened after the current panel's dismiss animation ends. Each callback saves
 * its value through CfManager and applies it to the ShapeEditorGLSV. A pattern pick is also pushed
 * to the PhotoShapeBaseHelper passed in, which then refreshes its operations. Colors and patterns
 * share PREF_SHAPE_BG_COLOR and are kept apart by value range: colors stay below 16777216, and
 * patterns are 16777216 plus their grid position.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoShapeBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.ShapeEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeBgHelper extends PartHelper {

    /**
     * Command codes set on the items in loadMenus and matched in onMenuClick; OP_TYPE_BGPATTERN
     * doubles as the grid type tested in onOperationClick.
     */
    protected static final int OP_TYPE_SPLITV = 501;
    protected static final int OP_TYPE_BGPATTERN = 502;
    protected static final int OP_TYPE_BGCOLOR = 503;


    protected ShapeEditorGLSV surfaceView;

    protected List<IOperation> patterns;

    /**
     * Main shape helper that is told about a newly picked pattern and asked to refresh its
     * operations.
     */
    protected PhotoShapeBaseHelper mainHelper;

    public PartShapeBgHelper(EditorBaseActivityHolder activity, ShapeEditorGLSV surfaceView,
                             PhotoShapeBaseHelper mainHelper) {
        super(activity, surfaceView);
        this.mainHelper = mainHelper;
        this.surfaceView = surfaceView;
        // Patterns are loaded once here; grid positions index this list in onOperationClick and
        // getPattern.
        patterns = HelperUtils.loadPatterns(2, activity.getResources());
    }

    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_SPLITV:      //main menu
                AnimatorListenerAdapter splitAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The split value goes to the slider as it is, with no scaling.
                        showOperationSb(OP_TYPE_SPLITV, R.array.adjustV, surfaceView.getSplitV());
                    }
                };
                dismissViewModal(splitAdapter);
                break;
            case OP_TYPE_BGPATTERN:      //main menu
                AnimatorListenerAdapter patternAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        PartShapeBgHelper.this.curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                };
                dismissViewModal(patternAdapter);
                break;
            case OP_TYPE_BGCOLOR:      //main menu
                AnimatorListenerAdapter colorAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Starts the picker from the saved value, or from
                        // AppConstants.DEFAULT_SHAPE_BG_COLOR when none is saved.
                        int curColor = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", AppConstants.DEFAULT_SHAPE_BG_COLOR);
                        showColorPickDialog(curColor);
                    }
                };
                dismissViewModal(colorAdapter);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        curOpIndex = position;
        updateSelectedOp(false);
        switch (curOpType) {
            case OP_TYPE_BGPATTERN:
                // pattern index encoded above the RGB range
                int bgColor = 16777216 + position;
                CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", bgColor);
                surfaceView.updateShapeBg(bgColor);
                // The same position selects the IOperation handed to the main helper, so the
                // encoded value and the pattern object match: position 4 stores 16777220 and
                // passes patterns.get(4).
                mainHelper.setCurPattern(patterns.get(position));
                mainHelper.updateOperations();
                break;

        }
    }

    @Override
    protected void onProgressChanged(float value) {
        // The value goes to the surface and to PREF_SHAPE_BG_TRANSPARENT unchanged, and a redraw
        // is then requested to show it.
        surfaceView.setSplitV(value);
        CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_TRANSPARENT", value);
        surfaceView.requestRender();
    }

    @Override
    protected void onColorChanged(int color) {
        // Because + binds before &, the alpha is dropped and the 24 RGB bits are kept: 0xff00ff00
        // becomes 0x00ff00, below the 16777216 pattern base.
        int bgColor = color + 0xff000000 & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", bgColor);
        surfaceView.updateShapeBg(bgColor);
        surfaceView.requestRender();
    }

    @Override
    protected List<IOperation> loadMenus() {
        // Menu order is transparency, color, then pattern; onMenuClick dispatches on the command
        // code, not the position.
        List<IOperation> menus = new ArrayList<>();

        Menu menu2 = new Menu(activity.getString(R.string.editor_shape_transparency),
                "thumbs/menus/menu_border.png",
                OP_TYPE_SPLITV);
        menus.add(menu2);

        menu2 = new Menu(activity.getString(R.string.editor_common_color),
                "thumbs/menus/menu_color.png",
                OP_TYPE_BGCOLOR);
        menus.add(menu2);

        menu2 = new Menu(activity.getString(R.string.editor_common_pattern),
                "thumbs/menus/menu_pattern.png",
                OP_TYPE_BGPATTERN);
        menus.add(menu2);
        return menus;
    }

    public double getPatternSize() {
        return patterns.size();
    }

    /**
     * Returns the pattern at a grid position, which must lie between 0 and getPatternSize() - 1.
     */
    public IOperation getPattern(int patternPos) {
        return patterns.get(patternPos);
    }
}
