package com.velsavex.corephoto.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvorix.instaeyes.surface.EyesCameraGLSV;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLooper;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The Eyes camera view driven as its GL thread would drive it: a device with 16 texture units
 * whose framebuffer holds the bytes that glReadPixels is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraGLSVTest.DeviceGLES20.class)
public class CameraGLSVTest {

	@Implements(GLES20.class)
	public static class DeviceGLES20 extends ShadowGLES20 {
		static final List<String> sources = new ArrayList<>();
		static int[] framebuffer;

		@Implementation
		protected static void glShaderSource(int shader, String source) {
			sources.add(source);
		}

		@Implementation
		protected static void glGetIntegerv(int pname, int[] params, int offset) {
			params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 2048;
		}

		@Implementation
		protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
			((IntBuffer) pixels).put(framebuffer, 0, width * height);
		}
	}

	private final List<Bitmap> images = new ArrayList<>();
	private final List<Runnable> glEvents = new ArrayList<>();
	private int viewReadyCalls;
	private EyesCameraGLSV view;
	private final IOperation effect = new IOperation() {
		public String getName() { return "Test"; }
		public String getThumbPath() { return null; }
		public Bitmap getThumb() { return null; }
		public String getShaderHeader() { return " vec3 testEffect(vec3 c) { return c.bgr; }\n"; }
		public String getShaderContent() { return " texel = testEffect(texel);\n"; }
		public String[] getTexturePaths() { return null; }
		public int getStartTextId() { return 2; }
	};

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		AppUtils.init(app);
		DeviceGLES20.sources.clear();
		view = new EyesCameraGLSV(app, new GLSVListener() {
			public void onSurfaceCreated() {
				// As EyesCameraHelper.updateOperations does.
				view.setOperation(effect);
			}
			public void onSurfaceChanged(int width, int height) {}
			public void onViewReady() { viewReadyCalls++; }
			public void onImagesLoaded() {}
			public void onImageReady(Bitmap bitmap) { images.add(bitmap); }
			public void onOverlaySelect(Overlay overlay) {}
			public void onOverlayMove(Overlay overlay) {}
			public void onOverlayRemoved(Overlay overlay) {}
		}) {
			// Events run on the GL thread after the callback that queued them returns.
			@Override
			public void queueEvent(Runnable r) {
				glEvents.add(r);
			}
		};
	}

	private void runGlEvents() {
		for (Runnable r : new ArrayList<>(glEvents)) {
			r.run();
		}
		glEvents.clear();
	}

	@Test
	public void operationsReachTheFaceOverlaySetAfterSurfaceCreated() {
		view.onSurfaceCreated(null, null);
		runGlEvents();

		String fragment = DeviceGLES20.sources.get(DeviceGLES20.sources.size() - 1);
		assertTrue(fragment.contains("uniform sampler2D inputImageTextureSplit;"));
		assertTrue(fragment.contains(effect.getShaderHeader()));
		assertTrue(fragment.indexOf(effect.getShaderContent()) > fragment.indexOf("texel = texture2D(inputImageTexture"));
		assertTrue(fragment.contains("float coordX="));
		assertFalse(fragment.contains(OpenGLESConstants.SHADER_HEAD_PLACER));
		assertFalse(fragment.contains(OpenGLESConstants.SHADER_BODY_PLACER));
		assertFalse(fragment.contains(OpenGLESConstants.SHADER_PART_PLACER));
		assertEquals(16, CfManager.getInstantce().getPrefValue("PREF_MAX_NUM_OF_TEXTURE", 0));
	}

	@Test
	public void captureTurnsTheBottomUpRgbaFrameIntoAnUprightArgbBitmap() {
		view.onSurfaceCreated(null, null);
		runGlEvents();
		view.onSurfaceChanged(null, 2, 2);
		// Bytes R, G, B, A read as little-endian ints; the first row read is the bottom one.
		DeviceGLES20.framebuffer = new int[]{0xff0000ff, 0xff00ff00, 0xffff0000, 0x80332211};

		view.onDrawFrame(null);
		assertTrue(images.isEmpty());
		view.requestToCapture();
		view.onDrawFrame(null);
		view.onDrawFrame(null);

		assertEquals(1, images.size());
		Bitmap bitmap = images.get(0);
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
