/*
 * Tests EyesCameraGLSV under the TestGL shadows, with renderer callbacks called directly by the
 * test. setUp resets the device and builds the view with a listener that counts onViewReady calls
 * and keeps each bitmap given to onImageReady. One test captures a 2x2 frame and checks how its
 * bytes turn into upright ARGB pixels. The other adds the view to a window and checks that a later
 * resize doesn't make it ready again.
 */
package com.velsavex.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvorix.instaeyes.surface.EyesCameraGLSV;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Eyes camera view driven as its GL thread would drive it, on a device whose framebuffer
 * holds the bytes that glReadPixels is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class CameraGLSVTest {

	private final List<Bitmap> images = new ArrayList<>();
	private int viewReadyCalls;
	private EyesCameraGLSV view;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		AppUtils.init(app);
		TestGL.Device.reset();
		view = new EyesCameraGLSV(app, new GLSVListener() {
			public void onSurfaceCreated() {}
			public void onSurfaceChanged(int width, int height) {}
			public void onViewReady() { viewReadyCalls++; }
			public void onImagesLoaded() {}
			public void onImageReady(Bitmap bitmap) { images.add(bitmap); }
			public void onOverlaySelect(Overlay overlay) {}
			public void onOverlayMove(Overlay overlay) {}
			public void onOverlayRemoved(Overlay overlay) {}
		});
	}

	@Test
	public void captureTurnsTheBottomUpRgbaFrameIntoAnUprightArgbBitmap() {
		TestGL.start(view, 2, 2);
		// Bytes R, G, B, A read as little-endian ints; the first row read is the bottom one.
		TestGL.Device.framebuffer = new int[]{0xff0000ff, 0xff00ff00, 0xffff0000, 0x80332211};

		// A frame drawn before any capture request must give no image.
		TestGL.frame(view);
		assertTrue(images.isEmpty());
		view.requestToCapture();
		// The request is served within the next two frames, and just one bitmap comes out of them.
		TestGL.frame(view);
		TestGL.frame(view);

		assertEquals(1, images.size());
		Bitmap bitmap = images.get(0);
		// Worked through: the top row comes from the last two ints, 0xffff0000 giving bytes
		// 00,00,ff,ff, so R=0, G=0, B=ff, A=ff, that is 0xff0000ff, and 0x80332211 giving
		// 0x80112233 with its alpha of 0x80 kept; the bottom row comes from the first two ints.
		assertEquals(0xff0000ff, bitmap.getPixel(0, 0));
		assertEquals(0x80112233, bitmap.getPixel(1, 0));
		assertEquals(0xffff0000, bitmap.getPixel(0, 1));
		assertEquals(0xff00ff00, bitmap.getPixel(1, 1));
	}

	@Test
	public void viewIsReadyOnceSoAChosenResolutionStays() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ShadowLooper.idleMainLooper();
		assertEquals(1, viewReadyCalls);

		// As HelperUtils.adjustResolution resizes it.
		view.getLayoutParams().height = 100;
		root.requestLayout();
		ShadowLooper.idleMainLooper();
		assertEquals(100, view.getHeight());
		assertEquals(1, viewReadyCalls);
	}
}
