package com.renvorix.instaeyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovia.photolib.GalleryActivity;
import com.brivovia.photolib.PhotoAlignmentBaseActivity;
import com.renvorix.instaeyes.surface.operation.face.IFace;
import com.renvorix.instaeyes.surface.operation.hsplit.H6USplit;
import com.renvorix.instaeyes.surface.operation.hsplit.ISplit;
import com.renvorix.instaeyes.surface.operation.vsplit.V5USplit;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.frame.IFrame;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The alignment screen and the Eyes editor on a picked photo, with a device of 16 texture units
 * (8 in one test) whose frames are one colour. The test plays the GL thread: it runs the surface
 * callbacks and the events that the views queue for that thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EyesEditorTest.DeviceGLES20.class, EyesEditorTest.GLThread.class})
public class EyesEditorTest {

	@Implements(GLES20.class)
	public static class DeviceGLES20 extends ShadowGLES20 {
		static int units;
		static int draws;
		static final List<String> sources = new ArrayList<>();

		@Implementation
		protected static void glShaderSource(int shader, String source) {
			sources.add(source);
		}

		@Implementation
		protected static void glGetIntegerv(int pname, int[] params, int offset) {
			params[offset] = pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? units : 2048;
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
			draws++;
		}

		@Implementation
		protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
			int[] frame = new int[width * height];
			Arrays.fill(frame, 0xffcc6633); // bytes 33 66 cc ff: RGBA of #3366cc
			((IntBuffer) pixels).put(frame);
		}
	}

	/** Keeps what the views queue for their GL thread, which the test then runs. */
	@Implements(GLSurfaceView.class)
	public static class GLThread extends ShadowGLSurfaceView {
		static final List<Runnable> events = new ArrayList<>();

		@Implementation
		protected void queueEvent(Runnable r) {
			events.add(r);
		}
	}

	private File photo;
	private File output;
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private EditorBaseGLSV view;

	@Before
	public void setUp() throws Exception {
		DeviceGLES20.units = 16;
		DeviceGLES20.sources.clear();
		GLThread.events.clear();
		photo = jpeg("picked.jpg", 80);
		output = new File(AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder(), "out.jpg");
	}

	private static File jpeg(String name, int width) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(width, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private static void runGl() {
		while (!GLThread.events.isEmpty()) {
			List<Runnable> batch = new ArrayList<>(GLThread.events);
			GLThread.events.clear();
			for (Runnable r : batch)
				r.run();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Starts the screen, then its 100x100 surface. */
	private void start(Class<? extends Activity> screen, Intent intent) {
		controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
		activity = controller.get();
		view = (EditorBaseGLSV) ((ViewGroup) activity.findViewById(R.id.center_rl)).getChildAt(0);
		surface();
	}

	/** What the GL thread does once it has a surface: the queued events, then the callbacks. */
	private void surface() {
		runGl();
		view.onSurfaceCreated(null, null);
		runGl();
		view.onSurfaceChanged(null, 100, 100);
		runGl();
		idle();
	}

	private void startEyes() {
		start(EyesEditorActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{photo}).putExtra("INTENT_FILE", output));
	}

	private Overlay overlay() throws Exception {
		return (Overlay) field(view, "curOverlay");
	}

	private IOperation[] operations() throws Exception {
		return (IOperation[]) field(overlay(), "operations");
	}

	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass declares it
			}
		}
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the entry of the menu row with this label. */
	private void menu(String label) {
		((View) withText(activity.findViewById(R.id.menus_ll), label).getParent()).performClick();
		idle();
	}

	private void action(int id) {
		((com.brivovia.photolib.PhotoEditorBaseActivity) activity).getActionBarView().findViewById(id).performClick();
		idle();
	}

	private void pick(int position) {
		((GridView) activity.findViewById(R.id.ops_gv)).performItemClick(null, position, position);
		runGl();
	}

	private static MotionEvent touch(int action, float... xy) {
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

	private TextOverlay addText(String text) throws Exception {
		menu("Text");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		runGl();
		List<?> texts = (List<?>) field(field(view, "textManager"), "overlays");
		return (TextOverlay) texts.get(texts.size() - 1);
	}

	/** Touches the middle of the surface, where a new text sits, and lifts the finger. */
	private void select() {
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
		idle();
	}

	@Test
	public void alignmentShowsThePhotoUnderTheModelAndHandsItToTheEyesEditor() throws Exception {
		File temp = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "temp.jpg");
		start(PhotoAlignmentBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{photo})
				.putExtra("INTENT_FILE", temp).putExtra("INTENT_DEST_ACTIVITY", EyesEditorActivity.class)
				.putExtra("INTENT_FINISH_ITSELF", false));
		assertNotNull(withText(activity.findViewById(R.id.operations_ll), activity.getString(R.string.alignment_bottom_text)));
		assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
		List<?> overlays = (List<?>) field(view, "overlays");
		Overlay picked = (Overlay) overlays.get(0), model = (Overlay) overlays.get(1);
		assertEquals(photo.getAbsolutePath(), picked.getImagePath());
		assertEquals(80, picked.getImageWidth(), 0);
		assertEquals("textures/shapes/model.png", model.getImagePath());
		assertTrue(model.getImageWidth() > 0);

		// A drag moves the photo, never the model.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 90, 90));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 70));
		assertEquals(-10, picked.getCenterX(), 1e-4);
		assertEquals(-20, picked.getCenterY(), 1e-4);
		assertEquals(0, model.getCenterX(), 0);

		DeviceGLES20.draws = 0;
		view.onDrawFrame(null);
		assertEquals(2, DeviceGLES20.draws);
		action(R.id.action_done);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.process_tv).getVisibility());
		view.onDrawFrame(null);
		assertEquals("the model is left out of the capture", 3, DeviceGLES20.draws);

		BufferedImage saved = ImageIO.read(temp);
		assertEquals(100, saved.getWidth());
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EyesEditorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(temp, ((Object[]) next.getSerializableExtra("INTENT_FILES"))[0]);
		assertEquals(AppUtils.getInstantce().getRootFolder(), ((File) next.getSerializableExtra("INTENT_FILE")).getParentFile());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void trackballTurnsTheTwistOfTwoFingersIntoAStretch() throws Exception {
		start(PhotoAlignmentBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{photo})
				.putExtra("INTENT_FILE", output).putExtra("INTENT_DEST_ACTIVITY", EyesEditorActivity.class));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		Overlay picked = (Overlay) ((List<?>) field(view, "overlays")).get(0);

		// Two fingers 40 px apart across the middle turn and end 80 px apart.
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 50));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 50, 70, 50));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 40, 90, 60));
		assertEquals(2, picked.getScaleX(), 1e-4);
		assertEquals(1, picked.getScaleY(), 1e-4);
		assertEquals(0, picked.getAngle(), 0);
	}

	@Test
	public void gridsChangeTheOperationsOfTheOverlay() throws Exception {
		startEyes();
		IOperation[] before = operations();
		assertTrue(before[0] instanceof IFace && before[1] instanceof ISplit && before[3] instanceof IFrame);

		menu("Faces");
		pick(3);
		assertEquals("F-4", operations()[0].getName());
		menu("HSplit");
		pick(6);
		assertEquals(H6USplit.class, operations()[1].getClass());
		menu("VSplit");
		pick(1);
		assertEquals(V5USplit.class, operations()[1].getClass());
		menu("Effect");
		pick(5);
		assertEquals("FX-5", operations()[2].getName());
		menu("Frame");
		pick(7);
		assertEquals("F-7", operations()[3].getName());
		assertEquals("F-4", operations()[0].getName());
		assertEquals(5, CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1));
		assertEquals(7, CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", -1));
	}

	/**
	 * Every face, split, effect and frame, picked from its grid: its textures load and its code
	 * lands in the face overlay's fragment shader, after the photo is read and in the order
	 * face, split, effect, frame.
	 */
	@Test
	public void everyOperationIsAssembledIntoTheFaceOverlaysShader() throws Exception {
		startEyes();
		for (String label : new String[]{"Faces", "HSplit", "VSplit", "Effect", "Frame"}) {
			menu(label);
			int count = ((GridView) activity.findViewById(R.id.ops_gv)).getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				int built = DeviceGLES20.sources.size();
				pick(i);
				assertEquals(label + " " + i, built + 2, DeviceGLES20.sources.size());
				String fragment = DeviceGLES20.sources.get(built + 1);
				assertFalse(fragment.contains(OpenGLESConstants.SHADER_HEAD_PLACER));
				assertFalse(fragment.contains(OpenGLESConstants.SHADER_BODY_PLACER));
				int at = fragment.indexOf("void main()");
				int last = fragment.indexOf("alpha =  texture2D(inputImageTexture");
				for (IOperation op : operations()) {
					assertNotNull(op.getThumbPath(), AppUtils.getInstantce().readAssetBitmap(op.getThumbPath()));
					if (op.getShaderHeader() != null)
						assertTrue(fragment.indexOf(op.getShaderHeader()) < at);
					if (op.getShaderContent() != null && !op.getShaderContent().isEmpty()) {
						int pos = fragment.indexOf(op.getShaderContent(), last);
						assertTrue(label + " " + i, pos > last);
						last = pos;
					}
				}
			}
		}
	}

	/** The Eyes surface keeps its texts on unit 8, which an 8-unit device doesn't have. */
	@Test
	public void textMenuNeedsTheNinthTextureUnitThatTextUses() {
		DeviceGLES20.units = 8;
		startEyes();
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), "Frame"));
		assertNull(withText(activity.findViewById(R.id.menus_ll), "Text"));
	}

	@Test
	public void textIsAddedSelectedAndRemoved() throws Exception {
		startEyes();
		TextOverlay text = addText("Hi");
		assertEquals("Hi", text.getText());
		assertTrue(text.getImageWidth() > 0);

		select();
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), activity.getString(R.string.editor_text_font)));
		menu(activity.getString(R.string.editor_action_remove));
		assertTrue(((List<?>) field(field(view, "textManager"), "overlays")).isEmpty());
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), "Faces"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void selectedTextTakesColoursFontAndSize() throws Exception {
		startEyes();
		TextOverlay text = addText("Hi");
		select();

		pickRed(activity.getString(R.string.editor_common_color));
		assertEquals(255f / 256, (Float) field(text, "textR"), 0);
		assertEquals(0, (Float) field(text, "textG"), 0);
		pickRed(activity.getString(R.string.editor_common_bg));
		assertEquals(0xffff0000, text.getBgColor());
		assertEquals(0xffff0000, CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", 0));

		String[] fonts = activity.getAssets().list("fonts");
		menu(activity.getString(R.string.editor_text_font));
		pick(fonts.length - 1);
		assertEquals(fonts[fonts.length - 1], text.getFontName());
		assertEquals(fonts.length - 1, CfManager.getInstantce().getPrefValue("PREF_DEFAULT_FONT_INDEX", -1));

		menu(activity.getString(R.string.editor_action_size));
		((SeekBar) activity.findViewById(R.id.operation_sb)).setProgress(50);
		assertEquals(2, text.getScaleX(), 1e-4);
		assertEquals(2, text.getScaleY(), 1e-4);
	}

	/** In the colour picker of this menu entry: the top right of the square, full opacity, OK. */
	private void pickRed(String label) {
		menu(label);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		for (int id : new int[]{yuku.ambilwarna.R.id.ambilwarna_viewSatBri, yuku.ambilwarna.R.id.ambilwarna_alphaCheckered}) {
			View v = picker.findViewById(id);
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, v.getMeasuredWidth(), 0));
		}
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void randomPicksAFaceASplitAnEffectAndAFrame() throws Exception {
		startEyes();
		IOperation[] before = operations();
		action(R.id.action_random);
		runGl();
		IOperation[] ops = operations();
		assertNotSame(before, ops);
		assertTrue(ops[0] instanceof IFace && ops[1] instanceof ISplit && ops[3] instanceof IFrame);
		assertEquals("F-" + CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", -1), ops[3].getName());
		int effect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1);
		assertTrue(effect < 18);
		assertEquals(HelperUtils.loadEffects(false).get(effect).getName(), ops[2].getName());
	}

	@Test
	public void changedPhotoIsLoadedWithTheSameOperations() throws Exception {
		startEyes();
		IOperation[] ops = operations();
		action(R.id.action_change);
		ShadowActivity.IntentForResult pickIntent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pickIntent.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		File other = jpeg("other.jpg", 40);
		controller.pause();
		shadowOf(activity).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
		controller.resume();
		// Paused behind the picker, the view gave up its GL context: the GL thread makes a new one.
		surface();
		assertEquals(other.getAbsolutePath(), overlay().getImagePath());
		assertEquals(40, overlay().getImageWidth(), 0);
		assertEquals(Arrays.asList(ops), Arrays.asList(operations()));
		assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
	}

	@Test
	public void cancelLeavesAtOnce() {
		startEyes();
		action(R.id.action_cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesThePanelThenAsksBeforeQuitting() {
		startEyes();
		menu("Faces");
		activity.onBackPressed();
		idle();
		assertNull(activity.findViewById(R.id.ops_gv));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.str_quit_without_saving), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void doneSavesTheFrameOpensTheGalleryAndReturnsTheFile() throws Exception {
		startEyes();
		action(R.id.action_done);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.process_tv).getVisibility());
		view.onDrawFrame(null);
		idle();

		BufferedImage saved = ImageIO.read(output);
		assertEquals(100, saved.getWidth());
		int rgb = saved.getRGB(50, 50);
		assertEquals(0x33, (rgb >> 16) & 0xff, 8);
		assertEquals(0xcc, rgb & 0xff, 8);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(output, gallery.getSerializableExtra("INTENT_FILE"));
		assertTrue(gallery.getBooleanExtra("INTENT_IS_AFTER_EDIT", false));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(output, shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(activity.isFinishing());
	}
}
