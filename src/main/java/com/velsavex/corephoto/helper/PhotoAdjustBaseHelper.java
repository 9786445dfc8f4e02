/*
 * Provides the adjust editor: five menu entries (contrast, brightness, saturation, vignette, RGB
 * shift) that each open a slider panel driving an AdjustBaseGLSV surface. A menu click dismisses
 * the open panel, and only when that animation ends does it show a slider seeded from the
 * surface's current value, converted into slider space. Slider moves come back through
 * onProgressChanged, or, for RGB shift, through a dedicated three-bar listener. Each of these
 * converts the value back, sets it on the surface and calls updateOverlay to redraw. Input files
 * are added to the surface once, and the view is sized to the first image's aspect ratio.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.AdjustBaseGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdjustBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Command ids carried by each Menu; onMenuClick matches them against getCmd() and
     * onProgressChanged matches them against curOpType.
     */
    private static final int OP_TYPE_CONTRAST = 101;
    private static final int OP_TYPE_BRIGHTNESS = 102;
    private static final int OP_TYPE_SATURATION = 103;
    private static final int OP_TYPE_EXPOSURE = 104;
    private static final int OP_TYPE_WARMTH = 105;
    private static final int OP_TYPE_VIGNETTE = 106;
    private static final int OP_TYPE_RGBSHIFT = 107;

    /**
     * One listener serves all three RGB bars and tells them apart by view id; every change,
     * whichever bar moved, ends with updateOverlay so the new shift is drawn.
     */
    private SeekBar.OnSeekBarChangeListener rgbSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int sbId = seekBar.getId();
            // Maps progress to a shift in [-1, 1] when progress runs 0..100, e.g. 0 gives -1, 50
            // gives 0 and 75 gives 0.5.
            float value = (float) progress / 100 * 2 - 1;
            if (sbId == R.id.redshift_operation_sb) {
                ((AdjustBaseGLSV) surfaceView).setRedShift(value);
            } else if (sbId == R.id.greenshift_operation_sb) {
                ((AdjustBaseGLSV) surfaceView).setGreenShift(value);
            } else if (sbId == R.id.blueshift_operation_sb) {
                ((AdjustBaseGLSV) surfaceView).setBlueShift(value);
            }
            ((AdjustBaseGLSV) surfaceView).updateOverlay();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    public PhotoAdjustBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);
    }

    //================================================================================
    // Life Cycle Begin
    //================================================================================

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // Every later call casts surfaceView to AdjustBaseGLSV, so a surface passed in here must
        // be of that type.
        this.surfaceView = surfaceView == null ? new AdjustBaseGLSV(this.activity, this) : surfaceView;
    }

    @Override
    protected void onProgressChanged(float value) {
        // Slider values are converted per operation: contrast and saturation get 2*value and
        // brightness gets 0.5+value, so a slider at 0.5 gives contrast 1.0 and brightness 1.0;
        // vignette is passed through unchanged.
        switch (curOpType) {
            case OP_TYPE_CONTRAST:
                ((AdjustBaseGLSV) surfaceView).setContrast(2*value);
                break;
            case OP_TYPE_BRIGHTNESS:
                ((AdjustBaseGLSV) surfaceView).setBrightness(0.5f+value);
                break;
            case OP_TYPE_SATURATION:
                ((AdjustBaseGLSV) surfaceView).setSaturation(2*value);
                break;
            case OP_TYPE_VIGNETTE:
                ((AdjustBaseGLSV) surfaceView).setVignette(value);
                break;
            case OP_TYPE_RGBSHIFT:
                ((AdjustBaseGLSV) surfaceView).setRedShift(value);
                break;
        }
        ((AdjustBaseGLSV) surfaceView).updateOverlay();
    }

    @Override
    protected void onMenuClick(int position) {
        // The position indexes menus in the order loadMenus built them, and getCmd() gives the
        // operation id.
        IMenu menu = (IMenu) menus.get(position);
        switch (menu.getCmd()) {
            case OP_TYPE_VIGNETTE:
                // Every case closes the open panel first and builds the new one only in
                // onAnimationEnd, so the slider appears after the dismissal animation has
                // finished.
                AnimatorListenerAdapter aniAdapter4 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOperationSb(OP_TYPE_VIGNETTE, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getVignette());
                    }
                };
                dismissViewModal(aniAdapter4);
                break;
            case OP_TYPE_CONTRAST:
                AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Inverse of the 2*value mapping in onProgressChanged, so a contrast of
                        // 1.4 opens the slider at 0.7.
                        showOperationSb(OP_TYPE_CONTRAST, R.array.adjustV,((AdjustBaseGLSV) surfaceView).getContrast()/2);
                    }
                };
                dismissViewModal(aniAdapter2);
                break;
            case OP_TYPE_BRIGHTNESS:
                AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Inverse of 0.5+value, so a brightness of 0.8 opens the slider at 0.3.
                        showOperationSb(OP_TYPE_BRIGHTNESS, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getBrightness()-0.5f);
                    }
                };
                dismissViewModal(aniAdapter1);
                break;
            case OP_TYPE_SATURATION:
                AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOperationSb(OP_TYPE_SATURATION, R.array.adjustV, ((AdjustBaseGLSV) surfaceView).getSaturation()/2);
                    }
                };
                dismissViewModal(aniAdapter3);
                break;
            case OP_TYPE_RGBSHIFT:
                AnimatorListenerAdapter aniAdapter5 = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showRGBShiftOperationSb();
                    }
                };
                dismissViewModal(aniAdapter5);
                break;
        }
    }

    @Override
    public void onViewReady() {

        // Stays 1 when there are no input files, and the resolution is then set for a square
        // image.
        float whRatio = 1.0f;
        if (inputFiles != null && inputFiles.size() > 0) {
            File file = inputFiles.get(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are read into options; no pixel data is decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            float imgW = options.outWidth;
            float imgH = options.outHeight;
            // A zero width or height falls back to a 1:1 ratio instead of dividing by zero or
            // producing a zero ratio.
            whRatio = (imgW == 0 || imgH == 0) ? 1 : imgW / imgH;
        }
        final float fWhRatio = whRatio;
        // The copy held in fWhRatio is final so the Runnable can capture it; resizing the surface
        // view is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HelperUtils.adjustResolution(activity, surfaceView, fWhRatio);
            }
        });


    }

    public void resetParams() {
        // The open panel is closed, then the surface values are reset, and updateOverlay redraws
        // with the defaults.
        dismissViewModal();
        ((AdjustBaseGLSV) surfaceView).resetParams();
        ((AdjustBaseGLSV) surfaceView).updateOverlay();
    }

    private void showRGBShiftOperationSb() {
        // Marks RGB shift as the active operation before its panel is built.
        curOpType = OP_TYPE_RGBSHIFT;
        View rootView = activity.getLayoutInflater().inflate(R.layout.part_operations_rgbshift_range, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 10, 10, 10);
        rootView.setBackgroundDrawable(operationViewBg);
        rootView.setPadding(10, 20, 10, 10);
        operationsLl.addView(rootView, layoutParams);
        // The panel is kept as curTempView, the same field the other operation panels are tracked
        // in.
        curTempView = rootView;

        SeekBar redSb = (SeekBar) rootView.findViewById(R.id.redshift_operation_sb);
        SeekBar greenSb = (SeekBar) rootView.findViewById(R.id.greenshift_operation_sb);
        SeekBar blueSb = (SeekBar) rootView.findViewById(R.id.blueshift_operation_sb);
        float redShift = ((AdjustBaseGLSV) surfaceView).getRedShift();
        float greenShift = ((AdjustBaseGLSV) surfaceView).getGreenShift();
        float blueShift = ((AdjustBaseGLSV) surfaceView).getBlueShift();
        // Inverse of the listener's mapping: a shift of 0.3 becomes progress 65, and the int cast
        // truncates, so -0.01 becomes 49.
        redShift = (1+redShift)/2*100;
        greenShift = (1+greenShift)/2*100;
        blueShift = (1+blueShift)/2*100;
        redSb.setProgress((int) redShift);
        greenSb.setProgress((int) greenShift);
        blueSb.setProgress((int) blueShift);
        // Listeners are attached only after the three setProgress calls, so seeding the bars does
        // not trigger updateOverlay.
        redSb.setOnSeekBarChangeListener(rgbSeekBarChangeListener);
        greenSb.setOnSeekBarChangeListener(rgbSeekBarChangeListener);
        blueSb.setOnSeekBarChangeListener(rgbSeekBarChangeListener);
    }


    @Override
    public void onSurfaceCreated() {
        showBusyLayer();
        // isFilesPopulated makes sure the input files are added as overlays only once, even when
        // the surface is created again.
        if (!isFilesPopulated) {
            surfaceView.addOverlays(inputFiles.toArray(new File[0]));
            isFilesPopulated = true;
        }
    }

    @Override
    protected List<IOperation> loadMenus() {
        List<IOperation> menus = new ArrayList<>();
        // This order sets the menu positions that onMenuClick resolves through
        // menus.get(position).
        menus.add(new Menu(activity.getString(R.string.editor_adjust_contrast), "thumbs/menus/adjust_contrast.png", OP_TYPE_CONTRAST));
        menus.add(new Menu(activity.getString(R.string.editor_adjust_brightness), "thumbs/menus/adjust_brightness.png", OP_TYPE_BRIGHTNESS));
        menus.add(new Menu(activity.getString(R.string.editor_adjust_saturation), "thumbs/menus/adjust_saturation.png", OP_TYPE_SATURATION));
        menus.add(new Menu(activity.getString(R.string.editor_adjust_vignette), "thumbs/menus/adjust_vignette.png", OP_TYPE_VIGNETTE));
        menus.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/adjust_rgb.png", OP_TYPE_RGBSHIFT));

        return menus;
    }

    //================================================================================
    // Life Cycle End
    //================================================================================
}
