package com.velsavex.corephoto;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * A device for the editor screens' tests: 16 texture units, the fragment shaders and the float
 * uniforms that the overlays set kept by name, and a framebuffer of one colour. The surface
 * callbacks run on the editor view's own GL thread, as the platform runs them.
 */
@Implements(GLES20.class)
public class EditorGpu extends ShadowGLES20 {
	static final List<String> shaders = new CopyOnWriteArrayList<>();
	static final Map<String, Float> uniforms = new ConcurrentHashMap<>();
	private static final List<String> names = new ArrayList<>();
	/** Bytes R, G, B, A read as a little-endian int. */
	static int pixel = 0xff336699;

	@Implementation
	protected static void glShaderSource(int shader, String source) {
		shaders.add(source);
	}

	@Implementation
	protected static void glGetIntegerv(int pname, int[] params, int offset) {
		params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 2048;
	}

	@Implementation
	protected static synchronized int glGetUniformLocation(int program, String name) {
		if (!names.contains(name)) {
			names.add(name);
		}
		return names.indexOf(name) + 1;
	}

	@Implementation
	protected static synchronized void glUniform1f(int location, float x) {
		uniforms.put(names.get(location - 1), x);
	}

	@Implementation
	protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		IntBuffer buffer = (IntBuffer) pixels;
		while (buffer.hasRemaining()) {
			buffer.put(pixel);
		}
	}

	static String lastShader() {
		return shaders.get(shaders.size() - 1);
	}

	static GLSurfaceView surface(Activity editor) {
		return (GLSurfaceView) ((ViewGroup) editor.findViewById(R.id.center_rl)).getChildAt(0);
	}

	/** The row of entries in a scrolling list: the menus row under menus_ll, for one. */
	static ViewGroup row(Activity editor, int parentId) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(parentId)).getChildAt(0)).getChildAt(0);
	}

	/** Taps an entry of the menus row; the open panel slides out and the next one in. */
	static void menu(Activity editor, int index) {
		row(editor, R.id.menus_ll).getChildAt(index).performClick();
		settle();
	}

	/**
	 * Runs r on the GL thread, then the GL events it queued, then what was posted to the UI.
	 */
	static void onGl(GLSurfaceView view, Runnable r) {
		view.queueEvent(r);
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			view.queueEvent(done::countDown);
			try {
				assertTrue(done.await(10, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.shadowMainLooper().idle();
	}

	/** The surface is created and gets its size, as when the editor first shows. */
	static void start(final GLSurfaceView view, final int width, final int height) {
		shaders.clear();
		uniforms.clear();
		final GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) view;
		onGl(view, () -> renderer.onSurfaceCreated(null, null));
		onGl(view, () -> renderer.onSurfaceChanged(null, width, height));
	}

	static void draw(GLSurfaceView view) {
		onGl(view, () -> ((GLSurfaceView.Renderer) view).onDrawFrame(null));
	}

	/** The main looper's animations (panels slide in and out) run to their end. */
	static void settle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static File jpeg(File dir, String name, int width, int height) throws IOException {
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}
}
