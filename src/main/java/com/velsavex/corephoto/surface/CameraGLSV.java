package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.CameraOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview through the operations: the camera streams into an external texture on unit 0
 * and each new frame is drawn through curOverlay, cropped to fill the view. Subclasses that set
 * curOverlay before onSurfaceCreated keep it; otherwise it is a CameraOverlay.
 */
public class CameraGLSV extends CmGLSV implements SurfaceTexture.OnFrameAvailableListener {

	private static final String TAG = "CameraGLSV";

	protected SurfaceTexture surface;
	/**
	 * The window of the camera frame that fills the view, as the overlays' sX, sY, fW, fH.
	 */
	protected float sX, sY, fW = 1, fH = 1;
	protected List<IOperation> patterns;

	private Camera camera;
	private int previewWidth, previewHeight;

	public CameraGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		// RGBA with depth and an 8-bit stencil, which the curve collage camera draws its parts with.
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(this);
		// Frames are drawn as the camera delivers them.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Takes the opened camera (or null while there is none): the preview size nearest to the
	 * screen and the stored flash mode, and the preview starts once the surface exists.
	 */
	public synchronized void setCamera(Camera camera) {
		this.camera = camera;
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		if (sizes != null && !sizes.isEmpty()) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Preview sizes are given lying on the side, width the longer.
			Camera.Size size = CameraUtils.getPerfectPreviewSize(sizes, Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
			params.setPreviewSize(size.width, size.height);
			previewWidth = size.width;
			previewHeight = size.height;
		}
		String flashMode = CfManager.getInstantce().getCameraFlashMode();
		List<String> flashModes = params.getSupportedFlashModes();
		if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
			params.setFlashMode(flashMode);
		}
		try {
			camera.setParameters(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPreview();
	}

	/**
	 * Called from setCamera and from onSurfaceCreated, whichever comes second starts it. Both
	 * hold the lock, so the camera is not released nor the texture replaced meanwhile.
	 */
	private void startPreview() {
		Camera camera = this.camera;
		if (camera == null || surface == null) {
			return;
		}
		try {
			camera.stopPreview();
			camera.setPreviewTexture(surface);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "startPreview", e);
		}
	}

	/**
	 * Applied on the GL thread to whatever overlay is current by then: a subclass may set its
	 * overlay after onSurfaceCreated has asked the helper for the operations.
	 */
	public void setOperation(final IOperation... ops) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (curOverlay != null) {
					curOverlay.setOperations(ops);
					requestRender();
				}
			}
		});
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		requestRender();
	}

	/**
	 * The centred window of the frame that covers the view. The back and front shaders turn the
	 * sensor's side-lying frame upright, so across the view runs the frame's height: a 640x480
	 * preview in a 1080x1080 view gives sX 0, fW 1, sY 0.125, fH 0.75.
	 */
	protected void computeFillRatio() {
		computeFillRatio(surWidth, surHeight);
	}

	/**
	 * The same for a part of the view.
	 */
	protected void computeFillRatio(float viewWidth, float viewHeight) {
		if (previewWidth <= 0 || previewHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			sX = sY = 0;
			fW = fH = 1;
			return;
		}
		float frameAspect = (float) previewHeight / previewWidth;
		float viewAspect = viewWidth / viewHeight;
		if (frameAspect > viewAspect) {
			fW = viewAspect / frameAspect;
			fH = 1;
		} else {
			fW = 1;
			fH = frameAspect / viewAspect;
		}
		sX = (1 - fW) / 2;
		sY = (1 - fH) / 2;
	}

	@Override
	protected void drawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		surface.updateTexImage();
		computeFillRatio();
		curOverlay.setSX(sX);
		curOverlay.setSY(sY);
		curOverlay.setFW(fW);
		curOverlay.setFH(fH);
		curOverlay.draw();
	}

	/**
	 * The helper lays out its parts for the new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		listener.onSurfaceChanged(width, height);
	}

	/**
	 * A new context each time: a new camera texture, and the overlay's program built again (the
	 * helper's onSurfaceCreated then sets the operations for the current camera).
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		int cameraTexture = OpenGLUtils.createOESTexture();
		synchronized (this) {
			if (surface != null) {
				surface.release();
			}
			surface = new SurfaceTexture(cameraTexture);
			surface.setOnFrameAvailableListener(this);
			startPreview();
		}
		if (curOverlay == null || curOverlay instanceof CameraOverlay) {
			curOverlay = new CameraOverlay();
		}
		listener.onSurfaceCreated();
	}
}
