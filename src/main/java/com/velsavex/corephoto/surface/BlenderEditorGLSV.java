/*
 * Blends two images through one BlenderOverlay, drawn each frame with the current splitV and
 * blurV. onSurfaceCreated creates the overlay, addOverlays gives it the two image paths, and
 * loadOverlays then loads it on the GL thread and tells the listener.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.BlenderOverlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlenderEditorGLSV extends EditorBaseGLSV {
	
	private float blurV;
	
	public BlenderEditorGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		splitV = 0.5f;
		blurV = 0.05f;
		textTextureId = 9;
	}
	
	@Override
	protected void drawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
    	((BlenderOverlay)curOverlay).setSplitV(splitV);
    	((BlenderOverlay)curOverlay).setBlurV(blurV);
    	curOverlay.draw();		
	}

	@Override
	public void addOverlays(File... file) {
		// Only exactly two files are accepted; any other count is ignored. curOverlay must already
		// exist from onSurfaceCreated.
		if(file!=null && file.length==2){
			((BlenderOverlay)curOverlay).setImagePaths(file[0].getAbsolutePath(),file[1].getAbsolutePath());
		}
	}
	
	@Override
	protected void loadOverlays() {
		super.loadOverlays();
		
		queueEvent(new Runnable() {

			@Override
			public void run() {
				// Sizes are set again here before loading, since they may have changed after the
				// overlay was built in onSurfaceCreated.
				curOverlay.updateWH((int) surWidth, (int) surHeight);
				curOverlay.load();
				// Called on the GL thread, after load has finished.
				listener.onImagesLoaded();
			}
		});
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		curOverlay = new BlenderOverlay((int) surWidth, (int) surHeight);
		super.onSurfaceCreated(gl, config);
		
	}
	public float getBlurV() {
		return blurV;
	}
	/**
	 * No redraw here; the value takes effect on the next drawFrame.
	 */
	public void setBlurV(float blurV) {
		this.blurV = blurV;
	}
	
}
