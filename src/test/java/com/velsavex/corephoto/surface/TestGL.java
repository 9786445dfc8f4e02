package com.velsavex.corephoto.surface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.overlay.Overlay;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Drives a screen and its GL view in the tests: events queued for the view's GL thread wait until
 * the test runs them, and the renderer callbacks come when the test calls them, on a GL thread of
 * the test's own; then the main thread runs what they posted to it.
 * Use with @Config(shadows = {TestGL.Thread.class, TestGL.Device.class}).
 */
public class TestGL {

	private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		java.lang.Thread thread = new java.lang.Thread(r, "GL");
		thread.setDaemon(true);
		return thread;
	});

	@Implements(GLSurfaceView.class)
	public static class Thread extends ShadowGLSurfaceView {
		private final List<Runnable> events = Collections.synchronizedList(new ArrayList<>());

		@Implementation
		protected void queueEvent(Runnable r) {
			events.add(r);
		}
	}

	/**
	 * A device of 16 texture units (units), whose framebuffer repeats the pixels of framebuffer
	 * (bytes R, G, B, A read as little-endian ints; the first row read is the bottom one). It keeps
	 * the shader sources compiled, the float uniforms set by name, the elements drawn and the
	 * texture names deleted, and the textures generated and not deleted.
	 */
	@Implements(GLES20.class)
	public static class Device extends ShadowGLES20 {
		public static int units;
		public static int[] framebuffer;
		public static int draws;
		public static final List<String> shaders = new ArrayList<>();
		public static final Map<String, Float> uniforms = new HashMap<>();
		public static final List<Integer> deleted = new ArrayList<>();
		public static final Set<Integer> textures = new HashSet<>();
		private static final List<String> names = new ArrayList<>();

		static void reset() {
			units = 16;
			framebuffer = new int[] { 0xffcc6633 };
			draws = 0;
			shaders.clear();
			uniforms.clear();
			deleted.clear();
			textures.clear();
		}

		public static String lastShader() {
			return shaders.get(shaders.size() - 1);
		}

		@Implementation
		protected static void glShaderSource(int shader, String source) {
			shaders.add(source);
		}

		@Implementation
		protected static void glGetIntegerv(int pname, int[] params, int offset) {
			params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? units : 2048;
		}

		@Implementation
		protected static int glGetUniformLocation(int program, String name) {
			if (!names.contains(name)) {
				names.add(name);
			}
			return names.indexOf(name) + 1;
		}

		@Implementation
		protected static void glUniform1f(int location, float x) {
			uniforms.put(names.get(location - 1), x);
		}

		@Implementation
		protected static void glGenTextures(int n, int[] ids, int offset) {
			ShadowGLES20.glGenTextures(n, ids, offset);
			for (int i = 0; i < n; i++) {
				textures.add(ids[offset + i]);
			}
		}

		@Implementation
		protected static void glDeleteTextures(int n, int[] ids, int offset) {
			for (int i = 0; i < n; i++) {
				deleted.add(ids[offset + i]);
				textures.remove(ids[offset + i]);
			}
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
			draws++;
		}

		@Implementation
		protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
			IntBuffer buffer = (IntBuffer) pixels;
			for (int i = 0; buffer.hasRemaining(); i++) {
				buffer.put(framebuffer[i % framebuffer.length]);
			}
		}
	}

	public static File jpeg(File dir, String name, int width, int height) throws IOException {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/**
	 * The screen's activity on a new device; the preference and file singletons start again from
	 * this test's application, as they do in a new process.
	 */
	public static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
		Device.reset();
		ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
		ReflectionHelpers.setStaticField(AppUtils.class, "instance", null);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	public static <T extends Activity> T editor(Class<T> cls, Intent intent) {
		return controller(cls, intent).get();
	}

	/**
	 * Starts an editor on files (null for an empty part) that saves to out.
	 */
	public static Intent files(File out, File... files) {
		return new Intent().putExtra("INTENT_FILES", files).putExtra("INTENT_FILE", out);
	}

	public static <V extends CmGLSV> V surface(Activity activity) {
		return (V) ((ViewGroup) activity.findViewById(R.id.center_rl)).getChildAt(0);
	}

	/**
	 * Runs r on the GL thread, then what it posted to the main thread.
	 */
	public static void gl(Runnable r) {
		try {
			glThread.submit(r).get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw new AssertionError(e.getCause());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	private static void drain(GLSurfaceView view) {
		List<Runnable> events = ((Thread) Shadow.extract(view)).events;
		while (!events.isEmpty()) {
			events.remove(0).run();
		}
	}

	/**
	 * Runs the queued GL events, and those they queue, in order.
	 */
	public static void run(GLSurfaceView view) {
		gl(() -> drain(view));
	}

	/**
	 * As the GL thread starts a view: surface created, sized w x h, first frame drawn.
	 */
	public static <V extends CmGLSV> V start(V view, int w, int h) {
		gl(() -> {
			view.onSurfaceCreated(null, null);
			drain(view);
			view.onSurfaceChanged(null, w, h);
			drain(view);
			view.onDrawFrame(null);
		});
		return view;
	}

	public static <V extends CmGLSV> V start(Activity activity, int w, int h) {
		return start((V) surface(activity), w, h);
	}

	public static void frame(CmGLSV view) {
		gl(() -> {
			drain(view);
			view.onDrawFrame(null);
		});
	}

	public static List<Overlay> overlays(EditorBaseGLSV view) {
		return view.overlays;
	}

	public static Overlay selected(EditorBaseGLSV view) {
		return view.selectedOverlay;
	}

	public static ILayout layout(CollageEditorGLSV view) {
		return view.curLayout;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The row of entries in a scrolling list: the menus row under menus_ll, for one. */
	public static ViewGroup row(Activity activity, int parentId) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(parentId)).getChildAt(0)).getChildAt(0);
	}

	/**
	 * Taps entry i of the menu row; the open panel slides out and the next one in.
	 */
	public static void menu(Activity activity, int i) {
		row(activity, R.id.menus_ll).getChildAt(i).performClick();
		idle();
	}

	public static int menuSize(Activity activity) {
		return row(activity, R.id.menus_ll).getChildCount();
	}

	/**
	 * Taps entry i of the open operations grid.
	 */
	public static void pick(Activity activity, int i) {
		GridView grid = (GridView) activity.findViewById(R.id.ops_gv);
		grid.performItemClick(null, i, i);
		idle();
	}

	public static void seek(Activity activity, int progress) {
		((SeekBar) activity.findViewById(R.id.operation_sb)).setProgress(progress);
	}

	public static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A touch of as many fingers as xy has points (x, y), finger i at the i-th point. */
	public static MotionEvent event(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		idle();
	}
}
