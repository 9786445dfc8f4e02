/*
 * Robolectric tests that drive the photo alignment screen and the Eyes editor through their menu
 * rows, action bar, dialogs and touch events, then check the surface's overlays, operations,
 * stored preferences, written files and started intents. Each test opens a screen with start,
 * which builds it through TestGL and creates its 100x100 surface. The helpers read the view's
 * private state by reflection: the current overlay, that overlay's operations and the text
 * manager's overlays. Each UI helper ends with TestGL.idle or TestGL.run, so the work a click
 * queued is done before the test asserts.
 */
package com.renvorix.instaeyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.frame.IFrame;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The alignment screen and the Eyes editor on a picked photo, with a device of 16 texture units
 * (8 in one test) whose frames are one colour. The test plays the GL thread: it runs the surface
 * callbacks and the events that the views queue for that thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class EyesEditorTest {

	// The 80x60 JPEG that each test gets new in the cache folder; the screens load it as the
	// picked photo.
	private File photo;
	// The file passed as INTENT_FILE; the write-failure test points it under the photo file
	// instead.
	private File output;
	// Kept so a test can pause and resume the screen around a result from another activity.
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	// Replaced each time surface() runs, so it always refers to the surface of the latest screen.
	private EditorBaseGLSV view;

	@Before
	public void setUp() throws Exception {
		photo = TestGL.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg", 80, 60);
		// The app's root folder is where the alignment screen places the file it hands on to the
		// editor.
		output = new File(AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder(), "out.jpg");
	}

	/** Starts the screen, then its 100x100 surface. */
	private void start(Class<? extends Activity> screen, Intent intent) {
		controller = TestGL.controller(screen, intent);
		activity = controller.get();
		surface();
	}

	/** What the GL thread does once it has a surface: the queued events, then the callbacks. */
	private void surface() {
		view = TestGL.start(activity, 100, 100);
		TestGL.idle();
	}

	// Built on each call, so reassigning output before calling it changes the target file of the
	// screen.
	private Intent eyes() {
		return TestGL.files(output, photo);
	}

	private void startEyes() {
		start(EyesEditorActivity.class, eyes());
	}

	// Null when the editor was started without a photo.
	private Overlay overlay() {
		return ReflectionHelpers.getField(view, "curOverlay");
	}

	// Tests rely on the slots: 0 face, 1 split, 2 effect, 3 frame.
	private IOperation[] operations() {
		return ReflectionHelpers.getField(overlay(), "operations");
	}

	// addText takes the last entry of this list as the text just added.
	private List<?> texts() {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "textManager"), "overlays");
	}

	// Depth-first, parent before children; returns the first TextView whose text matches exactly,
	// or null, which tests use to show that an entry is absent.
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
		// Lets the work the click posted run before the caller asserts.
		TestGL.idle();
	}

	// Only works on a PhotoEditorBaseActivity; any other screen fails the cast.
	private void action(int id) {
		((com.brivovia.photolib.PhotoEditorBaseActivity) activity).getActionBarView().findViewById(id).performClick();
		TestGL.idle();
	}

	// The pick changes the surface only once its queued event runs, hence TestGL.run.
	private void pick(int position) {
		TestGL.pick(activity, position);
		TestGL.run(view);
	}

	private TextOverlay addText(String text) {
		menu("Text");
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		// Confirms the dialog whose EditText was just filled; the new overlay appears after the GL
		// run.
		TestGL.ok();
		TestGL.run(view);
		return (TextOverlay) texts().get(texts().size() - 1);
	}

	/** Touches the middle of the surface, where a new text sits, and lifts the finger. */
	private void select() {
		// (50, 50) is the centre of the 100x100 surface.
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 50, 50));
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_UP, 50, 50));
		TestGL.idle();
	}

	@Test
	public void alignmentShowsThePhotoUnderTheModelAndHandsItToTheEyesEditor() throws Exception {
		// The alignment writes its capture here and passes this file on as INTENT_FILES.
		File temp = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "temp.jpg");
		// INTENT_FINISH_ITSELF false keeps the alignment open after Done, which the test checks at
		// the end.
		start(PhotoAlignmentBaseActivity.class, new Intent().putExtra("INTENT_FILES", new File[]{photo})
				.putExtra("INTENT_FILE", temp).putExtra("INTENT_DEST_ACTIVITY", EyesEditorActivity.class)
				.putExtra("INTENT_FINISH_ITSELF", false));
		assertNotNull(withText(activity.findViewById(R.id.operations_ll), activity.getString(R.string.alignment_bottom_text)));
		assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
		// Index 0 is the photo, index 1 the model laid over it.
		Overlay picked = TestGL.overlays(view).get(0), model = TestGL.overlays(view).get(1);
		assertEquals(photo.getAbsolutePath(), picked.getImagePath());
		assertEquals(80, picked.getImageWidth(), 0);
		assertEquals("textures/shapes/model.png", model.getImagePath());
		assertTrue(model.getImageWidth() > 0);

		// A drag moves the photo, never the model.
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 90, 90));
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_MOVE, 80, 70));
		// Moving from (90, 90) to (80, 70) is a shift of (-10, -20), which is where the photo's
		// centre ends; the model's centre stays at 0.
		assertEquals(-10, picked.getCenterX(), 1e-4);
		assertEquals(-20, picked.getCenterY(), 1e-4);
		assertEquals(0, model.getCenterX(), 0);

		// Reset so that only this frame is counted: one draw for the photo and one for the model
		// gives 2.
		TestGL.Device.draws = 0;
		TestGL.frame(view);
		assertEquals(2, TestGL.Device.draws);
		action(R.id.action_done);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.process_tv).getVisibility());
		// The frame after Done captures with one draw, only the photo, taking the count from 2 to
		// 3.
		TestGL.frame(view);
		assertEquals("the model is left out of the capture", 3, TestGL.Device.draws);

		BufferedImage saved = ImageIO.read(temp);
		// 100 is the surface width, not the photo's 80: the capture is of the surface.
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
		// The trackball's centre key must be handled (returning true) before the gesture is sent.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		Overlay picked = TestGL.overlays(view).get(0);

		// Two fingers 40 px apart across the middle turn and end 80 px apart.
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, 30, 50));
		// The second finger goes down as pointer index 1, encoded in the action by the pointer
		// index shift.
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 50, 70, 50));
		// The x distance goes from 40 to 80, giving scaleX 2; scaleY stays 1 and the angle 0, so
		// the turn is not applied as a rotation.
		view.onTouchEvent(TestGL.event(MotionEvent.ACTION_MOVE, 10, 40, 90, 60));
		assertEquals(2, picked.getScaleX(), 1e-4);
		assertEquals(1, picked.getScaleY(), 1e-4);
		assertEquals(0, picked.getAngle(), 0);
	}

	@Test
	public void gridsChangeTheOperationsOfTheOverlay() throws Exception {
		startEyes();
		// Slot 2, the effect, is not checked for a type here.
		IOperation[] before = operations();
		assertTrue(before[0] instanceof IFace && before[1] instanceof ISplit && before[3] instanceof IFrame);

		menu("Faces");
		pick(3);
		// Faces are named from position plus one (3 gives F-4), while Effect and Frame keep the
		// position (5 gives FX-5, 7 gives F-7).
		assertEquals("F-4", operations()[0].getName());
		menu("HSplit");
		pick(6);
		assertEquals(H6USplit.class, operations()[1].getClass());
		menu("VSplit");
		pick(1);
		// VSplit writes to the same slot 1 as HSplit, replacing H6USplit.
		assertEquals(V5USplit.class, operations()[1].getClass());
		menu("Effect");
		pick(5);
		assertEquals("FX-5", operations()[2].getName());
		menu("Frame");
		pick(7);
		assertEquals("F-7", operations()[3].getName());
		// Later picks leave the face chosen first in place.
		assertEquals("F-4", operations()[0].getName());
		// Effect and frame choices are stored in preferences as their grid positions.
		assertEquals(5, CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1));
		assertEquals(7, CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", -1));
	}

	/** The Eyes surface keeps its texts on unit 8, which an 8-unit device doesn't have. */
	@Test
	public void textMenuNeedsTheNinthTextureUnitThatTextUses() {
		activity = TestGL.editor(EyesEditorActivity.class, eyes());
		// Set after the activity is built and before surface(), so the surface is created on an
		// 8-unit device.
		TestGL.Device.units = 8;
		surface();
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), "Frame"));
		assertNull(withText(activity.findViewById(R.id.menus_ll), "Text"));
	}

	@Test
	public void textIsAddedSelectedAndRemoved() throws Exception {
		startEyes();
		TextOverlay text = addText("Hi");
		assertEquals("Hi", text.getText());
		// A width above zero shows that the text was drawn into an image.
		assertTrue(text.getImageWidth() > 0);

		select();
		// A selected text swaps the menu row for the text entries, such as Font.
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), activity.getString(R.string.editor_text_font)));
		menu(activity.getString(R.string.editor_action_remove));
		assertTrue(texts().isEmpty());
		// With the text removed, the row shows the main entries again.
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), "Faces"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void selectedTextTakesColoursFontAndSize() throws Exception {
		startEyes();
		TextOverlay text = addText("Hi");
		select();

		pickRed(activity.getString(R.string.editor_common_color));
		// A full red channel is stored as 255/256 (0.99609375), not 1.
		assertEquals(255f / 256, (Float) ReflectionHelpers.getField(text, "textR"), 0);
		assertEquals(0, (Float) ReflectionHelpers.getField(text, "textG"), 0);
		pickRed(activity.getString(R.string.editor_common_bg));
		// The background colour is kept in preferences as opaque red, 0xffff0000.
		assertEquals(0xffff0000, CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", 0));

		String[] fonts = activity.getAssets().list("fonts");
		menu(activity.getString(R.string.editor_text_font));
		// Picks the last font in the assets folder; its index is stored as the default font.
		pick(fonts.length - 1);
		assertEquals(fonts[fonts.length - 1], text.getFontName());
		assertEquals(fonts.length - 1, CfManager.getInstantce().getPrefValue("PREF_DEFAULT_FONT_INDEX", -1));

		menu(activity.getString(R.string.editor_action_size));
		((SeekBar) activity.findViewById(R.id.operation_sb)).setProgress(50);
		// Progress 50 on the size bar gives a scale of 2 on both axes.
		assertEquals(2, text.getScaleX(), 1e-4);
		assertEquals(2, text.getScaleY(), 1e-4);
	}

	/** In the colour picker of this menu entry: the top right of the square, full opacity, OK. */
	private void pickRed(String label) {
		menu(label);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		for (int id : new int[]{yuku.ambilwarna.R.id.ambilwarna_viewSatBri, yuku.ambilwarna.R.id.ambilwarna_alphaCheckered}) {
			View v = picker.findViewById(id);
			// x is the view's measured width and y is 0, the right end of each control.
			v.dispatchTouchEvent(TestGL.event(MotionEvent.ACTION_DOWN, v.getMeasuredWidth(), 0));
		}
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestGL.idle();
	}

	@Test
	public void randomPicksAFaceASplitAnEffectAndAFrame() throws Exception {
		startEyes();
		// Both preferences start unset (-1), so the values read afterwards were written by the
		// random action.
		assertEquals(-1, CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", -1));
		assertEquals(-1, CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1));
		action(R.id.action_random);
		// The random picks reach the overlay only once the queued GL event runs.
		TestGL.run(view);
		IOperation[] ops = operations();
		assertTrue(ops[0] instanceof IFace && ops[1] instanceof ISplit && ops[3] instanceof IFrame);
		// The frame's name is built from the stored id.
		assertEquals("F-" + CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", -1), ops[3].getName());
		int effect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1);
		// The effect id is within 0..17 and names the matching entry of loadEffects(false).
		assertTrue(effect >= 0 && effect < 18);
		assertEquals(HelperUtils.loadEffects(false).get(effect).getName(), ops[2].getName());
	}

	@Test
	public void changedPhotoIsLoadedWithTheSameOperations() throws Exception {
		startEyes();
		IOperation[] ops = operations();
		action(R.id.action_change);
		ShadowActivity.IntentForResult pickIntent = shadowOf(activity).getNextStartedActivityForResult();
		// Change starts a chooser whose inner intent is ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pickIntent.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		File other = TestGL.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "other.jpg", 40, 60);
		// Pause before the result and resume after it, as when the user comes back from the
		// picker.
		controller.pause();
		shadowOf(activity).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
		controller.resume();
		// Paused behind the picker, the view gave up its GL context: the GL thread makes a new one.
		surface();
		assertEquals(other.getAbsolutePath(), overlay().getImagePath());
		assertEquals(40, overlay().getImageWidth(), 0);
		// The new photo keeps the same operation objects, in the same slots.
		assertEquals(Arrays.asList(ops), Arrays.asList(operations()));
		assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
	}

	@Test
	public void cancelLeavesAtOnce() {
		startEyes();
		// Cancel finishes the screen without asking.
		action(R.id.action_cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesThePanelThenAsksBeforeQuitting() {
		startEyes();
		menu("Faces");
		activity.onBackPressed();
		TestGL.idle();
		// The first back closes the Faces grid without a dialog.
		assertNull(activity.findViewById(R.id.ops_gv));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.str_quit_without_saving), shadowOf(dialog).getMessage());
		// The negative answer keeps the editor open; a later back followed by OK finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestGL.idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		TestGL.ok();
		assertTrue(activity.isFinishing());
	}

	/** An intent without extras: the Eyes editor starts with no photo to draw, the alignment with just its model. */
	@Test
	public void screensStartedWithoutExtrasAreBuilt() {
		start(EyesEditorActivity.class, new Intent());
		// No photo means no overlay, yet the menu row is still built.
		assertNull(overlay());
		assertNotNull(withText(activity.findViewById(R.id.menus_ll), "Faces"));
		start(PhotoAlignmentBaseActivity.class, new Intent());
		// Without files, the alignment holds only its model overlay.
		assertEquals(1, TestGL.overlays(view).size());
	}

	/** The output's folder is a file, so Done can't write: each screen stays, idle, and says so. */
	@Test
	public void doneThatCannotWriteStaysAndSaysSo() throws Exception {
		// The output's parent is the photo, a regular file, so out.jpg cannot be created.
		output = new File(photo, "out.jpg");
		List<Class<? extends Activity>> screens = List.of(EyesEditorActivity.class, PhotoAlignmentBaseActivity.class);
		for (int i = 0; i < screens.size(); i++) {
			start(screens.get(i), eyes().putExtra("INTENT_DEST_ACTIVITY", EyesEditorActivity.class));
			action(R.id.action_done);
			// The frame after Done is where the capture is attempted; idle then delivers its
			// outcome to the screen.
			TestGL.frame(view);
			TestGL.idle();
			assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
			// The toast count is cumulative across the loop, so the i-th screen brings it to i +
			// 1.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void doneSavesTheFrameOpensTheGalleryAndReturnsTheFile() throws Exception {
		startEyes();
		action(R.id.action_done);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.process_tv).getVisibility());
		TestGL.frame(view);
		TestGL.idle();

		BufferedImage saved = ImageIO.read(output);
		assertEquals(100, saved.getWidth());
		// The pixel at the centre should carry the device's one frame colour: red about 0x33 and
		// blue about 0xcc, within 8 levels.
		int rgb = saved.getRGB(50, 50);
		assertEquals(0x33, (rgb >> 16) & 0xff, 8);
		assertEquals(0xcc, rgb & 0xff, 8);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery receives the written file and the flag saying it follows an edit.
		assertEquals(output, gallery.getSerializableExtra("INTENT_FILE"));
		assertTrue(gallery.getBooleanExtra("INTENT_IS_AFTER_EDIT", false));
		// The file is also returned to the caller with RESULT_OK, and the editor finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(output, shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(activity.isFinishing());
	}
}
