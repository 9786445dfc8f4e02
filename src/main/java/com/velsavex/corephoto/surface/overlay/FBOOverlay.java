package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLUtils;

/**
 * An image drawn into a framebuffer whose texture is then drawn on screen. Texture rows start at
 * the framebuffer's bottom, so the quad is mirrored top to bottom here and comes out upright.
 */
public class FBOOverlay extends OpenGLOverlay {

	public FBOOverlay(String imagePath, int imgSrc, int displayWidth, int displayHeight, int textureId, int drawMode) {
		super(imagePath, imgSrc, displayWidth, displayHeight, textureId, drawMode);
	}

	@Override
	protected void updateMVMatrix() {
		super.updateMVMatrix();
		OpenGLUtils.mirrorY(mTRSMatrix);
	}

	/**
	 * The mirror turns the quad's corners clockwise, so clockwise faces are the front ones while
	 * it draws.
	 */
	@Override
	public void draw() {
		GLES20.glFrontFace(GLES20.GL_CW);
		super.draw();
		GLES20.glFrontFace(GLES20.GL_CCW);
	}
}
