/*
 * Draws the base editor's background and image overlays into an offscreen framebuffer, then draws
 * that framebuffer's texture to the screen through fboToScreenOverlay. Operations set through
 * setOperation go on that screen pass, so they act on the whole composed image and not on one
 * overlay. The framebuffer and its texture are rebuilt in onSurfaceChanged at the surface size,
 * and onSurfaceCreated forgets the ids of the old context. drawFrame depends on onSurfaceChanged
 * having run first, since it binds fboIds.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FBOEditorBaseGLSV extends EditorBaseGLSV {

    protected OpenGLOverlay fboToScreenOverlay;
    protected int fboTextureId = 7;
    protected IntBuffer fboIds;
    private int fboTexture;

    private static final String TAG = "FBOEditorBaseGLSV";

    public FBOEditorBaseGLSV(Context context, GLSVListener listener) {
        super(context, listener);

    }

    @Override
    public void addOverlays(final File... files) {
        // Builds FBOOverlay objects instead of the base type. A null array adds nothing, and
        // curOverlay is left unchanged.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File file : files) {
                        OpenGLOverlay overlay = new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, overlays.size(), 1);
                        overlays.add(overlay);
                    }
                }
            }
        });
    }

    @Override
    public void setOperation(final IOperation... ops) {
        Log.d(TAG, " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Operations go to the screen pass, so each one applies to the full frame,
                // background included.
                if (fboToScreenOverlay != null) {
                    fboToScreenOverlay.setOperations(ops);
                    requestRender();
                }
            }
        });
    }

    @Override
    protected void drawFrame() {

        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // Binding the framebuffer first sends the clear, the background and every overlay into its
        // texture rather than to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        surfaceBgOverlay.draw();
        for (Overlay overlay : overlays) {
            overlay.draw();
        }

        // Binding 0 returns to the default framebuffer, so the next draw, the composed texture,
        // reaches the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        fboToScreenOverlay.draw();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // The screen pass gets fboTextureId, the texture unit where onSurfaceChanged binds the
        // framebuffer texture.
        fboToScreenOverlay = new OpenGLOverlay("", 0, 0, fboTextureId);
        // The framebuffer and its texture went with the old context; their ids are not deleted in
        // this one.
        fboIds = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (!isSquare() || width == height) {
            super.onSurfaceChanged(gl, width, height);

            // The framebuffer and its texture are rebuilt at each size so the texture always
            // matches the surface.
            if (fboIds != null) {
                GLES20.glDeleteFramebuffers(1, fboIds);
                GLES20.glDeleteTextures(1, new int[] { fboTexture }, 0);
            }

            // The texture is made on unit 7 (GL_TEXTURE0 + fboTextureId) at the new width and
            // height, for example 1080x1920 for a surface of that size.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + fboTextureId);
            fboTexture = OpenGLUtils.createTexture(width, height, GLES20.GL_RGBA);
            fboIds = IntBuffer.allocate(1);
            GLES20.glGenFramebuffers(1, fboIds);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, fboTexture, 0);
            // A framebuffer that is not complete is only logged, and drawing goes on regardless.
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Log.d(TAG, "\tFBO setup successfully. ");
            } else {
                Log.d(TAG, "\tError to setup FBO. ");
            }

            // The screen pass is given the surface size so that the texture fills the viewport.
            fboToScreenOverlay.setImageHeight(height);
            fboToScreenOverlay.setImageWidth(width);
            fboToScreenOverlay.updateWH(width, height);
        }

    }
}
