/*
 * Renders a collage editor in which a stencil splits the surface into numbered parts and the
 * current photo overlay is drawn once per part, clipped to that part. setCollage draws the curve's
 * paths into an alpha-only bitmap that feeds the stencil overlay, and updateBorderWidth later
 * redraws that same bitmap, so setCollage must run first. updateFilteredPhoto sets
 * generatingFilteredPhoto, reloads the overlay and asks for a capture. In that frame each part
 * gets its matching entry from filters, and captureImage feeds the result back into the overlay
 * instead of handing it to the listener. Work that touches GL state is posted with queueEvent.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.overlay.FiltersOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FiltersEditorGLSV extends EditorBaseGLSV {
    protected static final String TAG = "FiltersEditorGLSV";
    /**
     * Set by setCollage. updateBorderWidth dereferences it and collageCanvas without a null check,
     * so neither exists before setCollage.
     */
    private ICurve curCurve;
    protected int startTextureId;
    protected int stencilTextureId;
    private Canvas collageCanvas;
    private ByteBuffer bitmapBuffer;
    private int partCount;
    private Bitmap collageBitmap;
    protected StencilOverlay stencilOverlay;
    protected int curIndex;
    private List<IOperation> filters;
    private boolean generatingFilteredPhoto;
    private IOperation noEffect;
    protected float borderWidth;

    public FiltersEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0, this.getResources());
        filters = new ArrayList<IOperation>();
        noEffect = new NoEffect();
        curIndex = 1;
        // Falls back to 0.02 when the preference has never been stored.
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
    }


    public void updateFilteredPhoto() {
        // Set before anything is queued, so the queued border redraw sees it and uses a zero
        // border. The next captureImage also sees it and routes the bitmap to
        // onGeneratedFilteredPhoto.
        generatingFilteredPhoto = true;
        updateBorderWidth();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                curOverlay.updateWH((int) surWidth, (int) surHeight);
                curOverlay.load();
                listener.onImagesLoaded();
                // Together with requestRender, this makes the next frame, drawn with per-part
                // filters, the one that gets read back.
                requestToCapture = true;
                requestRender();
            }
        });
    }

    private void onGeneratedFilteredPhoto(final Bitmap bitmap) {
        // Cleared before queuing, so the queued updateBorderWidth restores the stored border and
        // drawFrame stops swapping filters per part.
        generatingFilteredPhoto = false;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                ((FiltersOverlay) curOverlay).load(bitmap);
                // The loaded bitmap already carries the per-part filters, so NoEffect avoids
                // applying them twice. drawFrame only calls setOperations while generating, so
                // this operation stays for every part.
                curOverlay.setOperations(noEffect);
                updateBorderWidth();
                requestRender();
            }
        });


    }

    @Override
    protected void captureImage() {
        // Reads back the whole surface, from (0,0) to surWidth by surHeight.
        Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
        requestToCapture = false;
        if (generatingFilteredPhoto)
            onGeneratedFilteredPhoto(bitmap);
        else
            listener.onImageReady(bitmap);
    }

    public void setCollage(final ICurve collage) {
        curCurve = collage; //used for restore border
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                Log.d(TAG, "width:" + width + " height:" + height);
                // ALPHA_8 stores one byte per pixel, which is why bitmapBuffer is width*height
                // bytes; for 1080x1080 that is 1,166,400 bytes.
                collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);
                collage.setBorderWidth(borderWidth);
                collage.initPaths(width, height);
                collage.drawPaths(collageCanvas);
                //set to stencil overlay
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();

                bitmapBuffer = ByteBuffer.allocate(width * height);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                // Sets how many stencil passes drawFrame runs. It stays 0 until this runnable
                // executes, and then no part is drawn.
                partCount = collage.getPartCount();

            }
        });

    }

    @Override
    public void setOperation(final IOperation... op) {
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Only the first file is used; a null or empty array leaves curOverlay unchanged.
                if (files != null && files.length > 0) {
                    // startTextureId is assigned in onSurfaceCreated, so an overlay built here
                    // uses texture unit 7.
                    curOverlay = new FiltersOverlay(files[0].getAbsolutePath(), (int) surWidth, (int) surHeight, startTextureId);
                }
            }
        });
    }

    public void updateBorderWidth() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                // The border is dropped while the filtered photo is generated and restored from
                // borderWidth once generation ends.
                if (generatingFilteredPhoto)
                    curCurve.setBorderWidth(0);
                else
                    curCurve.setBorderWidth(borderWidth);

                // Redraws into the bitmap created in setCollage, then reloads it into the stencil
                // overlay so the new border shows up.
                curCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();

                requestRender();
            }
        });
    }

    @Override
    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Drawn before the stencil test is enabled, so the background covers the whole surface,
        // including the borders between parts.
        surfaceBgOverlay.draw();

        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        // Clearing to 0 leaves pixels outside every part at 0, so they fail every GL_EQUAL test in
        // the second loop.
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // Disable color buffer
        GLES20.glColorMask(false, false, false, false);
        // Disable depth buffer
        GLES20.glDepthMask(false);
        // Draw the stencil
        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF); // Always pass, writing the part index to the stencil
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            // The part index is passed as i/256, so part 3 gives about 0.0117. Fragments the
            // overlay draws in this pass get stencil value i through GL_REPLACE.
            stencilOverlay.setIValue(1.0f * i / 256.0f);
            stencilOverlay.draw();
        }

        // Enable buffers
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        // Draw each part where the stencil's value equals its index
        for (int i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            // Filter i-1 goes to part i. Parts beyond the list reuse the last operation that was
            // set. For example, with 4 parts and 2 filters, parts 3 and 4 draw with the second
            // filter.
            if (generatingFilteredPhoto && i <= filters.size()) {
                curOverlay.setOperations(filters.get(i - 1));
            }
            curOverlay.draw();
        }

        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] maxNum = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxNum, 0);
        maxNumOfText = maxNum[0];
        // Text and sticker units are assigned only when more than 8 units exist; otherwise they
        // keep their inherited values.
        if (maxNumOfText > 8) {
            startTextureId = 7;
            stencilTextureId = 1;
            textTextureId = 8;
            stickerTextureId = 9;

        } else {
            startTextureId = 7;
            stencilTextureId = 1;
        }
        // stencilTextureId must be set before the overlay is built, and the overlay is built
        // before the base setup runs.
        stencilOverlay = new StencilOverlay(stencilTextureId);
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // In square mode, non-square sizes are ignored until a size with width equal to height
        // arrives.
        if (isSquare()) {
            if (width == height) {
                super.onSurfaceChanged(gl, width, height);
                if (curOverlay != null) {
                    curOverlay.initOpenGL();
                }
            }
        } else {
            super.onSurfaceChanged(gl, width, height);
            if (curOverlay != null) {
                curOverlay.initOpenGL();
            }
        }

    }

    public void clearFilters() {
        // Order matters: the nth filter added applies to part n in the next generated photo.
        filters.clear();
    }

    public void addFilters(IOperation... inFilters) {
        for (IOperation op : inFilters) {
            filters.add(op);
        }
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        // Persisted so the constructor and setCollage read it later. This method does not redraw;
        // updateBorderWidth applies the new width.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", width);

    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
