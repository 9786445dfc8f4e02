/*
 * Editor surface that keeps seven colour adjustment values for an AdjustOverlay. Setters only
 * store values; updateOverlay pushes all seven to the current overlay and requests a render, and
 * addOverlays creates the overlays on the GL thread.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.util.Log;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.AdjustOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

import java.io.File;

public class AdjustBaseGLSV extends EditorBaseGLSV {

	private static final String TAG = "AdjustBaseGLSV";
	
	private float brightness;
	private float contrast;
	private float saturation;
	private float vignette;
	private float redShift;
	private float greenShift;
	private float blueShift;
	
	public AdjustBaseGLSV(Context context, GLSVListener listener) {
		super(context, listener);
		resetParams();
	}

	public void resetParams(){
		// Logs the values being discarded before resetting them.
		Log.d(TAG," Adjust Parameters1: contrast:" + contrast + " brightness:" + brightness+ " saturation:" + saturation+ " vignette:" + vignette);
		Log.d(TAG," Adjust Parameters2: redshift:" + redShift + " greenshift:" + greenShift+ " blueshift:" + blueShift);
		// Defaults are 1.0 for brightness, contrast and saturation and 0.0 for vignette and the
		// three colour shifts.
		brightness = 1.0f;
		contrast = 1.0f;
		saturation = 1.0f;
		vignette = 0.0f;
		redShift = 0.0f;
		greenShift = 0.0f;
		blueShift = 0.0f;
	}
	
	/**
	 * curOverlay must already be set by the task queued in addOverlays and must be an
	 * AdjustOverlay, or the cast fails.
	 */
	public void updateOverlay() {
		((AdjustOverlay) curOverlay).setParams(brightness, contrast,saturation, vignette, redShift, greenShift, blueShift);
		requestRender();
	}

	@Override
	public void addOverlays(final File...file) {
		// Runs on the GL thread through queueEvent, so overlays is only changed there.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if(file!=null){
					for(File f:file){
						// overlays.size() gives each new overlay its position in the list.
						OpenGLOverlay img = new AdjustOverlay(f.getAbsolutePath(), (int) surWidth, (int) surHeight,overlays.size());
						overlays.add(img);
					}
					// The first overlay in the list becomes current, not the one just added.
					curOverlay = overlays.get(0);
				}
			}
		});
	}

	@Override
	public boolean isSquare() {
		return false;
	}

	/**
	 * None of the setters redraw; call updateOverlay afterwards to apply the new values.
	 */
	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setVignette(float vignette) {
		this.vignette = vignette;
	}

	public void setRedShift(float redShift) {
		this.redShift = redShift;
	}

	public void setGreenShift(float greenShift) {
		this.greenShift = greenShift;
	}

	public void setBlueShift(float blueShift) {
		this.blueShift = blueShift;
	}

	public float getBrightness() {
		return brightness;
	}
	
	public float getContrast() {
		return contrast;
	}

	public float getSaturation() {
		return saturation;
	}

	public float getVignette() {
		return vignette;
	}

	public float getRedShift() {
		return redShift;
	}
	public float getGreenShift() {
		return greenShift;
	}
	public float getBlueShift() {
		return blueShift;
	}
	
	
	
}
