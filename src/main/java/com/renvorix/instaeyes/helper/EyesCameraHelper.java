/*
 * Keeps the camera screen's chosen face overlay and split blend and feeds them to the camera GL
 * surface. The constructor builds 29 faces and 16 splits, then restores the last picked index of
 * each from stored preferences. A button tap waits for the modal's dismiss animation, then opens
 * the grid for one list and marks the current pick. A grid tap records the pick and stores its
 * index before base handling runs. Both lists must keep their order, since stored indices are
 * positions in them.
 */
package com.renvorix.instaeyes.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.renvorix.instaeyes.R;
import com.renvorix.instaeyes.support.Constants;
import com.renvorix.instaeyes.surface.EyesCameraGLSV;
import com.renvorix.instaeyes.surface.operation.face.Face;
import com.renvorix.instaeyes.surface.operation.hsplit.H4DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H4USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H5DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H5USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H6DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H6USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H7DSplit;
import com.renvorix.instaeyes.surface.operation.hsplit.H7USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.ISplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V4DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V4USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V5DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V5USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V6DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V6USplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V7DSplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V7USplit;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.brivovia.photolib.CameraBaseActivity;
import com.brivovia.photolib.GalleryActivity;
import com.brivovia.photolib.helper.CameraBaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EyesCameraHelper extends CameraBaseHelper {

    /**
     * Grid type tags compared against curOpType in onOperationClick to tell face picks from blend
     * picks.
     */
    private static final int OP_TYPE_FACE = 101;
    private static final int OP_TYPE_BLEND = 102;

    protected List<IOperation> blenders;
    protected List<IOperation> faces;

    private IOperation curFace;
    private IOperation curBlend;

    public EyesCameraHelper(CameraBaseActivity activity) {
        super(activity);

        blenders = loadSplits();
        faces = loadFaces();
        // Stored indices are positions in the lists built above, so reordering or shortening them
        // changes what is restored. For example, a stored face index of 29 or more makes get
        // throw.
        curFace = faces.get(CfManager.getInstantce().getPrefValue(Constants.PREF_FACE_ID, Constants.DEFAULT_FACE_ID));
        curBlend = blenders.get(CfManager.getInstantce().getPrefValue(Constants.PREF_SPLIT_ID, Constants.DEFAULT_SPLIT_ID));
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new EyesCameraGLSV(activity, this);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.camera_btn_animal) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs only after the modal has finished hiding. indexOf finds the current
                    // face's position so the grid can mark it.
                    curOpIndex = faces.indexOf(curFace);
                    curOps = faces;
                    showOperationGrid(OP_TYPE_FACE);
                }
            };

            dismissViewModal(aniAdapter);
        } else if (id == R.id.camera_btn_eyes) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = blenders.indexOf(curBlend);
                    curOps = blenders;
                    showOperationGrid(OP_TYPE_BLEND);
                }
            };

            dismissViewModal(aniAdapter);
        } else {
            super.onBtnClick(id);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // position indexes curOps, which the last button tap set to faces or blenders.
        IOperation op = curOps.get(position);
        if (curOpType == OP_TYPE_FACE) {
            curFace = op;
            // Saves the grid position, the same index the constructor reads back on the next
            // start.
            CfManager.getInstantce().setPrefValue(Constants.PREF_FACE_ID, position);
        } else if (curOpType == OP_TYPE_BLEND) {
            curBlend = op;
            CfManager.getInstantce().setPrefValue(Constants.PREF_SPLIT_ID, position);
        }
        // Base handling runs after the pick is recorded, so it sees the new face or blend.
        super.onOperationClick(position);
    }

    @Override
    public void updateOperations() {
        // Hands the face and blend, plus the base helper's current effect and frame, to the
        // surface in one call.
        mSurfaceView.setOperation(curFace, curBlend, curEffect, curFrame);
    }


    @Override
    protected void goGallery(File file) {
        // Opens the gallery screen on the saved file without waiting for a result.
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }

    private List<IOperation> loadFaces() {
        List<IOperation> faces = new ArrayList<>();
        // Faces are numbered 1 to 29, so list index i holds Face(i + 1). For example, index 0 is
        // Face(1).
        for (int i = 1; i <= 29; i++) {
            faces.add(new Face(i));
        }

        return faces;
    }

    /**
     * This order fixes what a stored split index means: 0–3 are H…D, 4–7 are H…U, 8–11 are V…U and
     * 12–15 are V…D.
     */
    private List<IOperation> loadSplits() {
        List<IOperation> splits = new ArrayList<>();
        splits.add(new H4DSplit());
        splits.add(new H5DSplit());
        splits.add(new H6DSplit());
        splits.add(new H7DSplit());

        splits.add(new H4USplit());
        splits.add(new H5USplit());
        splits.add(new H6USplit());
        splits.add(new H7USplit());

        splits.add(new V4USplit());
        splits.add(new V5USplit());
        splits.add(new V6USplit());
        splits.add(new V7USplit());

        splits.add(new V4DSplit());
        splits.add(new V5DSplit());
        splits.add(new V6DSplit());
        splits.add(new V7DSplit());

        // Flags every split for camera use. The cast throws if an entry that is not an ISplit is
        // ever added.
        for (IOperation op : splits) {
            ((ISplit) op).setCamera(true);
        }

        return splits;
    }
}
