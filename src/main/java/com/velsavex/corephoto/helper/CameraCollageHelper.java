/*
 * Drives the grid-collage camera screen by holding the grid layouts, the chosen grid and the
 * background patterns, and by pushing choices to the CollageCameraGLSV surface it creates. User
 * input arrives through onBtnClick, onConfigClick, onOperationClick, onProgressChanged and
 * onColorChanged. Button and menu clicks first dismiss the open panel and then act in the
 * animation-end callback. Choices are saved in CfManager preferences as well as sent to the
 * surface, so the constructor and onSurfaceCreated can restore the grid and the background. One
 * int stores either kind of background: 0x01000000 plus a pattern index, or an RGB value with the
 * top byte cleared.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.CameraSettingsActivity;
import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.OriginalOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraCollageHelper extends CameraBaseHelper {

    /**
     * Op-type codes compared against curOpType alongside the inherited OP_TYPE_MENU and
     * OP_TYPE_PATTERN, so each value must stay distinct from those.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    private static final int TYPE_BG_BORDER_RADIUS = 202;
    private static final int OP_TYPE_GRID = 101;

    /**
     * Selected grid layout, sent to the surface together with curEffect whenever updateOperations
     * runs.
     */
    private IOperation curGrid;
    private List<IOperation> grids;
    /**
     * Background patterns; a pattern's position in this list is the index packed into the stored
     * background value.
     */
    private List<IOperation> patterns;

    public CameraCollageHelper(CameraBaseActivity _activity) {
        super(_activity);
        enableHalfEffect = false;

        grids = loadCollageOperations(true);

        // The saved id is a position in the combined grid list, so a value past its end (for
        // example 40 when only 30 grids load) falls back to the first grid.
        int index = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", AppConstants.DEFAULT_COLLAGE_CAMERA_GRID_ID);
        if (index >= grids.size()) {
            index = 0;
        }
        curGrid = grids.get(index);

        patterns = HelperUtils.loadPatterns(0, _activity.getResources());
        cameraMenuNames = _activity.getResources().getStringArray(R.array.collageCameraMenuList);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageCameraGLSV(activity, this);
    }

    @Override
    public void onActivityResume(Camera camera) {
        // The surface index is reset after the base resume work; the same reset follows each saved
        // picture in processImageReady.
        super.onActivityResume(camera);
        ((CollageCameraGLSV) mSurfaceView).resetIndex();
    }

    @Override
    protected void goGallery(File file) {
        // Hands the captured file to the gallery under the INTENT_FILE extra.
        Intent collageIntent = new Intent(activity, GalleryActivity.class);
        collageIntent.putExtra("INTENT_FILE", file);
        activity.startActivity(collageIntent);
    }

    @Override
    public void randomOperations() {
        // Any open panel is closed first; then the effect (only when random effects are on and the
        // list is not empty), the grid and the background are re-rolled, and the super call runs
        // last, after curEffect and curGrid are replaced.
        super.dismissViewModal();
        if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false)) {
            if (effects.size() > 0) {
                curEffect = getRandomOperation(effects);
            }
        }
        curGrid = getRandomOperation(grids);

        // random bg

        int bgType = (int) (Math.random() * 2);
        int bgColor;
        // bgType comes from (int)(Math.random() * 2), so it is 0 or 1 with equal odds; 1 picks a
        // pattern and 0 a random opaque colour.
        if (bgType == 1) {
            int index = (int) (Math.random() * patterns.size());
            // The pattern index sits under a top byte of 0x01; with 12 patterns, index 5 becomes
            // 0x01000005.
            bgColor = 0x01000000 + index;
        } else {
            Random rd = new Random();
            int color = Color.argb(0xff, rd.nextInt(256), rd.nextInt(256), rd.nextInt(256));
            // Addition binds tighter than &, so this is (0 + color) & 0x00ffffff, which drops the
            // alpha byte: 0xff336699 becomes 0x00336699 and stays apart from the pattern form.
            bgColor = 0x00000000 + color & 0x00ffffff;
        }

        // The value is saved before the surface is updated, so onSurfaceCreated can restore the
        // same background later.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(bgColor);

        super.randomOperations();
    }

    @Override
    public void updateOperations(){
        // Both the effect and the grid go to the surface together, so callers must set curEffect
        // and curGrid before calling this.
        mSurfaceView.setOperation(curEffect, curGrid);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.camera_r1_btn) {
            // The grid chooser opens only once the dismiss animation ends. curOpIndex marks the
            // grid in use, and curOps points at grids so that later positions index into that
            // list.
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = grids.indexOf(curGrid);
                    curOps = grids;
                    showOperationGrid(OP_TYPE_GRID);
                }
            };
            dismissViewModal(animatorListenerAdapter);
        } else if (id == R.id.camera_frame_btn) {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Opens the collage settings menu, whose clicks come back to onConfigClick
                    // with curOpType set to OP_TYPE_MENU.
                    showConfigMenu(OP_TYPE_MENU);
                }
            };
            dismissViewModal(animatorListenerAdapter);
        } else {
            super.onBtnClick(id);
        }
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onConfigClick(int position) {
        // Only the settings menu is handled here. Positions are 0 border width slider, 1 corner
        // radius slider, 2 colour picker and 3 pattern grid; any other position does nothing, and
        // other op types go to the base class.
        if (curOpType == OP_TYPE_MENU) {
            switch (position) {
                case 0: {
                    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float borderReal = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", AppConstants.DEFAULT_COLLAGE_CAMERA_BG_BORDER_WIDTH);
                            // The stored width is turned back into a slider position by inverting
                            // onProgressChanged's 0.2f * progress; a stored 0.1 gives 0.5.
                            showOperationSb(TYPE_BG_BORDER_WIDTH, R.array.collageBorderWidth, borderReal / 0.2f);
                        }
                    };
                    dismissViewModal(animatorListenerAdapter);
                }
                break;
                case 1: {
                    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float borderReal = 0.0f;
                            // The radius is read from the surface, not from the preference, and
                            // mapped back with the inverse of onProgressChanged: (radius -
                            // MIN_BORDER_RADIUS) / RANGE_BORDER_RADIUS.
                            borderReal = ((CollageCameraGLSV) mSurfaceView).getBorderRadius();
                            showOperationSb(TYPE_BG_BORDER_RADIUS, R.array.collageBorderRadius, (borderReal - AppConstants.MIN_BORDER_RADIUS) / AppConstants.RANGE_BORDER_RADIUS);
                        }
                    };
                    dismissViewModal(animatorListenerAdapter);
                }
                break;
                case 2: {
                    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickDialog(0x00ffffff);
                        }
                    };
                    dismissViewModal(animatorListenerAdapter);
                }
                break;
                case 3: {
                    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // curOps must point at patterns so that the position passed to
                            // onOperationClick is a pattern index.
                            curOps = patterns;
                            showOperationGrid(OP_TYPE_PATTERN);
                        }
                    };
                    dismissViewModal(animatorListenerAdapter);
                }
                break;
            }
        } else {
            super.onConfigClick(position);
        }
    }

    @Override
    protected void capturePicture(){
        // The label change is posted to the UI thread because views may only be touched there; the
        // capture request is sent at once from the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
        mSurfaceView.requestToCapture();
    }

    @Override
    protected void onOperationClick(int position) {
        // A grid pick is saved by position and closes the panel. A pattern pick updates the
        // background without dismissing here. The base handler runs after either one.
        if (curOpType == OP_TYPE_GRID) {
            curGrid = grids.get(position);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", position);
            super.dismissViewModal();
        } else if (curOpType == OP_TYPE_PATTERN) {
            // Packed pattern form: position 3 is stored as 0x01000003.
            int bgColor =  0x01000000 +position;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
            ((CollageCameraGLSV) mSurfaceView).updateBackground(bgColor);
        }
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceCreated() {
        // When the surface reports a maximum of 8 or fewer, effects shrinks to a single
        // OriginalOperation and grids is rebuilt before the first updateOperations.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            effects = new ArrayList<>();
            effects.add(new OriginalOperation(""));
            curEffect = effects.get(0);

            grids = loadCollageOperations(false);
        }
        updateOperations();
        // The default background is pattern 16 in the packed form, used until a background has
        // been saved.
        int defaultBgColor = 0x01000000 + 16;
        int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", defaultBgColor);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(bgColor);
    }

    @Override
    protected void onProgressChanged(float progress) {
        if (curOpType == TYPE_BG_BORDER_WIDTH) {
            // Slider progress maps linearly to width, so progress 0.5 gives 0.1. updateBorderWidth
            // is passed no value, so the preference must be written before it is called;
            // requestRender then redraws.
            float borderReal = 0.0f + 0.2f * progress;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", borderReal);
            Log.d("CameraBaseHelper", "" + borderReal);
            ((CollageCameraGLSV) mSurfaceView).updateBorderWidth();
            mSurfaceView.requestRender();
        } else if (curOpType == TYPE_BG_BORDER_RADIUS) {
            // Progress 0 gives MIN_BORDER_RADIUS and each unit of progress adds
            // RANGE_BORDER_RADIUS. Unlike the width, the radius is set on the surface directly and
            // also saved.
            float radiusReal = AppConstants.MIN_BORDER_RADIUS + AppConstants.RANGE_BORDER_RADIUS * progress;
            ((CollageCameraGLSV) mSurfaceView).setBorderRadius(radiusReal);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", radiusReal);
        }

    }

    @Override
    protected void onColorChanged(int color) {
        // Same alpha stripping as in randomOperations, so a picked colour is stored in the
        // solid-colour form.
        int bgColor = 0x00000000 + color & 0x00ffffff;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
        ((CollageCameraGLSV) mSurfaceView).updateBackground(bgColor);
    }

    @Override
    protected void processImageReady(Bitmap bitmap) {
        // With a null bitmap nothing is saved. The busy layer is hidden and, while PREF_CAPTURE_N
        // is on (default true), another capture is requested, with a fresh random effect when
        // random effects are enabled.
        if ( bitmap == null ){
            hideBusyLayer();
            if ( CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", true ) ){
                if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false)) {
                    if (effects.size() > 0) {
                        curEffect = getRandomOperation(effects);
                    }
                    updateOperations();
                }
                capturePicture();
            }
        }
        else {
            // A real bitmap goes to the base handler, and only after that is the surface index
            // reset for the next capture.
            super.processImageReady(bitmap);
            ((CollageCameraGLSV) mSurfaceView).resetIndex();
        }

    }

    /**
     * Concatenates the grids from TemplateGenerator.loadGrids(1) through loadGrids(5) in that
     * order. Saved grid ids are positions in this combined list, so changing the order changes
     * which grid a saved id selects.
     */
    private List<IOperation> loadCollageOperations(boolean enoughTexts) {
        List<IOperation> operations = new ArrayList<>();
        for (int i = 1; i <= 5; ++i) {
            operations.addAll(TemplateGenerator.loadGrids(i));
        }

        return operations;
    }
}
