/*
 * Camera preview surface that draws through a BlenderOverlay. Each frame latches the newest camera
 * frame, recomputes fill values and passes them and two offsets derived from splitV to the
 * overlay.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.BlenderOverlay;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlenderCameraGLSV extends CameraGLSV {

	public BlenderCameraGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		splitV = 0.2f;
	}
	@Override
	protected void drawFrame() {
		float[] mtx = new float[16];
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Latches the latest camera frame into the surface texture before drawing.
        surface.updateTexImage();
        
        surface.getTransformMatrix(mtx);
      //update variables
        computeFillRatio();
        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        curOverlay.setFH(fH);
        curOverlay.setFW(fW);
        ((BlenderOverlay)curOverlay).setDeltaH(splitV*30/surWidth);
        ((BlenderOverlay)curOverlay).setDeltaV(splitV*30/surHeight);
        // The deltas above are splitV*30 divided by width and height; with splitV 0.2 on a 1080 by
        // 1920 surface, that gives 6/1080 ≈ 0.0056 and 6/1920 ≈ 0.0031.
        curOverlay.draw();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// curOverlay is assigned before super.onSurfaceCreated runs, so it is in place during the
		// parent's setup.
		curOverlay = new BlenderOverlay();
		super.onSurfaceCreated(gl, config);
	}
}
