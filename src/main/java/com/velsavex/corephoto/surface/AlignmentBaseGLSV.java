/*
 * Shows an image with a fixed model texture blended over it. addOverlays queues the image overlays
 * and then the model on the GL thread. drawFrame draws the image and, unless a capture is pending,
 * the model, so a captured bitmap holds only the image.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.Overlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AlignmentBaseGLSV extends EditorBaseGLSV {

	private final static String TAG = "AlignmentGLSV";

	//model texture drawn over the image
	private String MODEL_FILE_NAME = "textures/shapes/model.png";

	public AlignmentBaseGLSV(Context context, GLSVListener listener) {
		super(context, listener);
	}

	@Override
	public void addOverlays(final File...file) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if(file!=null){
					for(File f:file){
						OpenGLOverlay img = new OpenGLOverlay(f.getAbsolutePath(),0,(int) surWidth, (int) surHeight,overlays.size(),1);
						overlays.add(img);
					}
					// The model is added after the images, so with one image it sits at index 1,
					// which drawFrame expects.
					OpenGLOverlay modelOl = new OpenGLOverlay(MODEL_FILE_NAME,1,(int)surWidth, (int) surHeight,overlays.size(),1);
					overlays.add(modelOl);
				}
			}
		});
	}
	
	@Override
	public void drawFrame() {
		// Drawing happens only with exactly two overlays, one image plus the model; with any other
		// count nothing is drawn.
		if(overlays.size()==2) {
			// Clears to white with alpha 0.
			GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GLES20.glViewport(0, 0, (int)surWidth, (int)surHeight);
			overlays.get(0).draw();
			// The model is skipped while a capture is pending, so it never appears in the captured
			// image.
			if(!requestToCapture)
				overlays.get(1).draw();	
		}
	}

	@Override
	public void captureImage() {
		if(requestToCapture) {
			Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int)surWidth, (int)surHeight);
			listener.onImageReady(bitmap);
			// The flag is cleared after one bitmap, so each request yields one capture.
			requestToCapture = false;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		GLES20.glEnable(GLES20.GL_CULL_FACE); // don't draw back faces
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		// Blending lets transparent parts of the model show the image below.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		listener.onSurfaceCreated();
	}

	@Override
	public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		// A touch anywhere always drags the image at index 0, never the model.
		return overlays.get(0);
	}

	@Override
	public void selectObject(Overlay obj, MultiTouchController.PointInfo touchPoint) {
	}
}
