/*
 * Drives the photo collage editor. It loads the layout curves for the number of input photos,
 * starts on the layout whose index arrives with the launching intent, and applies it to the
 * collage surface whenever that surface is resized. Selecting an overlay or a menu entry routes
 * control to a part helper (text, photo, sticker or border), and `curPartHelper` is shared state
 * that is left and replaced on each switch. The background colour is read from a preference when
 * the surface is created, and random picks are written back to that same preference.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.PhotoCollageSBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.helper.part.PartSBorderHelper;
import com.velsavex.corephoto.helper.part.PartSPhotoHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageEditorSGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoCollageSBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Command ids carried by the `Menu` entries and matched in `onMenuClick`. `OP_TYPE_LAYOUT` is
     * also the `curOpType` value that `onOperationClick` checks.
     */
    private static final int OP_TYPE_LAYOUT = 101;
    private static final int OP_TYPE_BG = 102;
    /**
     * The layout choices. They are handed to `curOps` when the layout grid opens, so `curOpIndex`
     * indexes into this list.
     */
    protected List<IOperation> curves;

    protected PartSBorderHelper partSBorderHelper;
    protected PartSPhotoHelper partPhotoHelper;
    protected ICurve curCurve;

    /**
     * The photo helper is created before the border helper. The casts rely on `surfaceView`
     * already being a `CollageEditorSGLSV`, which `createSurfaceView` supplies when none is
     * passed. The template index from the intent must lie inside `curves`, or `get` throws.
     */
    public PhotoCollageSBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

        createPartPhotoHelper();

        partSBorderHelper = new PartSBorderHelper(activity, (CollageEditorSGLSV) surfaceView);

        int index = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        curves = TemplateGenerator.loadCurves(inputFiles.size());
        curCurve = (ICurve) curves.get(index);
    }

    /**
     * Protected so a subclass can supply its own photo helper. It runs inside the constructor.
     */
    protected void createPartPhotoHelper() {
        partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView, null, null);
    }

    public void addImages(String[] files) {
        ((CollageEditorSGLSV) surfaceView).fillImageForEmptyOverlays(files);
    }

    @Override
    public void changeOrAddImage(File file) {
        if (file != null) {
            ((CollageEditorSGLSV) surfaceView).updateCurrentOverlay(file);
        }
    }
    public int getNumOfEmptyOverlays() {
        return ((CollageEditorSGLSV) surfaceView).getNumOfEmptyOverlays();
    }
    public boolean isEmpty() {
        return ((CollageEditorSGLSV) surfaceView).isScreenEmpty();
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        PartHelper newPartHelper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                newPartHelper = partTextHelper;
            } else if (overlay instanceof PartSOverlay) {
                newPartHelper = partPhotoHelper;
                // The photo menu is shown on every photo-part selection, so moving between two
                // photo parts still refreshes it even though the helper does not change.
                newPartHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay) {
                newPartHelper = partStickerHelper;
            } else {
                newPartHelper = this;
            }
        }

        curPartHelper.setSelectedOverlay(overlay);
        // The old helper's `onLeave` runs before the swap, and the new helper's menu is shown only
        // when the helper actually changes.
        if (curPartHelper != newPartHelper) {
            if (curPartHelper != null) {
                curPartHelper.onLeave();
            }
            curPartHelper = newPartHelper;

            curPartHelper.showMenu(overlay);
        }
    }

    @Override
    public void saveEdit(boolean finish) {
        ((CollageEditorSGLSV) surfaceView).clearBorderMark();
        super.saveEdit(finish);
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
        ((CollageEditorSGLSV) surfaceView).clearBorderMark();
        surfaceView.requestRender();
    }

    /**
     * The background command hands control to the border helper. The layout command opens its grid
     * only after the dismiss animation ends. Other commands, such as text, fall through to the
     * parent.
     */
    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);
        dismissViewModal();

        switch (menu.getCmd()) {
            case OP_TYPE_BG:
                if (curPartHelper != null) {
                    curPartHelper.onLeave();
                }
                curPartHelper = partSBorderHelper;
                curPartHelper.showMenu(null);
                break;
            case OP_TYPE_LAYOUT:
                final AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pointing `curOps` at `curves` and `curOpIndex` at the current curve lets
                        // the grid highlight the active layout.
                        curOps = curves;
                        curOpIndex = curves.indexOf(curCurve);
                        showOperationGrid(OP_TYPE_LAYOUT);
                    }
                };

                dismissViewModal(aniAdapter);
                break;

            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // Only layout picks are handled here. The chosen curve becomes current and is pushed to
        // the surface.
        curOpIndex = position;
        updateSelectedOp(false);
        IOperation curOp = curOps.get(position);

        switch (curOpType) {
            case OP_TYPE_LAYOUT:
                curCurve = (ICurve) curOp;
                ((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        super.createSurfaceView((surfaceView == null ? new CollageEditorSGLSV(activity, this) : surfaceView));
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Reads the same preference that `randomOperations` writes, so a random background
        // persists.
        int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", AppConstants.DEFAULT_COLLAGE_BG_COLOR);
        surfaceView.updateBackground(bgColor);
    }

    @Override
    public void onSurfaceChanged(int newWidth, int newHeight) {
        ((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
    }

    @Override
    public void randomOperations() {
        int bgColor;
        // Even odds between a pattern and a solid colour.
        if ((int) (Math.random() * 2) == 1) {
            // values with the 0x01 high byte select a background pattern
            int alpha = 0x01;
            // The pattern index falls in the range 0 to `getPatternSize()` - 1. For example, index
            // 3 gives 0x01000003.
            int index = (int) (Math.random() * partSBorderHelper.getPatternSize());
            bgColor = (alpha << 24) + index;
        } else {
            int alpha =255;
            Random rnd = new Random();
            int color = Color.argb(alpha, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            bgColor = (alpha << 24) + color & 0xFFFFFF;
        }

        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
        surfaceView.updateBackground(bgColor);
        surfaceView.requestRender();
    }

    @Override
    protected List<IOperation> loadMenus() {
        final List<IOperation> menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_LAYOUT));
        menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", OP_TYPE_BG));
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
        return menus;
    }


}
