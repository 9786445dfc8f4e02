/*
 * Drives a filters editor that splits a photo into parts using a layout curve and gives each part
 * a randomly chosen effect. The starting layout comes from a saved preference, clamped to the
 * loaded list. Every layout change, effect tap, random pick or square resize calls
 * `updateFilters`, which rebuilds the per-part filters and pushes the curve to the surface. The
 * border menu hands control to a separate border helper through `curPartHelper`.
 */
package com.velsavex.corephoto.helper.collage;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.FiltersBorderHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PhotoFiltersBaseHelper extends PhotoEditorBaseHelper {
    private static final int OP_TYPE_CURVE = 101;
    private static final int OP_TYPE_BORDER = 102;

    private List<IOperation> layouts;
    private FiltersBorderHelper filtersBorderHelper;
    private IOperation curCurve;

    public PhotoFiltersBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

        // A saved index at or past the end of the list falls back to 0. For example, a saved 6
        // with 4 layouts selects index 0.
        layouts = TemplateGenerator.loadAllCurves(5);
        int curLayoutIndex = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", AppConstants.DEFAULT_COLLAGE_CAMERA_GRID_ID);
        if (curLayoutIndex >= layouts.size()) {
            curLayoutIndex = 0;
        }
        curCurve = layouts.get(curLayoutIndex);

        filtersBorderHelper = new FiltersBorderHelper(activity, (FiltersEditorGLSV) surfaceView);
    }

    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_EFFECT:
                updateFilters();
                break;
            case OP_TYPE_CURVE:
                curOps = layouts;
                curOpIndex = layouts.indexOf(curCurve);
                showOperationList(OP_TYPE_CURVE);
                break;
            case OP_TYPE_BORDER:
                if (curPartHelper != null) {
                    curPartHelper.onLeave();
                }
                curPartHelper = filtersBorderHelper;
                curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // `curOpIndex` is set before the switch, and the parent's `onOperationClick` runs after
        // the layout is applied.
        curOpIndex = position;

        switch (curOpType) {
            case OP_TYPE_CURVE:
                curCurve = layouts.get(position);
                updateFilters();
                break;
        }

        super.onOperationClick(position);
    }

    @Override
    public void randomOperations() {
        curCurve = getRandomOperation(layouts);
        updateFilters();
    }

    private void updateFilters() {
        ((ICurve) curCurve).initPaths(0, 0);
        int numOfOverlays = ((ICurve) curCurve).getPartCount();

        ((FiltersEditorGLSV) surfaceView).clearFilters();
        for (int i = 0; i < numOfOverlays; i++) {
            ((FiltersEditorGLSV) surfaceView).addFilters(getRandomFilter());
        }

        ((FiltersEditorGLSV) surfaceView).setCollage((ICurve) curCurve);
        ((FiltersEditorGLSV) surfaceView).updateFilteredPhoto();
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // Assigns the field directly rather than delegating to the parent's `createSurfaceView`.
        this.surfaceView = surfaceView == null ? new FiltersEditorGLSV(activity, this) : surfaceView;
    }

    @Override
    public void onSurfaceChanged(int newWidth, int newHeight) {
        // Only a square surface triggers a rebuild. Other sizes leave the filters as they are.
        if (newWidth == newHeight) {
            updateFilters();
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // The Text entry goes just before the last menu, and only when the list holds exactly 4
        // entries. After insertion the size is 5, so a repeat call adds nothing.
        if (surfaceView.getMaxNumOfText() > 8 && menus.size() == 4) {
            menus.add(menus.size() - 1, new Menu("Text", "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
        }

        //load collage bg color
        int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 5536256);
        surfaceView.updateBackground(bgColor);
    }

    @Override
    protected List<IOperation> loadMenus() {
        final List<IOperation> menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
        menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border.png", OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_CURVE));

        return menus;
    }

    private IOperation getRandomFilter() {
        // Picks an index from 0 to 16, so `effects` must hold at least 17 entries.
        int randomIndex = (int) (Math.random() * 17);
        return effects.get(randomIndex);
    }


}
