/*
 * Drives a second collage camera screen on CollageCameraSGLSV, whose layout is a curve collage
 * (ICurve) chosen from the list that TemplateGenerator.loadAllCurves(5) returns. The layout does
 * not travel through updateOperations, which sends only the effect. Instead it is pushed with
 * setCollage on surface change, on selection and on randomizing. Layout, border width and
 * background are saved under the same CfManager keys as the grid screen and use the same packed
 * background value. After a capture, processImageReady rotates and writes the image itself, then
 * either returns the file to the caller or moves on to a new output file.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageCameraSGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CameraCollageSHelper extends CameraBaseHelper {

    /**
     * Op-type codes tested against curOpType beside the inherited OP_TYPE_MENU and
     * OP_TYPE_PATTERN, so they must not collide with those.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    private static final int OP_TYPE_CURVE = 101;

    /**
     * The selected entry is cast to ICurve when it is handed to setCollage, so this list must hold
     * ICurve instances.
     */
    private List<IOperation> layouts;
    private List<IOperation> patterns;
    /**
     * Selected layout, applied to the surface in onSurfaceChanged, onOperationClick and
     * randomOperations.
     */
    private IOperation curCurve;

    public CameraCollageSHelper(CameraBaseActivity _activity) {
        super(_activity);

        layouts = TemplateGenerator.loadAllCurves(5);

        // The saved grid id key is shared with the grid screen, so a position beyond the curve
        // list (say 12 when 10 curves load) falls back to the first layout.
        int index = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", AppConstants.DEFAULT_COLLAGE_CAMERA_GRID_ID);
        if (index >= layouts.size()) {
            index = 0;
        }
        curCurve = layouts.get(index);

        patterns = HelperUtils.loadPatterns(0, _activity.getResources());
        cameraMenuNames = _activity.getResources().getStringArray(R.array.collageSCameraMenuList);
    }

    @Override
    public void onActivityResume(Camera camera) {
        super.onActivityResume(camera);
        ((CollageCameraSGLSV) mSurfaceView).resetIndex();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageCameraSGLSV(activity, this);
    }

    @Override
    protected void onConfigClick(int position) {
        // Menu positions are 0 border width slider, 1 colour picker and 2 pattern grid; other
        // positions do nothing, and this menu has no corner-radius entry.
        if (curOpType == OP_TYPE_MENU) {
            switch (position) {
                case 0: {
                    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            float borderReal = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", AppConstants.DEFAULT_COLLAGE_CAMERA_BG_BORDER_WIDTH);
                            // Inverse of onProgressChanged's 0.2f * progress, so a stored width of
                            // 0.04 opens the slider at 0.2.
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
                            showColorPickDialog(0x00ffffff);
                        }
                    };
                    dismissViewModal(animatorListenerAdapter);
                }
                break;
                case 2: {
                    AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // curOps switches to patterns so that the later onOperationClick
                            // position indexes a pattern.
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
    public void updateOperations() {
        // With a surface maximum of 8 or fewer, the effect is replaced by NoEffect on every call,
        // which matches the effect button hidden in onSurfaceCreated.
        if (mSurfaceView.getMaxNumOfText() <= 8) {
            curEffect = new NoEffect();
        }
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.camera_r1_btn) {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // curOpIndex marks the layout in use inside the chooser, and curOps must be
                    // layouts so that the picked position resolves against that list.
                    curOpIndex = layouts.indexOf(curCurve);
                    curOps = layouts;
                    showOperationGrid(OP_TYPE_CURVE);
                }
            };
            dismissViewModal(animatorListenerAdapter);
        } else if (id == R.id.camera_frame_btn) {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showConfigMenu(OP_TYPE_MENU);
                }
            };
            dismissViewModal(animatorListenerAdapter);
        } else {
            super.onBtnClick(id);
        }
    }

    @Override
    protected void onOperationClick(final int position) {
        // Both branches apply the pick only in the dismiss animation's end callback, so the base
        // onOperationClick below runs before the new layout or background is set. position is
        // final because the callbacks capture it.
        if (curOpType == OP_TYPE_CURVE) {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curCurve = layouts.get(position);
                    CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", position);
                    ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
                }
            };
            dismissViewModal(animatorListenerAdapter);
        } else if (curOpType == OP_TYPE_PATTERN) {
            AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Packed pattern form, as elsewhere: position 4 becomes 0x01000004.
                    int bgColor = 0x01000000 +position;
                    CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
                    ((CollageCameraSGLSV) mSurfaceView).updateBackground(bgColor);
                }
            };
            dismissViewModal(animatorListenerAdapter);
        }
        super.onOperationClick(position);
    }

    @Override
    public void randomOperations() {

        // A pattern or a solid colour is chosen with equal odds, then saved and shown, and a
        // random layout follows. No effect is re-rolled here and the base randomOperations is not
        // called.
        int bgType = (int) (Math.random() * 2);
        int bgColor;
        if (bgType == 1) {
            int index = (int) (Math.random() * patterns.size());
            bgColor = 0x01000000 + index;
        } else {
            Random rd = new Random();
            int color = Color.argb(0xff, rd.nextInt(256), rd.nextInt(256), rd.nextInt(256));
            // Evaluates as (0 + color) & 0x00ffffff because + binds tighter than &, so the alpha
            // byte is dropped: 0xff102030 becomes 0x00102030.
            bgColor = 0x00000000 + color & 0x00ffffff;
        }

        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(bgColor);

        curCurve = getRandomOperation(layouts);
        ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
    }

    @Override
    protected void onProgressChanged(float progress) {
        if (curOpType == TYPE_BG_BORDER_WIDTH) {
            // Progress 0.5 gives a width of 0.1. updateBorderWidth takes no argument, so the
            // preference written just before it is what holds the new value.
            float borderReal = 0.0f + 0.2f * progress;
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", borderReal);
            ((CollageCameraSGLSV) mSurfaceView).updateBorderWidth();
        }

    }

    @Override
    protected void onColorChanged(int color) {
        // A picked colour is stored in the solid-colour form by clearing the top byte.
        int bgColor = 0x00000000 + color & 0x00ffffff;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(bgColor);
    }

    /**
     * The selected layout is re-applied whenever the surface reports a size change; the base
     * implementation is not called.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        ((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // The fallback 0x00547a00 has a zero top byte, so it is read in the solid-colour form
        // rather than as a pattern.
        int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0x00547a00);
        ((CollageCameraSGLSV) mSurfaceView).updateBackground(bgColor);

        // The effect button is hidden, via the UI thread, under the same maximum-of-8 test that
        // makes updateOperations use NoEffect.
        if ( mSurfaceView.getMaxNumOfText() <= 8 ){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.findViewById(R.id.camera_effect_btn).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    protected void processImageReady(Bitmap bitmap) {
        // With a null bitmap nothing is written. While PREF_CAPTURE_N is on, the capture is
        // retried, and here random effects default to on.
        if ( bitmap == null ){
            hideBusyLayer();
            if ( CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", true ) ){
                if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", true)) {
                    if (effects.size() > 0) {
                        // (int)(Math.random() * 17) yields a position from 0 to 16.
                        int index = (int) (Math.random() * 17);
                        curEffect = effects.get(index);
                    }
                    updateOperations();
                }
                capturePicture();
            }
        }
        else {
            try {
                // The image is rotated to match the activity orientation before it is written to
                // outputFile.
                Bitmap nbitmap = AppUtils.rotateImageIfRequired(bitmap, activity.getOrientation());
                AppUtils.getInstantce().copyImageToFile(nbitmap, outputFile);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBusyLayer();
                    }
                });
                // With doneToFinish set, the written file goes back to the calling activity as
                // RESULT_OK under INTENT_FILE, the screen closes, and outputFile is left as it is.
                if (doneToFinish) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("INTENT_FILE", outputFile);
                    activity.setResult(Activity.RESULT_OK, returnIntent);

                    activity.finish();
                } else {
                    if (CfManager.getInstantce().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true)) {
                        // The gallery gets the file just written; outputFile then takes a new
                        // timestamped name, so the next capture does not overwrite it.
                        goGallery(outputFile);
                        outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                    } else {
                        // A fresh timestamped file is picked for the next capture even when the
                        // gallery is not opened.
                        outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
                    }
                }
            } catch (IOException e) {
                // A failed write is reported and the screen unblocked. resetIndex still runs
                // afterwards.
                e.printStackTrace();
                hideBusyLayer();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(activity, "Error: " + e.getMessage());
                    }
                });
            }
            ((CollageCameraSGLSV) mSurfaceView).resetIndex();
        }

    }

    @Override
    protected void capturePicture(){
        // The label is shown through the UI thread, while requestToCapture is called at once on
        // the current thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
        mSurfaceView.requestToCapture();
    }


}
