/*
 * Runs the curve collage camera with native graphics on the TestGL shadows, driving its menus by
 * item clicks and its GL surface one frame at a time. Settings are read back through CfManager
 * preferences, and shots through the app root folder and the intent the camera starts. The second
 * test sends the output to a path that cannot be written and checks how the screen recovers.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageCameraSGLSV;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The curve collage camera: the background menu, one shot per part, the curves on R1.
 * The parts are painted into an alpha-only bitmap, so the graphics are real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class CameraCollageSActivityTest {

	// Clicks the item with a null view, so the listener has to work from the position and id
	// alone. TestGL.idle then lets the handling finish before the caller checks anything.
	private static void pick(CameraCollageSActivity camera, int listId, int position) {
		((AdapterView<?>) camera.findViewById(listId)).performItemClick(null, position, position);
		TestGL.idle();
	}

	@Test
	public void backgroundMenuAShotForEachPartAndTheCurvesOnR1() {
		CameraCollageSActivity camera = TestGL.editor(CameraCollageSActivity.class, new Intent());
		// The GL surface is the first child of preview_rl and is started at 600 by 600.
		CollageCameraSGLSV view = TestGL.start((CollageCameraSGLSV) ((ViewGroup) camera.findViewById(R.id.preview_rl)).getChildAt(0), 600, 600);

		camera.findViewById(R.id.camera_frame_btn).performClick();
		TestGL.idle();
		// The frame button's options list has three entries. Entry 2 opens the grid, and item 3 of
		// that grid stores the background colour preference asserted next.
		assertEquals(3, ((AdapterView<?>) camera.findViewById(R.id.options_lv)).getCount());
		pick(camera, R.id.options_lv, 2);
		pick(camera, R.id.ops_gv, 3);
		assertEquals(0x1000003, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", -1));

		// The first curve has two parts: a frame and a circle.
		camera.findViewById(R.id.camera_capture_ib).performClick();
		// Each part gets its own frame. After the first frame nothing has started yet; after the
		// second the gallery opens on the saved shot.
		TestGL.frame(view);
		assertNull(shadowOf(camera).getNextStartedActivity());
		TestGL.frame(view);
		Intent gallery = shadowOf(camera).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The root folder must hold exactly one non-empty file, and that same file is the
		// gallery's INTENT_FILE.
		File[] shots = AppUtils.getInstantce().getRootFolder().listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].length() > 0);
		assertEquals(shots[0], gallery.getSerializableExtra("INTENT_FILE"));

		View layouts = camera.findViewById(R.id.camera_r1_btn);
		assertEquals(View.VISIBLE, layouts.getVisibility());
		layouts.performClick();
		TestGL.idle();
		// The R1 grid lists every curve TemplateGenerator loads for 5, and picking position 6
		// stores 6 as the grid id.
		assertEquals(TemplateGenerator.loadAllCurves(5).size(), ((AdapterView<?>) camera.findViewById(R.id.ops_gv)).getCount());
		pick(camera, R.id.ops_gv, 6);
		assertEquals(6, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", -1));
	}

	@Test
	public void aFailedWriteUnblocksTheScreenAndSaysSo() {
		// The caller's file is a folder, which cannot be written as a file.
		File out = new File(Environment.getExternalStorageDirectory(), "caller/shot.jpg");
		// With EXTRA_OUTPUT pointing at this folder, the save fails after the two frames. The
		// camera must then hide the progress text, show an error toast and stay open.
		out.mkdirs();
		CameraCollageSActivity camera = TestGL.editor(CameraCollageSActivity.class,
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
		CollageCameraSGLSV view = TestGL.start((CollageCameraSGLSV) ((ViewGroup) camera.findViewById(R.id.preview_rl)).getChildAt(0), 600, 600);
		camera.findViewById(R.id.camera_capture_ib).performClick();
		TestGL.frame(view);
		TestGL.frame(view);

		assertEquals(View.GONE, camera.findViewById(R.id.process_tv).getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
		assertFalse(camera.isFinishing());
	}
}
