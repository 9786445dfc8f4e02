package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.overlay.CollageCameraSOverlay;
import com.velsavex.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.velsavex.corephoto.surface.overlay.collage.MaskOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Grid collage camera: each part of the grid is a viewport that shows the preview, filled and
 * with rounded corners. Parts are shot one by one: each capture keeps the current part as a
 * texture (the listener gets null) until the last one, which hands over the whole view.
 */
public class CollageCameraGLSV extends CameraGLSV {

	protected BackgroundOverlay surfaceBgOverlay;
	protected MaskOverlay maskOverlay;
	protected float borderWidth;
	protected float borderRadius;
	/**
	 * Part i's capture is on unit startTextureId + i: 7 and up, or 2 and up with 8 units, when
	 * the effects have no textures.
	 */
	protected int startTextureId;
	/**
	 * The part being shot, from 1; the ones before it show their captures.
	 */
	protected int curIndex = 1;

	private ILayout curLayout;
	private int[] textureIds;

	public CollageCameraGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		patterns = HelperUtils.loadPatterns(0, getResources());
		borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
		borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", 0.02f);
	}

	/**
	 * The grid among the operations sets the parts; the others go to the preview. The grid's own
	 * shader content is the part logic that CollageCameraSOverlay already holds.
	 */
	@Override
	public void setOperation(final IOperation... ops) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				List<IOperation> effects = new ArrayList<>();
				for (IOperation op : ops) {
					if (op instanceof ILayout) {
						curLayout = (ILayout) op;
						curLayout.setBorderWidth(borderWidth);
						curLayout.updateParts();
					} else {
						effects.add(op);
					}
				}
				if (curOverlay != null) {
					curOverlay.setOperations(effects.toArray(new IOperation[0]));
				}
				requestRender();
			}
		});
	}

	/**
	 * Reads PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH again.
	 */
	public void updateBorderWidth() {
		borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (curLayout != null) {
					curLayout.setBorderWidth(borderWidth);
					curLayout.updateParts();
				}
				requestRender();
			}
		});
	}

	/**
	 * The top byte picks the kind: 0 an RGB colour, 1 a pattern index in the low 24 bits.
	 */
	public void updateBackground(int bgColor) {
		int type = (bgColor >> 24) & 0xff;
		if (type == 0) {
			surfaceBgOverlay.setColor(bgColor);
			maskOverlay.setColor(bgColor);
			requestRender();
		} else if (type == 1) {
			final int patternPos = bgColor & 0xffffff;
			queueEvent(new Runnable() {
				@Override
				public void run() {
					surfaceBgOverlay.setOperations(patterns.get(patternPos));
					maskOverlay.setOperations(patterns.get(patternPos));
					requestRender();
				}
			});
		}
	}

	public void resetIndex() {
		curIndex = 1;
	}

	public float getBorderRadius() {
		return borderRadius;
	}

	/**
	 * A fraction of the view's width.
	 */
	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
		requestRender();
	}

	@Override
	protected void drawFrame() {
		surface.updateTexImage();
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		surfaceBgOverlay.draw();
		if (curLayout == null) {
			return;
		}

		CollageCameraSOverlay overlay = (CollageCameraSOverlay) curOverlay;
		for (int i = 0; i < curLayout.getPartCount(); i++) {
			RectF rf = curLayout.getViewPort(i);
			float width = rf.right * surWidth, height = rf.bottom * surHeight;
			if (width <= 0 || height <= 0) {
				continue;
			}
			GLES20.glViewport((int) (rf.left * surWidth), (int) (rf.top * surHeight), (int) width, (int) height);
			computeFillRatio(width, height);
			overlay.setSX(sX);
			overlay.setSY(sY);
			overlay.setFW(fW);
			overlay.setFH(fH);
			// Below 0 the part shows its capture, 0 the preview, above 0 a dimmed preview.
			overlay.setSplitMode(i + 1 - curIndex);
			overlay.setInputImageTextureSplit(startTextureId + i);
			overlay.draw();

			if (width > height) {
				maskOverlay.setWH(height / width, 1);
			} else {
				maskOverlay.setWH(1, width / height);
			}
			maskOverlay.setRadius((borderRadius * surWidth) / width);
			maskOverlay.draw();
		}
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
	}

	@Override
	protected void captureImage() {
		if (curLayout == null || curIndex >= curLayout.getPartCount()) {
			super.captureImage();
			return;
		}
		RectF rf = curLayout.getViewPort(curIndex - 1);
		Bitmap bitmap = createBitmapFromGLSurface((int) (rf.left * surWidth), (int) (rf.top * surHeight), (int) (rf.right * surWidth), (int) (rf.bottom * surHeight));
		if (textureIds[curIndex - 1] != 0) {
			GLES20.glDeleteTextures(1, textureIds, curIndex - 1);
		}
		textureIds[curIndex - 1] = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + startTextureId + curIndex - 1, bitmap);
		bitmap.recycle();
		curIndex++;
		requestToCapture = false;
		listener.onImageReady(null);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Before super, which has the helper set the background.
		surfaceBgOverlay = new BackgroundOverlay();
		maskOverlay = new MaskOverlay();
		curOverlay = new CollageCameraSOverlay();
		textureIds = new int[20];
		super.onSurfaceCreated(gl, config);
		startTextureId = maxNumOfText > 8 ? 7 : 2;
	}
}
