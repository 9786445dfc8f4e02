/*
 * Runs the curve collage opened from template 0 on a 600x600 view. It checks which part a tap
 * selects before and after a new curve is picked, the background width, colour and pattern, and
 * filling, swapping and saving parts.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageEditorSGLSV;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.collage.curve.GeneralCurve;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The curve collage as a template opens it: three empty parts, a frame with two circles on it.
 * Parts are found by the alpha the curve paints, so the graphics are real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class PhotoCollageSBaseActivityTest {
	private File out;
	private PhotoCollageSBaseActivity collage;
	private CollageEditorSGLSV view;
	private List<Overlay> parts;

	@Before
	public void setUp() {
		out = new File(Environment.getExternalStorageDirectory(), "out.jpg");
		collage = TestGL.editor(PhotoCollageSBaseActivity.class, TestGL.files(out, null, null, null).putExtra("INTENT_TEMPLATE_INDEX", 0));
		view = TestGL.start(collage, 600, 600);
		parts = TestGL.overlays(view);
	}

	// Returns the index of the part a tap selects; it assumes the tap hits a part, because a miss
	// leaves the selection null, so misses are checked with TestGL.selected directly.
	private int tapped(float x, float y) {
		TestGL.tap(view, x, y);
		return ((PartSOverlay) TestGL.selected(view)).getCurIndex();
	}

	@Test
	public void layoutListsTheCurvesForThePartCountAndAPickedOneSetsTheParts() {
		// Under template 0, the right half at mid height is part 2 and 55,205 near the top left is
		// part 0.
		assertEquals(2, tapped(450, 300));
		assertEquals(0, tapped(55, 205));
		collage.onBackPressed();

		TestGL.menu(collage, 0);
		assertEquals(TemplateGenerator.loadCurves(3).size(), ((GridView) collage.findViewById(R.id.ops_gv)).getAdapter().getCount());
		TestGL.pick(collage, GeneralCurve.SQUARES);
		TestGL.frame(view);
		// After the SQUARES curve, the same point 55,205 belongs to part 1.
		assertEquals(1, tapped(55, 205));
		// The gap runs along every side of a square, the last one drawn too.
		TestGL.tap(view, 47, 300);
		assertNull(TestGL.selected(view));
	}

	@Test
	public void backgroundWidthColourAndPattern() {
		TestGL.menu(collage, 1);
		TestGL.menu(collage, 0);
		TestGL.seek(collage, 50);
		// Width progress 50 is expected to give 0.05, both on the view and in preferences.
		assertEquals(0.05f, view.getBorderWidth(), 1e-4f);
		assertEquals(0.05f, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0f), 1e-4f);

		TestGL.menu(collage, 1);
		TestGL.ok();
		// Same shared key as the grid collage: a colour has a zero top byte, and pattern 2 is
		// stored as 0x1000002.
		assertEquals(0, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", -1) >> 24);
		TestGL.menu(collage, 2);
		TestGL.pick(collage, 2);
		assertEquals(0x1000002, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", -1));
	}

	@Test
	public void partsFillFromThePickerAndTheGallerySwapAndSave() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		File a = TestGL.jpeg(dir, "a.jpg", 40, 30), b = TestGL.jpeg(dir, "b.jpg", 40, 30), c = TestGL.jpeg(dir, "c.jpg", 40, 30);
		collage.findViewById(R.id.action_add).performClick();
		Intent pick = shadowOf(collage).getNextStartedActivity();
		// All three parts are empty, so up to three may be picked. The two paths fill parts 0 and
		// 1, as the swap check below confirms, and part 2 stays empty.
		assertEquals(3, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
		shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[] { a.getAbsolutePath(), b.getAbsolutePath() }));
		TestGL.run(view);

		assertEquals(2, tapped(450, 300));
		// An empty part's menu has three entries and a filled one's has four; entry 1 here takes a
		// photo back as a file Uri.
		assertEquals(3, TestGL.menuSize(collage));
		TestGL.menu(collage, 1);
		shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(c)));
		TestGL.run(view);
		assertEquals(c.getAbsolutePath(), parts.get(2).getImagePath());

		assertEquals(0, tapped(300, 60));
		assertEquals(4, TestGL.menuSize(collage));
		TestGL.menu(collage, 2);
		// Swap from part 0, then tap the left middle, which is part 1: a and b change places.
		TestGL.tap(view, 150, 300);
		assertEquals(b.getAbsolutePath(), parts.get(0).getImagePath());
		assertEquals(a.getAbsolutePath(), parts.get(1).getImagePath());

		collage.findViewById(R.id.action_done).performClick();
		// Two frames are drawn before the saved file is checked.
		TestGL.frame(view);
		TestGL.frame(view);
		assertTrue(out.length() > 0);
		assertEquals(GalleryActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
	}
}
