/*
 * Keeps the editor's chosen face overlay and a single split, picked from horizontal or vertical
 * lists, and hands them with the base effect and frame to the editor GL surface. A menu tap maps
 * its command code to the face, horizontal or vertical grid, which opens after the modal's dismiss
 * animation; other codes go to the base helper. A grid tap stores the pick in the slot for the
 * current grid type before base handling runs. Unlike the camera helper, nothing is persisted, so
 * each start begins with the first face and the first horizontal split.
 */
package com.renvorix.instaeyes.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.renvorix.instaeyes.surface.EyesEditorGLSV;
import com.renvorix.instaeyes.surface.operation.face.Face;
import com.renvorix.instaeyes.surface.operation.hsplit.H4DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H4USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H5DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H5USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H6DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H6USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H7DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H7USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V4DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V4USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V5DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V5USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V6DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V6USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V7DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V7USplit;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.brivovia.photolib.PhotoEditorBaseActivity;
import com.brivovia.photolib.helper.PhotoEditorBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class EyesEditorHelper extends PhotoEditorBaseHelper {
    /**
     * These codes serve both as menu commands in loadMenus and as grid types, so a menu's cmd
     * selects the grid in onMenuClick.
     */
    private static final int OP_TYPE_FACE = 101;
    private static final int OP_TYPE_VSPLIT = 102;
    private static final int OP_TYPE_HSPLIT = 103;

    private List<IOperation> faces;
    private List<IOperation> hSplits;
    private List<IOperation> vSplits;

    private IOperation curFace;
    /**
     * One slot holds the split for both directions, so a horizontal pick replaces a vertical one
     * and the reverse.
     */
    private IOperation curSplit;

    public EyesEditorHelper(PhotoEditorBaseActivity activity) {
        super(activity);

        faces = loadFaces();
        hSplits = loadHSplits();
        vSplits = loadVSplits();

        curFace = faces.get(0);
        curSplit = hSplits.get(0);
    }

    @Override
    protected void onMenuClick(int position) {
        // menus holds the entries from loadMenus, minus Text if onSurfaceCreated removed it.
        // getCmd returns the code given there.
        final IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_FACE:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = faces;
                        curOpIndex = faces.indexOf(curFace);

                        showOperationGrid(OP_TYPE_FACE);
                        // Only the face grid sets curOpIndex and refreshes the selection mark.
                        updateSelectedOp(true);
                    }
                };
                dismissViewModal(aniAdapter1);
                break;
            case OP_TYPE_HSPLIT:
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The split grids change only curOps and leave curOpIndex as it was.
                        curOps = hSplits;

                        showOperationGrid(OP_TYPE_HSPLIT);
                    }
                };
                dismissViewModal(aniAdapter2);
                break;
            case OP_TYPE_VSPLIT:
                AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = vSplits;

                        showOperationGrid(OP_TYPE_VSPLIT);
                    }
                };
                dismissViewModal(aniAdapter3);
                break;
            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // position indexes curOps from the grid last opened, and curOpType picks which slot to
        // fill.
        IOperation op = curOps.get(position);
        switch (curOpType) {
            case OP_TYPE_FACE:
                curFace = op;
                break;
            case OP_TYPE_HSPLIT:
            case OP_TYPE_VSPLIT:
                curSplit = op;
                break;
            default:
                break;
        }
        super.onOperationClick(position);
    }

    @Override
    protected void onProgressChanged(float v) {
        // The slider value goes straight to the surface's split setting, and a redraw is requested
        // at once without going through updateOperations.
        surfaceView.setSplitV(v);
        surfaceView.requestRender();
    }

    @Override
    public void randomOperations() {
        curFace = getRandomOperation(faces);
        // Both lists are passed in, so the random split may be horizontal or vertical.
        curSplit = getRandomOperation(hSplits, vSplits);
        // The face and split are set before base handling runs.
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        surfaceView.setOperation(curFace, curSplit, curEffect, curFrame);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // Drop the "Text" menu (last of six) when the surface has no unit 8, which text uses
        if (surfaceView.getMaxNumOfText() <= 8 && menus.size() == 6) {
            // Index 5 is Text only while the list still holds exactly the six entries from
            // loadMenus, and the size check ensures that.
            menus.remove(5);
            // Menu views must be changed on the UI thread, so the redraw is posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMenu(null);
                }
            });
        }

        // Pushes the starting face and split to the surface once it exists.
        updateOperations();
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // The parameter is reassigned, so whatever the caller passes is replaced, and super
        // receives the new EyesEditorGLSV.
        surfaceView = new EyesEditorGLSV(activity, this);
        super.createSurfaceView(surfaceView);
    }

    private List<IOperation> loadFaces() {
        List<IOperation> faces = new ArrayList<>();
        // Builds Face(i) for i from 1 to 29, so index 0 is Face(1), the constructor's default
        // face.
        for (int i = 1; i <= 29; i++) {
            faces.add(new Face(i));
        }

        return faces;
    }

    /**
     * The downward splits 4–7 come first, then the upward ones, so index 0 (H4DSplit) is the
     * default split.
     */
    private List<IOperation> loadHSplits() {
        List<IOperation> splits = new ArrayList<>();
        splits.add(new H4DSplit());
        splits.add(new H5DSplit());
        splits.add(new H6DSplit());
        splits.add(new H7DSplit());

        splits.add(new H4USplit());
        splits.add(new H5USplit());
        splits.add(new H6USplit());
        splits.add(new H7USplit());

        return splits;
    }

    /**
     * The upward splits 4–7 come first, then the downward ones.
     */
    private List<IOperation> loadVSplits() {
        List<IOperation> splits = new ArrayList<>();

        splits.add(new V4USplit());
        splits.add(new V5USplit());
        splits.add(new V6USplit());
        splits.add(new V7USplit());

        splits.add(new V4DSplit());
        splits.add(new V5DSplit());
        splits.add(new V6DSplit());
        splits.add(new V7DSplit());

        return splits;
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();

        // Order matters, because onSurfaceCreated expects Text to be the sixth entry, at index 5.
        menus.add(new Menu("Faces", "thumbs/menus/faces.jpg", OP_TYPE_FACE));
        menus.add(new Menu("HSplit", "thumbs/menus/hsplit.jpg", OP_TYPE_HSPLIT));
        menus.add(new Menu("VSplit", "thumbs/menus/vsplit.jpg", OP_TYPE_VSPLIT));
        // The effect, frame and text codes come from the base helper.
        menus.add(new Menu("Effect", "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
        menus.add(new Menu("Frame", "thumbs/menus/menu_frame.png", OP_TYPE_FRAME));
        menus.add(new Menu("Text", "thumbs/menus/menu_text.png", OP_TYPE_TEXT));

        return menus;
    }

}
