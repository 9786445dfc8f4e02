/*
 * Edits a shape photo in two passes. All loaded overlays are drawn into an offscreen framebuffer,
 * then a ShapeOverlay is drawn to the screen. The shape's background is a solid color or a
 * pattern, chosen by updateShapeBg. onSurfaceChanged rebuilds curOverlay on every accepted size,
 * so setOperation and updateShapeBg act on the most recent one.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.ShapeOverlay;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class ShapeEditorGLSV extends FBOEditorBaseGLSV {
    protected static final String TAG = "ShapeGLSV";
    public static final int SHAPE_TEXTURE_ID = 1;
    public static final int PATTERN_TEXTURE_ID = 2;

    public ShapeEditorGLSV(Context context, GLSVListener glEventListener) {
        super(context, glEventListener);
        splitV = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_TRANSPARENT", 0.8f);
        // Texture units stay distinct: shape 1, pattern 2, framebuffer 3, text 7.
        fboTextureId = 3;
        textTextureId = 7;
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File file : files) {
                        // Each file becomes one full-surface FBOOverlay. A null array adds
                        // nothing.
                        Overlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, 0, 1);
                        overlays.add(overlay);
                    }
                }
            }
        });
    }

    @Override
    public void setOperation(final IOperation... op) {
        Log.d(TAG, " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // curOverlay exists only after onSurfaceChanged has accepted a size.
                if (curOverlay != null) {
                    curOverlay.setOperations(op);
                    requestRender();
                }
            }
        });
    }

    public void updateShapeBg(int curColor) {
        // Masking with 0xff after the shift keeps the alpha in 0..255 even for negative ints.
        int alpha = (curColor >> 24) & 0xff; // or color >>> 24
        // Alpha 0 selects a solid color. For 0x00FF8000, red is 1.0, green is about 0.502 and blue
        // is 0. Any other alpha selects the pattern.
        if (alpha == 0) { //color
            float blue = (curColor & 0xff);
            float green = (curColor >> 8) & 0xff;
            float red = (curColor >> 16) & 0xff;
            // Channels are divided by 255, so 255 gives full intensity 1.0.
            final float pr = red / 255.0f;
            final float pg = green / 255.0f;
            final float pb = blue / 255.0f;
            ((ShapeOverlay) curOverlay).setColor(pr, pg, pb);
            ((ShapeOverlay) curOverlay).setIsColor(true);

        } else { //pattern
            ((ShapeOverlay) curOverlay).setIsColor(false);
        }
    }


    @Override
    public void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        // Overlays render offscreen into the first framebuffer, not onto the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        for (Overlay overlay : overlays) {
            overlay.draw();
        }
        // Binding 0 returns to the default framebuffer, so curOverlay draws to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ((ShapeOverlay) curOverlay).setSplitV(splitV);
        curOverlay.draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (isSquare()) {
            if (width == height) {
                surWidth = width;
                surHeight = height;
                // A fresh overlay sized to the new surface is built before the base class handles
                // the change.
                curOverlay = new ShapeOverlay((int) surWidth, (int) surHeight, SHAPE_TEXTURE_ID);
                super.onSurfaceChanged(gl, width, height);
            }
        } else {
            surWidth = width;
            surHeight = height;
            curOverlay = new ShapeOverlay((int) surWidth, (int) surHeight, SHAPE_TEXTURE_ID);
            super.onSurfaceChanged(gl, width, height);
        }

    }
}
