/*
 * Photo editor helper whose option strip is the list of effects: loadMenus makes curOps the
 * effects list and returns a freshly loaded effect list. Picking an entry sets curEffect and
 * curOpIndex, highlights that child in operationsView and sends the effect to the surface view.
 * randomOperations lets the base class pick an effect, then looks it up in effects to highlight it
 * and scroll to it.
 */
package com.velsavex.corephoto.helper;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.operation.IOperation;

import java.util.List;

public class FiltersEditorHelper extends PhotoEditorBaseHelper {

    public FiltersEditorHelper(EditorBaseActivityHolder activity) {
        super(activity);
    }

    @Override
    protected void onMenuClick(int position) {
        // Positions past the end of effects are ignored.
        if (position < effects.size()) {
            curEffect = effects.get(position);
            curOpIndex = position;
            updateSelectedOp(false);
            updateOperations();
        }
    }

    @Override
    protected void updateSelectedOp(boolean autoScroll) {
        if (operationsView != null) {
            View pView;
            // Clears the first curOps.size() children, then highlights the child at curOpIndex. An
            // index with no child, such as -1, highlights nothing.
            for (int i = 0; i < curOps.size(); i++) {
                pView = operationsView.getChildAt(i);
                if (pView != null) {
                    pView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            pView = operationsView.getChildAt(curOpIndex);
            if (pView != null) {
                if (autoScroll) {
                    int x = pView.getLeft();
                    int y = pView.getTop();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int tWidth = pView.getWidth();
                    // Centres the child on screen: a 120 px child at left 600 on a 1080 px wide
                    // display scrolls to 600 - 480 = 120.
                    x = x - (width - tWidth) / 2;
                    operationsScrollView.scrollTo(x, y);
                }
                pView.setBackgroundColor(activity.getResources().getColor(R.color.gallery_color));
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        //menu to match
        List<IOperation> oMenus = loadMenus();
        // If the base class built more menus than a fresh load returns, one entry is removed at
        // the second-to-last index of the fresh list. For example, 12 menus against 11 removes
        // index 9.
        if (menus.size() > oMenus.size()) {
            menus.remove(oMenus.size() - 2);
        }
    }

    @Override
    public void randomOperations() {
        super.randomOperations();
        curOpIndex = effects.indexOf(curEffect);
        updateSelectedOp(true);
    }

    @Override
    protected void updateOperations() {
        surfaceView.setOperation(curEffect);
    }

    @Override
    protected List<IOperation> loadMenus() {
        curOps = effects;
        return HelperUtils.loadEffects(false);
    }
}
