/*
 * Runs the Eyes camera screen under Robolectric's camera, sensor and looper shadows. It checks how
 * stored and picked face, split, effect and frame choices build the preview overlay, and how
 * capture saves to its own folder or to a caller's file. It also covers the self-timer, flash,
 * camera switch, zoom, resolution, tap focus, back and settings. The helpers use the activity and
 * preview view from the last start call, so each test calls start first; click and pick each let
 * 300 ms of posted main-looper work run. Overlay state is read through overlayThumbs and stored
 * choices through pref.
 */
package com.renvorix.instaeyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovia.photolib.GalleryActivity;
import com.renvorix.instaeyes.surface.EyesCameraGLSV;
import com.velsavex.corephoto.CameraSettingsActivity;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.IOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The Eyes camera through its real screen and helper. The camera is the host's shadow; the test
 * plays the GL thread: it runs the callbacks that a surface would start (onSurfaceCreated, a
 * frame) and the events that the view queues for that thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class EyesCameraActivityTest {

	// Set by start and used by every helper below.
	private Activity activity;
	private EyesCameraGLSV view;

	// Tests preset flash modes, max zoom or focus areas here before start, so the activity's own
	// open sees them.
	private Camera.Parameters cameraParams(int id) {
		// The shadow keeps one Parameters per camera id for every later open.
		return Camera.open(id).getParameters();
	}

	private void start(Intent intent) {
		activity = TestGL.editor(EyesCameraActivity.class, intent);
		// The preview surface is the first child of preview_rl; it is started at 4x4, the size
		// drawFrame reads back.
		view = TestGL.start((EyesCameraGLSV) ((ViewGroup) activity.findViewById(R.id.preview_rl)).getChildAt(0), 4, 4);
	}

	private void start() {
		start(new Intent(RuntimeEnvironment.getApplication(), EyesCameraActivity.class));
	}

	/** Draws one 4x4 frame; a requested capture reads it back. */
	private void drawFrame() {
		TestGL.frame(view);
		TestGL.run(view);
	}

	private String overlayThumbs() {
		// Reaches the private curOverlay and its operations array by reflection, and joins each
		// operation's thumbnail path with single spaces; the expected strings list face, split,
		// effect, then frame.
		IOperation[] ops = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "curOverlay"), "operations");
		StringBuilder s = new StringBuilder();
		for (IOperation op : ops) {
			s.append(op.getThumbPath()).append(' ');
		}
		return s.toString().trim();
	}

	// Reads an int from default shared preferences, giving -1 for an unset key; the settings test
	// relies on this.
	private int pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, -1);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Advances the main looper clock 300 ms, so work the click posts within that delay has run
		// before views are checked.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	/** Taps an entry of the open picker grid or option list. */
	private void pick(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private int count(int listId) {
		return ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount();
	}

	private int shownIcon(int id) {
		// Gives the drawable resource the button shows, so icon changes can be compared with
		// R.drawable ids.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void shake() {
		// Sends one accelerometer reading of 20 on z to registered listeners. The tests that call
		// it add an accelerometer to the shadow SensorManager before start, so getDefaultSensor
		// here finds one.
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, 20}).build());
	}

	@Test
	public void previewStartsSquareWithTheStoredChoices() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("PREF_FACE_ID", 4).putInt("PREF_SPLIT_ID", 9).putInt("PREF_FRAME_ID", 3).commit();
		start();
		// Face id 4 shows animals/5, one above the stored id (face 6 gives 7 below), and frame 3
		// shows frames/3. No effect was stored, and the effect thumbnail is effects/2.png.
		assertEquals("thumbs/animals/5.jpg thumbs/splits/v5u.jpg thumbs/effects/2.png thumbs/frames/3.png", overlayThumbs());
		assertTrue(view.getWidth() > 0);
		assertEquals(view.getWidth(), view.getHeight());
	}

	@Test
	public void facePickerStoresTheFaceAndRebuildsTheOverlay() throws Exception {
		start();
		click(R.id.camera_btn_animal);
		// 29 faces are offered; position 6 is stored as the id and shows animals/7.
		assertEquals(29, count(R.id.ops_gv));
		pick(R.id.ops_gv, 6);
		assertEquals(6, pref("PREF_FACE_ID"));
		TestGL.run(view);
		// Only the face changed, so the split shown is the one from an empty store, h4u, which the
		// random test also sees.
		assertTrue(overlayThumbs().startsWith("thumbs/animals/7.jpg thumbs/splits/h4u.jpg "));
	}

	@Test
	public void splitPickerStoresTheSplit() throws Exception {
		start();
		click(R.id.camera_btn_eyes);
		// 16 splits are offered; position 12 is stored directly as the split id.
		assertEquals(16, count(R.id.ops_gv));
		pick(R.id.ops_gv, 12);
		assertEquals(12, pref("PREF_SPLIT_ID"));
		TestGL.run(view);
		assertTrue(overlayThumbs().startsWith("thumbs/animals/1.jpg thumbs/splits/v4d.jpg "));
	}

	@Test
	public void effectPickerStoresTheEffect() throws Exception {
		start();
		click(R.id.camera_effect_btn);
		// 48 effects are offered and position 20 is stored as the id; with no stored frame, the
		// frame shown is frames/0.png.
		assertEquals(48, count(R.id.ops_gv));
		pick(R.id.ops_gv, 20);
		assertEquals(20, pref("PREF_EFFECT_ID"));
		TestGL.run(view);
		assertTrue(overlayThumbs().endsWith(" thumbs/effects/102.png thumbs/frames/0.png"));
	}

	@Test
	public void framePickerStoresTheFrame() throws Exception {
		start();
		click(R.id.camera_frame_btn);
		// 31 frames are offered; the last position, 30, is stored and shows frames/30.
		assertEquals(31, count(R.id.ops_gv));
		pick(R.id.ops_gv, 30);
		assertEquals(30, pref("PREF_FRAME_ID"));
		TestGL.run(view);
		assertTrue(overlayThumbs().endsWith(" thumbs/effects/2.png thumbs/frames/30.png"));
	}

	@Test
	public void randomButtonAndShakeDrawAnEffectAndAFrame() throws Exception {
		// Added before start so that shake finds a default accelerometer.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		click(R.id.camera_random_btn);
		TestGL.run(view);
		// Random leaves face and split at their empty-store values, and the effect and frame shown
		// must match what it stored.
		assertEquals("thumbs/animals/1.jpg thumbs/splits/h4u.jpg thumbs/effects/" + pref("PREF_EFFECT_ID")
				+ ".png thumbs/frames/" + pref("PREF_FRAME_ID") + ".png", overlayThumbs());

		// Clearing the store makes the frame id -1, so a value of 0 or more afterwards shows that
		// the shake stored one.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
		shake();
		TestGL.run(view);
		assertTrue(pref("PREF_FRAME_ID") >= 0);
		assertTrue(overlayThumbs().endsWith(" thumbs/frames/" + pref("PREF_FRAME_ID") + ".png"));
	}

	@Test
	public void captureSavesTheFrameAndOpensItInTheGallery() throws Exception {
		start();
		click(R.id.camera_capture_ib);
		// The busy label is up from the capture click until the frame is drawn and saved.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.process_tv).getVisibility());
		drawFrame();

		assertTrue(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		File file = (File) gallery.getSerializableExtra("INTENT_FILE");
		// Without a caller, the picture is saved as a non-empty .jpg in an InstaEyes folder on
		// external storage and opened in the gallery, and the camera finishes.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "InstaEyes"), file.getParentFile());
		assertTrue(file.getName().endsWith(".jpg") && file.length() > 0);
	}

	@Test
	public void imageCaptureRequestReturnsThePictureWrittenToTheCallersFile() throws Exception {
		// The manifest must resolve ACTION_IMAGE_CAPTURE to this activity.
		assertEquals(EyesCameraActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0).activityInfo.name);
		File out = new File(Environment.getExternalStorageDirectory(), "caller/shot.jpg");
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
		click(R.id.camera_capture_ib);
		drawFrame();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// With EXTRA_OUTPUT set, the result carries the caller's file back and no gallery is
		// started.
		assertEquals(out, shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(out.length() > 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFailedWriteUnblocksTheScreenAndSaysSo() throws Exception {
		// The caller's file is a folder, which cannot be written as a file.
		File out = new File(Environment.getExternalStorageDirectory(), "caller/shot.jpg");
		out.mkdirs();
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
		click(R.id.camera_capture_ib);
		drawFrame();

		assertEquals(View.GONE, activity.findViewById(R.id.process_tv).getVisibility());
		// The failure is reported in a toast starting with Error, and the busy label is taken down
		// instead of being left up.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void selfTimerCountsDownThenCaptures() throws Exception {
		start();
		click(R.id.self_timer_btn);
		assertEquals(4, count(R.id.options_lv));
		// Four timer options are offered; option 1 is expected to show btn_timer_on3 and to count
		// down 3, 2, 1.
		pick(R.id.options_lv, 1);
		assertEquals(R.drawable.btn_timer_on3, shownIcon(R.id.self_timer_btn));

		TextView timer = (TextView) activity.findViewById(R.id.camera_timer);
		final StringBuilder shown = new StringBuilder();
		timer.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Records each text the timer label takes, so the whole countdown can be compared as
			// one string.
			public void onTextChanged(CharSequence s, int start, int before, int count) { shown.append(s); }
			public void afterTextChanged(Editable s) {}
		});
		View busy = activity.findViewById(R.id.process_tv);
		click(R.id.camera_capture_ib);
		// The countdown runs on a java.util.Timer in real time.
		long end = System.currentTimeMillis() + 8000;
		while (busy.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly 3, 2 and 1 were shown, the timer label is hidden afterwards and capture has
		// begun; drawing the frame then finishes the screen.
		assertEquals("321", shown.toString());
		assertEquals(View.INVISIBLE, timer.getVisibility());
		assertEquals(View.VISIBLE, busy.getVisibility());
		drawFrame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void flashModeIsChosenFromTheSupportedOnes() throws Exception {
		// Four modes are preset on camera 0 before start; the list shows all of them, and position
		// 3, torch, is set on the camera and shown with its icon.
		shadowOf(cameraParams(0)).setSupportedFlashModes("off", "auto", "on", "torch");
		start();
		click(R.id.flash_mode_btn);
		assertEquals(4, count(R.id.options_lv));
		pick(R.id.options_lv, 3);
		assertEquals("torch", ((com.velsavex.corephoto.CameraBaseActivity) activity).getCamera().getParameters().getFlashMode());
		assertEquals(R.drawable.btn_flash_torch, shownIcon(R.id.flash_mode_btn));
	}

	@Test
	public void switchOpensTheOtherCameraAndResetsZoom() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Back as id 0 and front as id 1 give switch another camera to open; max-zoom 10 leaves
		// the zoom bar room to hold 4.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		cameraParams(0).set("max-zoom", 10);
		start();
		com.velsavex.corephoto.CameraBaseActivity camera = (com.velsavex.corephoto.CameraBaseActivity) activity;
		Camera old = camera.getCamera();
		camera.getZoomSb().setProgress(4);
		click(R.id.camera_switch_btn);

		// Switching stores and opens camera 1, releases the old one and resets zoom to 0.
		assertEquals(1, pref("PREF_CAMERA_ID"));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(old).isReleased());
		assertTrue(camera.getCamera() != old);
		assertEquals(0, camera.getZoomSb().getProgress());
	}

	/** A camera 1 that is busy. */
	@Implements(Camera.class)
	public static class BusyFront extends ShadowCamera {
		@Implementation
		protected static Camera open(int id) {
			// Only id 1 throws; other ids open through ShadowCamera as usual.
			if (id == 1) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(id);
		}
	}

	// Config adds BusyFront for this test only, so opening camera 1 throws; the old camera must
	// stay open and the stored camera id must remain 0.
	@Test
	@Config(shadows = BusyFront.class)
	public void switchKeepsTheCameraWhenTheOtherCannotBeOpened() throws Exception {
		start();
		com.velsavex.corephoto.CameraBaseActivity camera = (com.velsavex.corephoto.CameraBaseActivity) activity;
		click(R.id.camera_switch_btn);

		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertFalse(shadowOf(camera.getCamera()).isReleased());
		assertEquals(0, CfManager.getInstantce().getCameraId());
	}

	@Test
	public void zoomBarSetsTheCameraZoom() throws Exception {
		cameraParams(0).set("max-zoom", 10);
		start();
		SeekBar zoom = (SeekBar) activity.findViewById(R.id.camera_zoom_vsb);
		// The bar's maximum follows the preset max-zoom, and progress 7 is applied as zoom 7.
		assertEquals(10, zoom.getMax());
		zoom.setProgress(7);
		assertEquals(7, ((com.velsavex.corephoto.CameraBaseActivity) activity).getCamera().getParameters().getZoom());
	}

	@Test
	public void resolutionResizesThePreview() throws Exception {
		start();
		click(R.id.camera_resolution_btn);
		pick(R.id.options_lv, 3);
		// Resolution option 3 is stored and is expected to reshape the preview to width over
		// height 0.75, that is 3:4.
		assertEquals(3, pref("PREF_RESOLUTION_INDEX"));
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		assertEquals(0.75f, (float) lp.width / lp.height, 0.01f);
	}

	@Test
	public void tapFocusesTheCameraAndShowsTheRingForAWhile() throws Exception {
		// One focus area is allowed, so a tap can set an area as well as request auto focus.
		shadowOf(cameraParams(0)).setMaxNumFocusAreas(1);
		start();
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = 100;
		c.y = 120;
		c.touchMajor = c.touchMinor = 20;
		// A single-pointer DOWN at 100,120 with touch size 20, built by hand so the coordinates
		// are exact.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
				new MotionEvent.PointerProperties[]{p}, new MotionEvent.PointerCoords[]{c}, 0, 0, 1, 1, 0, 0, 0, 0));

		Camera cam = ((com.velsavex.corephoto.CameraBaseActivity) activity).getCamera();
		assertTrue(shadowOf(cam).hasRequestedAutoFocus());
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, cam.getParameters().getFocusMode());
		// The area is in the camera's -1000..1000 across the view.
		Rect area = cam.getParameters().getFocusAreas().get(0).rect;
		// For a 600-wide view, x 100 gives 100 * 2000 / 600 - 1000 = -667, which must lie within
		// 10 of the area centre.
		assertEquals(100 * 2000 / view.getWidth() - 1000, area.centerX(), 10);
		assertEquals(120 * 2000 / view.getHeight() - 1000, area.centerY(), 10);
		View ring = activity.findViewById(R.id.camera_focus);
		assertEquals(View.VISIBLE, ring.getVisibility());
		// The ring's left margin is expected to be 90 minus 32 dp converted to pixels at the
		// display density.
		assertEquals(90 - (int) (32 * activity.getResources().getDisplayMetrics().density),
				((ViewGroup.MarginLayoutParams) ring.getLayoutParams()).leftMargin);
		// After 3.5 s of looper time the ring has been hidden.
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, ring.getVisibility());
	}

	@Test
	public void backClosesTheOpenPanelFirst() throws Exception {
		start();
		click(R.id.camera_effect_btn);
		activity.onBackPressed();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// The first back only removes the open picker grid; the second finishes.
		assertNull(activity.findViewById(R.id.ops_gv));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsButtonOpensTheSettingsWhoseSwitchesTheCameraReads() throws Exception {
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_settings_btn).getVisibility());
		click(R.id.camera_settings_btn);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraSettingsActivity.class.getName(), intent.getComponent().getClassName());

		CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
		assertEquals(4, settings.getListView().getCount());
		// The first switch, shake for random, is on until unchecked.
		settings.getListView().performItemClick(null, 0, 0);
		// With the switch off and no frame id ever stored, pref still returns -1 after a shake.
		shake();
		assertEquals(-1, pref("PREF_FRAME_ID"));
	}
}
