package com.velsavex.corephoto.surface.listener;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.overlay.Overlay;

/**
 * Callbacks of a GL surface view to the helper that owns it. All but onViewReady may arrive on
 * the GL thread.
 */
public interface GLSVListener {
	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	void onViewReady();

	void onImagesLoaded();

	void onImageReady(Bitmap bitmap);

	void onOverlaySelect(Overlay overlay);

	void onOverlayMove(Overlay overlay);

	void onOverlayRemoved(Overlay overlay);
}
