/*
 * Runs the grid-collage editor on a CollageEditorGLSV. It loads grid layouts from
 * TemplateGenerator for the number of input images, keeps the applied one in curSplit, and
 * reapplies a layout when the user taps a layout tile or asks for random operations. Menu taps
 * either open the layout grid after the modal closes, hand control to the border helper, or fall
 * back to the base editor. Overlay taps route to the text, photo or sticker part helper, or back
 * to this helper. Only a change of helper calls onLeave on the old one and showMenu on the new.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.PhotoCollageBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartBorderHelper;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.helper.part.PartPhotoHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageEditorGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.resolution.IResolution;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoCollageBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Command codes carried by the Menu items from loadMenus and matched in onMenuClick;
     * OP_TYPE_SPLIT is also the operation-grid type checked in onOperationClick.
     */
    protected static final int OP_TYPE_SPLIT = 101;
    protected static final int OP_TYPE_BORDER = 102;

    protected PartPhotoHelper partPhotoHelper;
    protected PartBorderHelper partBorderHelper;

    /**
     * Layouts loaded for the current image count; curSplit is the applied one, and its position in
     * splits marks the selected tile when the grid opens.
     */
    protected List<IOperation> splits;
    protected IOperation curSplit;

    /**
     * Requested layout position from the launching intent; it stays 0 when the extra is absent.
     */
    protected int templateIndex;

    protected CollageEditorGLSV surfaceView;

    public PhotoCollageBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

        // With no input files, neither the template index nor the photo and border helpers are set
        // up, so those fields stay null.
        if (inputFiles.size() != 0) {
            if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
                templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
            }

            createPartPhotoHelper();

            partBorderHelper = new PartBorderHelper(activity, surfaceView);
        }
    }

    @Override protected int getMenuBgColor() {
        return R.color.collage_color;
    }


    protected void createPartPhotoHelper() {
        partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView, null, null);
    }

    public void addImages(String[] filePaths) {
        surfaceView.fillImageForEmptyOverlays(filePaths);
    }

    @Override public void changeOrAddImage(File file) {
        if (file != null) {
            surfaceView.updateCurrentOverlay(file);
        }
    }

    public int getNumOfEmptyOverlays() {
        return surfaceView.getNumOfEmptyOverlays();
    }

    public boolean isEmpty() {
        return surfaceView.isScreenEmpty();
    }

    @Override protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // A view passed in is kept as is, but the cast makes anything other than a
        // CollageEditorGLSV fail with ClassCastException.
        if (surfaceView == null) {
            surfaceView = new CollageEditorGLSV(activity, this);
        }
        this.surfaceView = (CollageEditorGLSV) surfaceView;
        super.createSurfaceView(surfaceView);
    }

    @Override public void onSurfaceCreated() {
        int maxNumOfText = surfaceView.getMaxNumOfText();
        // Caps the image count at three below the view's text limit before grids are loaded for
        // that count, e.g. a limit of 12 keeps at most 9 files.
        if (inputFiles.size() > maxNumOfText - 3) {
            inputFiles = inputFiles.subList(0, maxNumOfText - 3);
        }

        splits = TemplateGenerator.loadGrids(inputFiles.size());
        // The layout is picked only once, so a later surface recreation keeps the current curSplit
        // instead of going back to the intent's template.
        if (curSplit == null) {
            // An out-of-range request falls back to the first layout, e.g. index 5 with 3 grids
            // gives index 0.
            if (templateIndex >= splits.size()) {
                templateIndex = 0;
            }
            curSplit = splits.get(templateIndex);
            surfaceView.setLayout(curSplit);
        }
        super.onSurfaceCreated();

        // The stored background is reapplied on each surface creation, so a colour chosen by
        // randomOperations survives.
        int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", AppConstants.DEFAULT_COLLAGE_BG_COLOR);
        surfaceView.updateBackground(bgColor);
    }


    @Override protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        dismissViewModal();

        switch (menu.getCmd()) {
        case OP_TYPE_SPLIT:
            // The layout grid opens only after the modal's dismiss animation ends, with the
            // current layout preselected through curOpIndex.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    curOps = splits;
                    curOpIndex = splits.indexOf(curSplit);
                    showOperationGrid(OP_TYPE_SPLIT);
                }
            };
            dismissViewModal(aniAdapter);
            break;
        case OP_TYPE_BORDER:
            if (curPartHelper != null) {
                curPartHelper.onLeave();
            }
            curPartHelper = partBorderHelper;
            curPartHelper.showMenu(null);
            break;
        default:
            super.onMenuClick(position);
            break;
        }
    }

    @Override protected void onOperationClick(int position) {
        curOpIndex = position;
        updateSelectedOp(false);
        IOperation op = curOps.get(position);

        switch (curOpType) {
            case OP_TYPE_SPLIT:
                // Changing the layout refreshes the overlays and resets positions before the
                // redraw.
                curSplit = curOps.get(position);
                surfaceView.setLayout(curSplit);
                surfaceView.updateOverlays();
                surfaceView.resetPos();
                surfaceView.requestRender();
                break;
            case OP_TYPE_RESOLUTION:
                float whRatio = ((IResolution) op).getWHRatio();
                HelperUtils.adjustResolution(activity, surfaceView, whRatio);
                break;
            default:
                break;
        }
    }


    @Override public void randomOperations() {
        curSplit = getRandomOperation(splits);
        surfaceView.setLayout(curSplit);
        surfaceView.updateOverlays();
        surfaceView.resetPos();

        int bgColor;
        // Half the time the background is a pattern value: 0x1000000 plus a pattern index, e.g.
        // index 3 gives 0x1000003, which lies above every value the colour branch can produce.
        if ((int)(Math.random() * 2) == 1) {
            int patternPos = (int)(Math.random() * partBorderHelper.getPatternSize());
            bgColor = 0x1000000 + patternPos;
        } else {
            Random rnd = new Random();
            // Otherwise a random opaque colour is built; adding alpha 0 leaves it unchanged and
            // the mask drops the alpha byte, e.g. 0xFF102030 becomes 0x102030.
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            int alpha = 0x00 ; // 0 is completely transparent and 255 is opaque
            int rgb = color + alpha;
            bgColor = rgb & 0xffffff;
        }

        // Saved so onSurfaceCreated restores the same background.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
        surfaceView.updateBackground(bgColor);
        surfaceView.requestRender();
    }


    @Override protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_SPLIT));
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
        return menus;
    }

    @Override public void onOverlaySelect(Overlay overlay) {
        PartHelper newPartHelper;
        if (overlay != null) {
            // A tap on nothing, or on an unknown overlay type, hands control back to this helper.
            if (overlay instanceof TextOverlay) {
                newPartHelper = partTextHelper;
            } else if (overlay instanceof PartOverlay) {
                newPartHelper = partPhotoHelper;
                // A photo part's menu is shown here even when the photo helper is already current.
                newPartHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay) {
                newPartHelper = partStickerHelper;
            } else {
                newPartHelper = this;
            }
        } else {
            newPartHelper = this;
        }

        // The outgoing helper always learns the new selection; onLeave and showMenu run only when
        // the helper changes.
        curPartHelper.setSelectedOverlay(overlay);
        if (curPartHelper != newPartHelper) {
            if (curPartHelper != null) {
                curPartHelper.onLeave();
            }
            curPartHelper = newPartHelper;
            curPartHelper.showMenu(overlay);
        }
    }

    @Override public void showMenu(Overlay overlay) {
        // Runs both for the main menu and whenever onOverlaySelect hands control back to this
        // helper.
        super.showMenu(overlay);
        surfaceView.setCurIndex(-1);
        surfaceView.requestRender();
    }
}
