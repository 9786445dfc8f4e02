package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.Overlay;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the GL views: each frame draws the picture, then the texts and the stickers, and when a
 * capture was requested reads the frame back and hands it to the listener. Subclasses set up the
 * EGL context and the renderer.
 */
public abstract class CmGLSV extends GLSurfaceView implements GLSurfaceView.Renderer {

	protected GLSVListener listener;
	/**
	 * The overlay that takes the operations.
	 */
	protected Overlay curOverlay;
	protected float surWidth, surHeight;
	/**
	 * GL_MAX_TEXTURE_IMAGE_UNITS and GL_MAX_TEXTURE_SIZE of this device.
	 */
	protected int maxNumOfText;
	protected int maxTextSize;
	protected float splitV;
	protected volatile boolean requestToCapture;

	public CmGLSV(Context context, GLSVListener listener) {
		super(context);
		this.listener = listener;
	}

	protected abstract void drawFrame();

	protected void drawTexts() {
	}

	protected void drawStickers() {
	}

	/**
	 * Reads the frame back. The flag is cleared before the listener runs, so that it can ask for
	 * the next capture.
	 */
	protected void captureImage() {
		Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
		requestToCapture = false;
		listener.onImageReady(bitmap);
	}

	/**
	 * The next frame is drawn without selection marks and handed to onImageReady, on the GL
	 * thread.
	 */
	public void requestToCapture() {
		requestToCapture = true;
		requestRender();
	}

	/**
	 * Reads a w x h rectangle of the framebuffer, whose rows start at the bottom and whose bytes
	 * are R, G, B, A, into an ARGB bitmap that starts at the top.
	 */
	protected Bitmap createBitmapFromGLSurface(int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		int[] argb = new int[w * h];
		IntBuffer buffer = IntBuffer.wrap(pixels);
		buffer.position(0);
		GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				// Read as a little-endian int, the bytes R, G, B, A give 0xAABBGGRR.
				int abgr = pixels[row * w + col];
				argb[(h - row - 1) * w + col] = (abgr & 0xff00ff00) | ((abgr << 16) & 0x00ff0000) | ((abgr >> 16) & 0xff);
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * True while the view is laid out square (both sides matching the parent, as at the start, or
	 * a 1:1 resolution); the editors then skip non-square surface sizes.
	 */
	public boolean isSquare() {
		ViewGroup.LayoutParams params = getLayoutParams();
		return params == null || params.width == params.height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int[] value = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, value, 0);
		maxNumOfText = value[0];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 0);
		maxTextSize = value[0];
		// The templates screen offers its larger curves only on devices with more units.
		CfManager.getInstantce().setPrefValue("PREF_MAX_NUM_OF_TEXTURE", maxNumOfText);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		surWidth = width;
		surHeight = height;
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		drawFrame();
		drawTexts();
		drawStickers();
		if (requestToCapture) {
			captureImage();
		}
	}

	/**
	 * The listener hears onViewReady once, at the view's first size, and sets the resolution from
	 * it; later sizes come from that resolution, which must not be undone.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldw == 0 && oldh == 0 && w > 0 && h > 0) {
			// Posted, so the helper resizes the view after this layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					listener.onViewReady();
				}
			});
		}
	}

	public int getMaxNumOfText() {
		return maxNumOfText;
	}

	public float getSplitV() {
		return splitV;
	}

	public void setSplitV(float splitV) {
		this.splitV = splitV;
	}
}
