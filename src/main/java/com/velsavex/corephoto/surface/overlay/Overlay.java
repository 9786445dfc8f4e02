package com.velsavex.corephoto.surface.overlay;

import android.opengl.Matrix;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;

/**
 * An image drawn as a quad on a display (the surface, or a part's viewport). Positions are in
 * display pixels from the display centre, y pointing down; the angle is in radians, clockwise on
 * screen. At scale 1 the quad covers widthRatio x heightRatio of the display, and it samples the
 * texture window sX, sY, fW, fH.
 */
public abstract class Overlay {
	protected String imagePath;
	/**
	 * 0 a file, 1 an asset, 2 the camera.
	 */
	protected int imgSrc;
	/**
	 * 1 the image covers the whole display, cropped to its aspect ratio; 2 it keeps its own size
	 * in pixels.
	 */
	protected int drawMode;
	protected float displayWidth, displayHeight;
	protected float imageWidth, imageHeight;

	protected float sX = 0, sY = 0, fW = 1, fH = 1;
	protected float centerX, centerY;
	protected float scaleX = 1, scaleY = 1;
	protected float angle;
	protected float widthRatio = 1, heightRatio = 1;

	protected boolean enableTranslate = true;
	protected boolean enableRotate = true;
	protected boolean enableScale = true;

	/**
	 * The quad's model-view-projection, from the corners -1..1 to clip space.
	 */
	protected float[] mTRSMatrix = new float[16];

	public Overlay(String imagePath, int imgSrc, int displayWidth, int displayHeight, int drawMode) {
		this.imagePath = imagePath;
		this.imgSrc = imgSrc;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		this.drawMode = drawMode;
		Matrix.setIdentityM(mTRSMatrix, 0);
	}

	public abstract void draw();

	public abstract void load();

	public abstract void unload();

	public abstract void setOperations(IOperation... operations);

	public abstract void initOpenGL();

	/**
	 * A new display size; the image is fitted to it again.
	 */
	public void updateWH(int width, int height) {
		displayWidth = width;
		displayHeight = height;
		computeRatio();
		initPos();
	}

	/**
	 * Fits the image to the display once both sizes are known.
	 */
	protected void computeRatio() {
		if (imageWidth > 0 && imageHeight > 0 && displayWidth > 0 && displayHeight > 0) {
			computeOriginalRatio();
		}
	}

	/**
	 * The quad's share of the display at scale 1. Filling a 1000x1000 display with a 400x300
	 * image gives 1.333 x 1, the sides outside the display being cut off; keeping its size gives
	 * 0.4 x 0.3.
	 */
	protected void computeOriginalRatio() {
		if (drawMode == 2) {
			widthRatio = imageWidth / displayWidth;
			heightRatio = imageHeight / displayHeight;
		} else {
			float imageAspect = imageWidth / imageHeight;
			float displayAspect = displayWidth / displayHeight;
			if (imageAspect > displayAspect) {
				widthRatio = imageAspect / displayAspect;
				heightRatio = 1;
			} else {
				widthRatio = 1;
				heightRatio = displayAspect / imageAspect;
			}
		}
	}

	protected void initPos() {
		updateMVMatrix();
	}

	/**
	 * Scale to the quad's half size in pixels (the quad's top edge, y = 1, going up the screen),
	 * rotate, move to the centre, then map the display's pixels to clip space.
	 */
	protected void updateMVMatrix() {
		Matrix.setIdentityM(mTRSMatrix, 0);
		if (displayWidth <= 0 || displayHeight <= 0) {
			return;
		}
		Matrix.scaleM(mTRSMatrix, 0, 2 / displayWidth, -2 / displayHeight, 1);
		Matrix.translateM(mTRSMatrix, 0, centerX, centerY, 0);
		Matrix.rotateM(mTRSMatrix, 0, (float) Math.toDegrees(angle), 0, 0, 1);
		Matrix.scaleM(mTRSMatrix, 0, getHalfWidth(), -getHalfHeight(), 1);
	}

	private float getHalfWidth() {
		return widthRatio * displayWidth * scaleX / 2;
	}

	private float getHalfHeight() {
		return heightRatio * displayHeight * scaleY / 2;
	}

	/**
	 * x and y are display pixels from the display centre.
	 */
	public boolean containsPoint(float x, float y) {
		float dx = x - centerX, dy = y - centerY;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		// Turned back by the quad's angle, the point is tested against an upright quad.
		double u = dx * cos + dy * sin;
		double v = -dx * sin + dy * cos;
		return Math.abs(u) <= Math.abs(getHalfWidth()) && Math.abs(v) <= Math.abs(getHalfHeight());
	}

	/**
	 * Takes a gesture's result, as far as this overlay allows it. uiMode holds the editor's bits:
	 * 1 rotates, 2 scales each axis on its own; a scale or angle needs two fingers. False when
	 * nothing could change.
	 */
	public boolean setPos(MultiTouchController.PositionAndScale pos, int uiMode, int nTouch) {
		boolean changed = false;
		if (enableTranslate) {
			centerX = pos.getXOff();
			centerY = pos.getYOff();
			changed = true;
		}
		if (nTouch > 1 && enableScale) {
			if ((uiMode & EditorBaseGLSV.UI_MODE_ANISOTROPIC_SCALE) != 0) {
				scaleX = pos.getScaleX();
				scaleY = pos.getScaleY();
			} else {
				scaleX = scaleY = pos.getScale();
			}
			changed = true;
		}
		if (nTouch > 1 && enableRotate && (uiMode & EditorBaseGLSV.UI_MODE_ROTATE) != 0) {
			angle = pos.getAngle();
			changed = true;
		}
		return changed;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setDisplayWidth(float displayWidth) {
		this.displayWidth = displayWidth;
	}

	public void setDisplayHeight(float displayHeight) {
		this.displayHeight = displayHeight;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getWidthRatio() {
		return widthRatio;
	}

	public void setWidthRatio(float widthRatio) {
		this.widthRatio = widthRatio;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}

	public void setSX(float sX) {
		this.sX = sX;
	}

	public void setSY(float sY) {
		this.sY = sY;
	}

	public void setFW(float fW) {
		this.fW = fW;
	}

	public void setFH(float fH) {
		this.fH = fH;
	}
}
