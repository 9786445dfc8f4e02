/*
 * Draws a collage of curved parts by masking with the stencil buffer. An ICurve paints the parts
 * into an ALPHA_8 bitmap, in which a pixel's alpha holds its part index + 1. That bitmap is
 * uploaded as the stencil overlay's texture, and a CPU copy in bitmapBuffer is used for hit
 * testing. Each frame writes every part's value into the stencil buffer, then draws that part's
 * background and photo only where the stencil equals its value; value 10 marks the selected part's
 * border. setCollage must have run before drawing or touch handling, since it creates the canvas,
 * the pixel copy and partCount.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageEditorSGLSV extends EditorBaseGLSV {
    protected final static String TAG = "CollageSGLSV";
    //The texture unit used by the stencil overlay
    protected int stencilTextureId;
    //The stencil overlay
    protected StencilOverlay stencilOverlay;
    //The background overlay of photo
    protected BackgroundOverlay photoBgOverlay;
    //The bitmap buffer
    private ByteBuffer bitmapBuffer;
    //default border width
    protected float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);
    //index of selected overlay, -1 means no selection
    protected int curIndex;
    //the model of collage
    private ICurve curCurve;
    //count of parts
    private int partCount;
    //the bitmap and canvas to draw path
    private Bitmap collageBitmap;
    private Canvas collageCanvas;

    public boolean isScreenEmpty() {
        int numOfEmptyOverlays = getNumOfEmptyOverlays();
        return numOfEmptyOverlays == overlays.size();
    }

    public int getNumOfEmptyOverlays() {
        int numOfEmptyOverlays = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) {
                numOfEmptyOverlays++;
            }
        }
        return numOfEmptyOverlays;
    }

    //fill paths to empty overlay
    public void fillImageForEmptyOverlays(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (Overlay overlay : overlays) {
                    // Paths are handed out in order to parts without an image; spare paths are
                    // ignored.
                    if (overlay.getImagePath() == null && index < paths.length) {
                        overlay.setImagePath(paths[index++]);
                        overlay.load();
                    }
                }
            }
        });
    }

    public void updateCurrentOverlay(final File file) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // curIndex is read when the GL thread runs this, so the image goes to whichever
                // part is selected at that moment.
                if (curIndex >= 0 && curIndex < overlays.size()) {
                    Overlay overlay = overlays.get(curIndex);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            }
        });
    }

    //set collage
    public void setCollage(final ICurve collage) {
        // curCurve is set at once, but the bitmap, canvas, pixel copy and partCount are only built
        // later on the GL thread.
        this.curCurve = collage;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                // The bitmap has the current surface size, and one alpha byte per pixel holds the
                // part index.
                collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);
                collage.setBorderWidth(borderWidth);
                collage.initPaths(width, height);
                collage.drawPaths(collageCanvas);
                if (curIndex != -1)
                    collage.drawBorder(collageCanvas, curIndex);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                // A 1080 by 1920 surface needs 2,073,600 bytes, one for each ALPHA_8 pixel.
                bitmapBuffer = ByteBuffer.allocate(width * height);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);
                partCount = collage.getPartCount();
            }
        });
    }

    //update border width
    public void updateBorderWidth(final float borderWidth) {
        this.borderWidth = borderWidth;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                // The paths are redrawn onto the existing canvas with the new width and the
                // stencil texture is uploaded again.
                curCurve.setBorderWidth(borderWidth);
                curCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    //draw border mark for selected path
    private void drawBorderMark() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                Log.d(TAG, "drawBorderMark-> width:" + width + " height:" + height);
                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1)
                    curCurve.drawBorder(collageCanvas, curIndex);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load();
                requestRender();
            }
        });
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public CollageEditorSGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(0, getResources());
        curIndex = -1;
    }

    @Override
    public void swapOverlays(int fIndex, int dIndex) {
        // Only the list order changes; no reload is needed because every part overlay covers the
        // whole surface and the stencil decides where it shows.
        Collections.swap(overlays, fIndex, dIndex);
    }

    @Override
    protected void drawFrame() {
        //draw background of canvas
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        //draw image
        //set up stencil
        //Use stencil buffer to limit the area the image will be displayed
        //Enable stencil test
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        //Clear stencil buffer
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // Colour writes are turned off so the stencil passes change only the stencil buffer and
        // nothing on screen.
        GLES20.glColorMask(false, false, false, false);
        //disable depth mask
        GLES20.glDepthMask(false);
        int i;


        // Pass i writes stencil value i. The same value, scaled by 1/256 to the 8-bit alpha range,
        // goes to the stencil overlay; for example part 3 gets 3/256 and stencil value 3.
        for (i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue((1.0f * i) / 256);
            stencilOverlay.draw();
        }
        // The selection mark is written as stencil value 10, after the parts, and is left out
        // while capturing.
        if (curIndex != -1 && !requestToCapture) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(10f / 256);
            stencilOverlay.draw();
        }
        //enable color mask
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // Each part first gets a grey fill, then its own background colour, and then its photo if
        // it has one. Parts past the end of the overlay list show only grey.
        for (i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            photoBgOverlay.setColor(0xff888888);
            photoBgOverlay.draw();
            if (i - 1 < overlays.size()) {
                PartSOverlay overlay = (PartSOverlay) overlays.get(i - 1);
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();
                if (overlay.getImagePath() != null) {
                    overlay.draw();
                }
            }
        }

        // Red is drawn only where stencil value 10 was written, which shows the selected border.
        if (curIndex != -1 && !requestToCapture) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            photoBgOverlay.setColor(0xffff0000);
            photoBgOverlay.draw();
        }

        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String path = null;
                        if (files[i] != null) {
                            path = files[i].getAbsolutePath();
                        }
                        int textId = i + startTextureId;
                        // Every part overlay is given the full surface size; the stencil test
                        // limits it to its own region.
                        OpenGLOverlay overlay = new PartSOverlay(path, (int) surWidth, (int) surHeight, textId);
                        overlays.add(overlay);
                    }
                }
            }
        });
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] maxNum = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, maxNum, 0);
        maxNumOfText = maxNum[0];
        // Unit 1 is kept for text and unit 2 for the stencil. With more than 8 units, stickers get
        // unit 4 and parts start at 5; otherwise no sticker unit is set here and parts start at 4.
        textTextureId = 1;
        stencilTextureId = 2;
        if (maxNumOfText > 8) {
            stickerTextureId = 4;
            startTextureId = 5;
        } else {
            startTextureId = 4;
        }
        stencilOverlay = new StencilOverlay(stencilTextureId);
        photoBgOverlay = new BackgroundOverlay();
        super.onSurfaceCreated(gl, config);
    }


    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {

        // Text, then stickers, are checked before the collage parts.
        Overlay ol = textManager.getDraggableObjectAtPoint(touchPoint);
        if (ol == null && stickerManager != null) {
            ol = stickerManager.getDraggableObjectAtPoint(touchPoint);
        }
        if (ol == null) {
            int x = (int) (touchPoint.getX());
            int y = (int) (touchPoint.getY());
            //the alpha value of the collage bitmap holds the part index + 1
            int index = bitmapBuffer.get((int) surWidth * y + x);
            // The byte is made unsigned and reduced by 1, so alpha 0 (outside all parts) becomes
            // -1.
            index = (index & 0xFF) - 1;
            if (index >= 0 && index < overlays.size()) {
                ol = overlays.get(index);
                // The stencil bitmap is redrawn only when the selection really changes.
                if (curIndex != index) {
                    curIndex = index;
                    drawBorderMark();
                }
            } else if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }
        } else if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
        if (ol != selectedOverlay) {
            selectedOverlay = ol;
            if (ol instanceof PartSOverlay) {
                ((PartSOverlay) ol).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }
        return ol;
    }

    /**
     * Removes the selection and its border mark; this does nothing when no part is selected.
     */
    public void clearBorderMark() {
        if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
    }
}
