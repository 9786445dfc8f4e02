/*
 * Runs the free-collage editor on a CollageEditorFGLSV, where each added image becomes a new
 * overlay. The border and photo part helpers are built in the constructor, and the saved
 * foreground frame index is restored when input files exist. On surface creation the view's text
 * limit decides how many input files are kept and whether the effect, text and sticker menus are
 * appended to the two loaded by loadMenus. Frame and border choices are handled here, with the
 * frame index persisted; other taps pass to the matching part helper or the base editor.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartFBorderHelper;
import com.velsavex.corephoto.helper.part.PartFPhotoHelper;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.CollageEditorFGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoCollageFBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Same command value as the grid helper's border code; matched in onMenuClick.
     */
    protected static final int OP_TYPE_BORDER = 102;

    protected PartFPhotoHelper partFPhotoHelper;
    protected PartFBorderHelper partFBorderHelper;

    public PhotoCollageFBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);
        // Unlike the grid helper, these helpers are built even with no input files, and the cast
        // requires the view to be a CollageEditorFGLSV.
        partFBorderHelper = new PartFBorderHelper(activity, (CollageEditorFGLSV)surfaceView);
        partFPhotoHelper = new PartFPhotoHelper(activity, surfaceView);
        if (inputFiles.size() != 0) {
            // The saved preference is used directly as a position in frames.
            curFrame = frames.get(CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_FG_FRAME", AppConstants.DEFAULT_FREE_COLLAGE_FG_FRAME));
        }
    }

    @Override public void changeOrAddImage(File file) {
        Log.d("PhotoEditorBaseHelper", "changeImage");
        // Each new file is both recorded in inputFiles and sent to the view as a new overlay.
        if (inputFiles != null && file != null) {
            inputFiles.add(file);
            surfaceView.addOverlays(file);
        }
    }

    @Override protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        if (surfaceView == null) {
            surfaceView = new CollageEditorFGLSV(activity, this);
        }
        super.createSurfaceView(surfaceView);
    }

    @Override public void randomOperations() {
        dismissViewModal();
        // Random operations here only change border settings; the layout is left alone.
        partFBorderHelper.randomOperations();
    }

    @Override public void onSurfaceCreated() {
        int maxNumOfText = surfaceView.getMaxNumOfText();
        // A text limit above 8 unlocks the effect, text and sticker menus; the size check of 2
        // stops a second surface creation from appending them again.
        if (maxNumOfText > 8) {
            if (menus.size() == 2) {
                // add all menu
                menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
                menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
                menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_effect.png", OP_TYPE_STICKER));
                curOps = menus;

                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        showMenuList();
                    }
                });
            }
            // With the larger limit 11 slots are held back, e.g. a limit of 16 keeps at most 5
            // files; otherwise 4 are, so a limit of 8 keeps at most 4 and no effect is applied.
            if (inputFiles.size() > maxNumOfText - 11) {
                inputFiles = inputFiles.subList(0, maxNumOfText - 11);
            }
        } else {
            if (inputFiles.size() > maxNumOfText - 4) {
                inputFiles = inputFiles.subList(0, maxNumOfText - 4);
            }
            curEffect = new NoEffect();
        }

        // Base setup runs only after inputFiles is trimmed; then the border helper and operation
        // list are refreshed.
        super.onSurfaceCreated();
        partFBorderHelper.onSurfaceCreated();

        updateOperations();
    }

    @Override protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
        case OP_TYPE_FRAME:
            // The frame grid opens only after the dismiss animation ends, with the current frame
            // preselected.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    curOps = frames;
                    curOpIndex = frames.indexOf(curFrame);
                    showOperationGrid(OP_TYPE_FRAME);
                }
            };
            dismissViewModal(aniAdapter);
            break;

        case OP_TYPE_BORDER:
            // Unlike the frame case, the modal is dismissed at once without waiting for its
            // animation.
            dismissViewModal();
            if (curPartHelper != null) {
                curPartHelper.onLeave();
            }
            curPartHelper = partFBorderHelper;
            curPartHelper.showMenu(null);
            break;
        default:
            super.onMenuClick(position);
            break;
        }
    }

    @Override public void onOverlaySelect(Overlay overlay) {
        PartHelper newPartHelper;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                newPartHelper = partTextHelper;
            } else if (overlay instanceof PartFOverlay) {
                newPartHelper = partFPhotoHelper;
            } else if (overlay instanceof StickerOverlay) {
                newPartHelper = partStickerHelper;
            } else {
                newPartHelper = this;
            }
        } else {
            newPartHelper = this;
        }

        // The incoming helper's modal is closed first, even when it is already the current helper.
        newPartHelper.dismissViewModal();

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

    @Override protected void onOperationClick(int position) {
        switch (curOpType) {
            case OP_TYPE_FRAME:
                // The chosen frame position is saved before the base handling runs, so the
                // constructor restores it next time.
                CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_FG_FRAME", position);
                break;
            default:
                break;
        }
        super.onOperationClick(position);
    }

    @Override protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", OP_TYPE_FRAME));
        return menus;

    }
}
