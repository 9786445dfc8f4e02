/*
 * Manages the background of the free collage surface: a frame grid, a colour picker and a pattern
 * grid, whose choices are stored in preferences and applied to the surface. The frame and pattern
 * lists are loaded once, and the constructor restores the saved frame by index. onSurfaceCreated
 * reapplies the saved colour and frame to the surface, and randomOperations picks a random
 * background and frame. Menu taps open their controls only after the dismiss animation ends, and
 * picks come back through onOperationClick and onColorChanged.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CollageEditorFGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartFBorderHelper extends PartHelper {

    protected static final int OP_TYPE_BGPATTERN = 502;
    protected static final int OP_TYPE_BGCOLOR = 503;

    protected CollageEditorFGLSV surfaceView;
    protected List<IOperation> patterns;
    protected List<IOperation> frames;
    /**
     * The frame currently applied; it is kept so the frame grid can reopen with it marked and
     * onSurfaceCreated can reapply it.
     */
    protected IOperation curFrame;

    public PartFBorderHelper(EditorBaseActivityHolder activity, CollageEditorFGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns(0, activity.getResources());
        frames = HelperUtils.loadFrames(-1, activity.getResources());
        // The saved preference is a position in frames, so it must lie within the loaded list's
        // size.
        curFrame = frames.get(CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_FRAME", AppConstants.DEFAULT_FREE_COLLAGE_BG_FRAME));
    }

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_BGPATTERN:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                };
                dismissViewModal(aniAdapter1);

                break;
            case OP_TYPE_BGCOLOR:
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Read at animation end, so the picker opens on the latest stored value,
                        // which is a pattern value if a pattern was picked last.
                        int curColor = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", AppConstants.DEFAULT_FREE_COLLAGE_BG_COLOR);
                        showColorPickDialog(curColor);
                    }
                };
                dismissViewModal(aniAdapter2);
                break;
            case OP_TYPE_FRAME:
                // Frame selection
                AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = frames;
                        // indexOf finds the current frame's position so the grid opens with it
                        // marked; it gives -1 if curFrame is not in the list.
                        curOpIndex = frames.indexOf(curFrame);
                        showOperationGrid(OP_TYPE_FRAME);
                    }
                };
                dismissViewModal(aniAdapter3);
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
                CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", bgColor);
                surfaceView.updateBackground(bgColor);
                break;
            case OP_TYPE_FRAME:
                // The frame is stored as a position, matching how the constructor restores it.
                curFrame = frames.get(position);
                CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_FRAME", position);
                surfaceView.setBgOperation(curFrame);
                break;
        }
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", OP_TYPE_FRAME));
        menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        menus.add(new Menu(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        // Removing alpha keeps a picked colour below the pattern range that starts at 0x1000000.
        int bgColor = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", bgColor);
        surfaceView.updateBackground(bgColor);
    }

    /**
     * Reapplies the stored background value and the restored frame to the surface; the constructor
     * only reads them and does not touch the surface.
     */
    public void onSurfaceCreated() {
        int color = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", AppConstants.DEFAULT_FREE_COLLAGE_BG_COLOR);
        surfaceView.updateBackground(color);
        surfaceView.setBgOperation(curFrame);
    }

    public void randomOperations() {
        // Math.random() is below 1, so type is 0 or 1, each with about even chance.
        int type = (int) (Math.random() * 2);

        if (type == 1) {
            // The index falls in 0 to size minus 1, since the product stays below patterns.size().
            int patternPos = (int) (Math.random() * patterns.size());
            int bgColor = 16777216 + patternPos;
            CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", bgColor);
            surfaceView.updateBackground(bgColor);
        } else {
            Random rnd = new Random();
            // Full alpha is set and then masked away, so only the three random channel bytes are
            // stored, keeping the value out of the pattern range.
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            int bgColor = color & 0xFFFFFF;
            CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", bgColor);
            surfaceView.updateBackground(bgColor);
        }

        // The frame is drawn at random whichever background branch ran, and curFrame is updated so
        // the frame grid reopens with this frame marked.
        curFrame = getRandomOperation(frames);
        surfaceView.setBgOperation(curFrame);
    }

}
