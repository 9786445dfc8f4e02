/*
 * Manages the text part of the editor for a selected text overlay. It builds a menu of remove,
 * background colour, text colour, font and size actions, plus a font grid made from every file in
 * the fonts asset folder. Most actions first close the current panel and open their next dialog,
 * grid or seek bar only when the closing animation ends. Colour and progress callbacks then write
 * into the selected `TextOverlay` and request a redraw. The `isTextBg` flag, set when a colour
 * action is chosen, tells the shared colour callback whether to change the background or the text.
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
import com.velsavex.corephoto.surface.operation.font.Font;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PartTextHelper extends PartHelper {
    // Text
    private static final int OP_TYPE_EDIT = 201;
    private static final int OP_TYPE_REMOVE = 202;
    private static final int OP_TYPE_BG_COLOR = 203;
    private static final int OP_TYPE_TEXT_COLOR = 204;
    private static final int OP_TYPE_FONT = 205;
    private static final int OP_TYPE_SIZE = 206;

    /**
     * Set just before a colour picker opens and read in `onColorChanged`. It must be set before
     * the picker reports a colour, or the wrong property is changed.
     */
    private boolean isTextBg;
    private List<IOperation> fontOps;

    public PartTextHelper(EditorBaseActivityHolder _activity, EditorBaseGLSV surfaceView) {
        super(_activity, surfaceView);

        // The list is created before the try block, so if listing the assets fails it stays empty
        // or partly filled rather than unassigned.
        fontOps = new ArrayList<>();
        try {
            String[] fontNames = _activity.getAssets().list("fonts");
            for (String fontName : fontNames) {
                fontOps.add(new Font(fontName, _activity));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    protected void onMenuClick(int index) {
        IMenu menu = (IMenu) menus.get(index);

        switch (menu.getCmd()) {
            case OP_TYPE_EDIT:
                AnimatorListenerAdapter aniAdapter5 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // The edit dialog is seeded with the overlay's current text. The result
                        // comes back through `onTextAdded`.
                        showTextDialog(((TextOverlay)selectedOverlay).getText());
                    }

                };
                dismissViewModal(aniAdapter5);
                break;

            case OP_TYPE_REMOVE:
                // Unlike the other cases, removal closes the panel at once, with no callback, then
                // removes the overlay and steps back out of its menu.
                dismissViewModal();
                surfaceView.removeTextOverlay(selectedOverlay);
                surfaceView.requestRender();
                activity.onBackPressed();
                break;

            case OP_TYPE_BG_COLOR:
                isTextBg = true;
                aniAdapter5 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // Each colour kind has its own saved preference, so the picker opens on
                        // the last background or text colour used, or on the default.
                        int c = CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", AppConstants.DEFAULT_TEXT_BG_COLOR);
                        showColorPickDialog(c, true);
                    }

                };
                dismissViewModal(aniAdapter5);
                break;

            case OP_TYPE_TEXT_COLOR:
                isTextBg = false;
                aniAdapter5 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        int c = CfManager.getInstantce().getPrefValue("PREF_TEXT_COLOR", AppConstants.DEFAULT_TEXT_COLOR);
                        showColorPickDialog(c);
                    }

                };
                dismissViewModal(aniAdapter5);
                break;

            case OP_TYPE_FONT:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        curOps = fontOps;
                        showOperationGrid(PartTextHelper.OP_TYPE_FONT);
                    }

                };
                dismissViewModal(aniAdapter1);

                break;

            case OP_TYPE_SIZE:
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // The current scale is turned into a 0 to 1 seek-bar position, the inverse
                        // of the mapping in `onProgressChanged`. For example, a scale of MIN plus
                        // half of RANGE opens the bar at 0.5.
                        float scaleValue = (selectedOverlay.getScaleX() - AppConstants.MIN_OVERLAY_SCALE) / AppConstants.RANGE_OVERLAY_SCALE;
                        showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, scaleValue);
                    }

                };
                dismissViewModal(aniAdapter2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onOperationClick(int opIndex) {
        IOperation opr = curOps.get(opIndex);

        // Only the font grid acts on a click. Any other `curOpType` value just falls through to
        // the selection update below.
        switch (curOpType) {
            case OP_TYPE_FONT:
                String fontName = ((Font) opr).getFontName();
                // The saved index is a position in `fontOps`, which follows the order in which the
                // font assets were listed.
                CfManager.getInstantce().setPrefValue("PREF_DEFAULT_FONT_INDEX", opIndex);
                changeFont(fontName);
                break;

            default:
                break;
        }

        // The clicked index is recorded and the highlighted item in the grid is updated to match.
        curOpIndex = opIndex;
        updateSelectedOp(false);
    }

    protected void changeFont(String fontName) {
        // The font change is queued on the surface's event queue rather than run on the calling
        // thread. `selectedOverlay` is read when the task runs, not when it is queued.
        surfaceView.queueEvent(new Runnable() {

            @Override
            public void run() {
                surfaceView.changeTextFont((TextOverlay) selectedOverlay, fontName);
                surfaceView.requestRender();
            }
        });

    }

    @Override
    protected void onTextAdded(String text) {
        ((TextOverlay) selectedOverlay).setText(text);
        surfaceView.requestRender();
    }

    @Override
    protected void onColorChanged(int color) {
        // The flag set by the menu action decides which preference and which overlay colour this
        // callback updates.
        if (isTextBg) {
            CfManager.getInstantce().setPrefValue("PREF_TEXT_BG_COLOR", color);
            ((TextOverlay) selectedOverlay).setBgColor(color);
        } else {
            CfManager.getInstantce().setPrefValue("PREF_TEXT_COLOR", color);
            ((TextOverlay) selectedOverlay).setTextColor(color);
        }
        surfaceView.requestRender();

    }

    @Override
    protected void onProgressChanged(float progress) {
        // Linear map from bar position to scale. Progress 0 gives MIN_OVERLAY_SCALE and progress 1
        // gives MIN plus RANGE, applied to both axes.
        float finalSize = AppConstants.MIN_OVERLAY_SCALE + AppConstants.RANGE_OVERLAY_SCALE * progress;
        selectedOverlay.setScaleX(finalSize);
        selectedOverlay.setScaleY(finalSize);
        surfaceView.requestRender();
    }

    @Override
    protected List<IOperation> loadMenus() {
        // Five action entries. Their order here is the order shown in the menu, and `onMenuClick`
        // looks entries up by that index.
        List<IOperation> retList = new ArrayList<IOperation>();
        retList.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", OP_TYPE_REMOVE));
        retList.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/text_color.png", OP_TYPE_BG_COLOR));
        retList.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/text_color.png", OP_TYPE_TEXT_COLOR));
        retList.add(new Menu(activity.getString(R.string.editor_text_font), "thumbs/menus/text_font.png", OP_TYPE_FONT));
        retList.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/text_size.png", OP_TYPE_SIZE));

        return retList;
    }
}
