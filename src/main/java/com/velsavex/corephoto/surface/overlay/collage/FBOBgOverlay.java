package com.velsavex.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLUtils;

/**
 * The selection frame drawn into the free collage's framebuffer, mirrored like the FBOOverlay
 * parts that it frames.
 */
public class FBOBgOverlay extends BorderOverlay {

    @Override
    protected void updateMVMatrix() {
        super.updateMVMatrix();
        OpenGLUtils.mirrorY(mTRSMatrix);
    }

    @Override
    public void draw() {
        GLES20.glFrontFace(GLES20.GL_CW);
        super.draw();
        GLES20.glFrontFace(GLES20.GL_CCW);
    }
}
