/*
 * Drives the collage background editor with a menu of three items: width, color and pattern. Each
 * item opens its own control once the current panel's dismiss animation ends. The slider, grid and
 * color-picker callbacks then save the chosen value through CfManager and push it to the
 * CollageEditorSGLSV, so the stored preference and the surface stay in step. Plain colors and
 * patterns share the single PREF_COLLAGE_BG_COLOR key and are kept apart by value range: colors
 * fall below 16777216 and patterns sit at or above it.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CollageEditorSGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartSBorderHelper extends PartHelper {

    /**
     * Command codes carried by the menu items built in loadMenus and matched in onMenuClick;
     * OP_TYPE_BGPATTERN is also the grid type checked in onOperationClick.
     */
    protected static final int OP_TYPE_BORDERWIDTH = 501;
    protected static final int OP_TYPE_BGPATTERN = 502;
    protected static final int OP_TYPE_BGCOLOR = 503;

    /**
     * Pattern operations loaded once in the constructor; the position picked in the grid becomes
     * the offset encoded into the background value.
     */
    protected List<IOperation> patterns;
    protected CollageEditorSGLSV surfaceView;

    public PartSBorderHelper(EditorBaseActivityHolder activity, CollageEditorSGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns(0, activity.getResources());
    }


    @Override
    protected void onMenuClick(int position) {
        // Position indexes the list built by loadMenus, so the cast relies on each entry there
        // being a Menu.
        final IMenu menu = (IMenu) menus.get(position);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_BORDERWIDTH:      //main menu
                // Each branch defers opening its control to onAnimationEnd, so the control appears
                // only after the current panel has finished closing.
                AnimatorListenerAdapter widthAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The slider works in tenths of the surface's border width: a width of 0.5
                        // starts the slider at 5.0, and onProgressChanged divides back by 10.
                        showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, surfaceView.getBorderWidth() * 10.0F);
                    }
                };
                dismissViewModal(widthAdapter);
                break;
            case OP_TYPE_BGPATTERN:      //main menu
                AnimatorListenerAdapter patternAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Points the shared current-operation list at the patterns before the grid
                        // is shown for OP_TYPE_BGPATTERN.
                        PartSBorderHelper.this.curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                };
                dismissViewModal(patternAdapter);
                break;
            case OP_TYPE_BGCOLOR:      //main menu
                AnimatorListenerAdapter colorAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The picker starts from the saved background value, falling back to
                        // AppConstants.DEFAULT_COLLAGE_BG_COLOR when none is stored.
                        int curColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", AppConstants.DEFAULT_COLLAGE_BG_COLOR);
                        showColorPickDialog(curColor);
                    }
                };
                dismissViewModal(colorAdapter);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // Stores the tapped position as the current selection, then updateSelectedOp(false)
        // refreshes the selection state.
        curOpIndex = position;
        updateSelectedOp(false);
        switch (curOpType) {
            case OP_TYPE_BGPATTERN:
                // pattern index encoded above the RGB range
                int bgColor = 16777216 + position;
                // Example: the third pattern, position 2, is stored and rendered as 16777218, and
                // the surface receives that same value.
                CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
                surfaceView.updateBackground(bgColor);
                break;

        }
    }

    @Override
    protected void onProgressChanged(float value) {
        // A slider value of 5.0 is saved and applied as a border width of 0.5, the inverse of the
        // tenfold scaling in onMenuClick.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", value / 10);
        surfaceView.updateBorderWidth(value / 10);
    }

    @Override
    protected List<IOperation> loadMenus() {
        // Order here sets the menu positions: width, color, then pattern. onMenuClick dispatches
        // by command code, not by position.
        List<IOperation> menus = new ArrayList<>();
        Menu menu = new Menu(activity.getString(R.string.editor_common_width),
                "thumbs/menus/menu_border.png",
                OP_TYPE_BORDERWIDTH);
        menus.add(menu);

        menu = new Menu(activity.getString(R.string.editor_common_color),
                "thumbs/menus/menu_color.png",
                OP_TYPE_BGCOLOR);
        menus.add(menu);

        menu = new Menu(activity.getString(R.string.editor_common_pattern),
                "thumbs/menus/menu_pattern.png",
                OP_TYPE_BGPATTERN);
        menus.add(menu);
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        // Because + binds tighter than &, the alpha is stripped and only the 24 RGB bits remain,
        // so a picked color never reaches the pattern range: 0xff336699 + 0xff000000 wraps to
        // 0xfe336699, and masking leaves 0x336699.
        int bgColor = color + 0xff000000 & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
        surfaceView.updateBackground(bgColor);
    }

    /**
     * Number of loaded patterns, which is how many offsets above 16777216 are valid pattern
     * values.
     */
    public int getPatternSize() {
        return patterns.size();
    }
}
