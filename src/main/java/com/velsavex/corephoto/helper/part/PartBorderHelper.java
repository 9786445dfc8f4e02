/*
 * Drives the border panel of the grid collage surface: width and corner radius sliders, a
 * background colour picker and a pattern grid. For the two sliders and the grid, onMenuClick first
 * closes the current panel and opens the new control only in the close animation's end callback,
 * so the two panels are not shown together. The colour picker opens straight away. Values flow
 * back through onProgressChanged, onOperationClick and onColorChanged, which set them on the
 * surface, store them in preferences and request a redraw.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CollageEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartBorderHelper extends PartHelper {

    /**
     * The pattern and color command ids differ from FiltersBorderHelper's for the same actions,
     * so the two helpers' ids can't be mixed.
     */
    protected static final int OP_TYPE_BORDER_WIDTH = 501;
    protected static final int OP_TYPE_BORDER_RADIUS = 502;
    protected static final int OP_TYPE_BGPATTERN = 503;
    protected static final int OP_TYPE_BGCOLOR = 504;

    protected CollageEditorGLSV surfaceView;
    /**
     * Pattern entries are loaded once; a grid position here becomes the pattern index encoded in
     * the background preference.
     */
    protected List<IOperation> patterns;

    public PartBorderHelper(EditorBaseActivityHolder activity, CollageEditorGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns(0, activity.getResources());
    }

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_BORDER_WIDTH:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This runs after the dismiss animation ends, so the surface's width is
                        // read at that moment rather than when the menu was tapped; ten times the
                        // width matches the divide by ten in onProgressChanged.
                        showOperationSb(OP_TYPE_BORDER_WIDTH, R.array.collageBorderWidth, surfaceView.getBorderWidth() * 10);
                    }
                };
                dismissViewModal(aniAdapter1);

                break;
            case OP_TYPE_BORDER_RADIUS:
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Maps the current radius back to a 0-to-1 slider fraction, the inverse of
                        // the formula in onProgressChanged: a radius equal to MIN_BORDER_RADIUS
                        // opens the slider at 0, and one equal to MIN plus RANGE opens it at 1.
                        showOperationSb(OP_TYPE_BORDER_RADIUS, R.array.collageBorderRadius, (surfaceView.getBorderRadius() - AppConstants.MIN_BORDER_RADIUS) / AppConstants.RANGE_BORDER_RADIUS);
                    }
                };
                dismissViewModal(aniAdapter2);

                break;
            case OP_TYPE_BGPATTERN:
                AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // curOps is set inside the callback together with showing the grid, so the
                        // list the grid shows is the same one onOperationClick reads.
                        curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                };
                dismissViewModal(aniAdapter3);
                break;
            case OP_TYPE_BGCOLOR:
                dismissViewModal();
                // Reads the same key that onColorChanged and onOperationClick write, so the picker
                // opens on whatever value was stored last, which may be a pattern value.
                int curColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", AppConstants.DEFAULT_COLLAGE_BG_COLOR);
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
                CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
                surfaceView.updateBackground(bgColor);
                // Each change in this helper requests a render explicitly after updating the
                // surface.
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_common_width), "thumbs/menus/menu_border.png", OP_TYPE_BORDER_WIDTH));
        menus.add(new Menu(activity.getString(R.string.editor_common_radius), "thumbs/menus/menu_border.png", OP_TYPE_BORDER_RADIUS));
        menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        menus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return menus;
    }

    @Override
    protected void onProgressChanged(float v) {
        // curOpType tells which slider is moving, since both sliders report through this one
        // callback.
        if (curOpType == OP_TYPE_BORDER_WIDTH) {

            surfaceView.setBorderWidth(v / 10);
            // The same value goes to the surface and the preference: a slider value of 5 gives a
            // width of 0.5.
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", v / 10);
        } else if (curOpType == OP_TYPE_BORDER_RADIUS) {
            // Linear map from slider fraction to radius: v = 0.5 gives MIN_BORDER_RADIUS plus half
            // of RANGE_BORDER_RADIUS.
            float radius = AppConstants.MIN_BORDER_RADIUS + AppConstants.RANGE_BORDER_RADIUS * v;
            surfaceView.setBorderRadius(radius);

            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", radius);
        }
        // One redraw follows either branch; for any other op type nothing is set, but a render is
        // still requested.
        surfaceView.requestRender();
    }

    @Override
    protected void onColorChanged(int color) {
        // Alpha is stripped so a plain colour stays below 0x1000000 and is never read as a pattern
        // index.
        int bgColor = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
        surfaceView.updateBackground(bgColor);
        surfaceView.requestRender();
    }

    public int getPatternSize() {
        return patterns.size();
    }
}
