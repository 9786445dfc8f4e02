package com.velsavex.corephoto.surface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Drives an editor screen and its GL view in the tests: events queued on the view's GL thread
 * wait until the test runs them, the device has 16 texture units, and the renderer callbacks come
 * when the test calls them. Use with @Config(shadows = {TestGL.Thread.class, TestGL.Device.class}).
 */
public class TestGL {

	@Implements(GLSurfaceView.class)
	public static class Thread extends ShadowGLSurfaceView {
		private final List<Runnable> events = new ArrayList<>();

		@Implementation
		protected void queueEvent(Runnable r) {
			events.add(r);
		}
	}

	@Implements(GLES20.class)
	public static class Device extends ShadowGLES20 {
		/** The last shader source compiled. */
		public static String shader;

		@Implementation
		protected static void glShaderSource(int id, String source) {
			shader = source;
		}

		@Implementation
		protected static void glGetIntegerv(int pname, int[] params, int offset) {
			params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 2048;
		}
	}

	public static File photo(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/**
	 * The screen's activity; the preference and file singletons start again from this test's
	 * application, as they do in a new process.
	 */
	public static <T extends Activity> T editor(Class<T> cls, Intent intent) {
		ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
		ReflectionHelpers.setStaticField(AppUtils.class, "instance", null);
		return Robolectric.buildActivity(cls, intent).setup().get();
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
	 * Runs the queued GL events, and those they queue, in order.
	 */
	public static void run(GLSurfaceView view) {
		List<Runnable> events = ((Thread) Shadow.extract(view)).events;
		while (!events.isEmpty()) {
			events.remove(0).run();
		}
	}

	/**
	 * As the GL thread starts a view: surface created, sized w x h, first frame drawn.
	 */
	public static <V extends CmGLSV> V start(Activity activity, int w, int h) {
		V view = surface(activity);
		view.onSurfaceCreated(null, null);
		run(view);
		view.onSurfaceChanged(null, w, h);
		frame(view);
		return view;
	}

	public static void frame(CmGLSV view) {
		run(view);
		view.onDrawFrame(null);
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

	/**
	 * Taps entry i of the menu row.
	 */
	public static void menu(Activity activity, int i) {
		ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0);
		row.getChildAt(i).performClick();
		idle();
	}

	public static int menuSize(Activity activity) {
		return ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.menus_ll)).getChildAt(0)).getChildAt(0)).getChildCount();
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
