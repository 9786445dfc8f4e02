/*
 * Runs the free collage on three 40x30 photos in a 600x600 view. It checks where photos land, how
 * a touched one moves, turns, resizes, changes layer and is deleted, the background and per-photo
 * frame choices, and saving. Photo centres are relative to the view centre, hence the 300 offsets
 * on every touch. The overlay list order is the layer order that the layer entries change.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.CollageEditorFGLSV;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.overlay.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The free collage on three photos, as the templates screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class PhotoCollageFBaseActivityTest {
	private File out;
	private PhotoCollageFBaseActivity collage;
	private CollageEditorFGLSV view;
	private List<Overlay> photos;

	@Before
	public void setUp() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		out = new File(dir, "out.jpg");
		collage = TestGL.editor(PhotoCollageFBaseActivity.class, TestGL.files(out, TestGL.jpeg(dir, "a.jpg", 40, 30), TestGL.jpeg(dir, "b.jpg", 40, 30), TestGL.jpeg(dir, "c.jpg", 40, 30)));
		view = TestGL.start(collage, 600, 600);
		photos = TestGL.overlays(view);
	}

	@Test
	public void photosArePlacedAndATouchedOneMovesTurnsResizesAndChangesLayer() {
		assertEquals(3, photos.size());
		Overlay top = photos.get(2);
		// A third of the width wide, somewhere around the middle, a little tilted.
		assertEquals(200, top.getImageWidth() * top.getScaleX(), 1);
		assertTrue(Math.abs(top.getCenterX()) < 240 && Math.abs(top.getAngle()) <= 0.125);

		// The drag starts on the photo's centre in view pixels; a 20 px move right must shift its
		// centre x by exactly 20.
		float x = 300 + top.getCenterX(), y = 300 + top.getCenterY(), angle = top.getAngle();
		TestGL.touch(view, MotionEvent.ACTION_DOWN, x, y);
		TestGL.touch(view, MotionEvent.ACTION_MOVE, x + 20, y + 10);
		TestGL.touch(view, MotionEvent.ACTION_UP, x + 20, y + 10);
		TestGL.idle();
		assertEquals(x + 20 - 300, top.getCenterX(), 0.01);
		// A selected photo has six menu entries.
		assertEquals(6, TestGL.menuSize(collage));

		TestGL.menu(collage, 4);
		// Entry 4 turns the photo by 0.08, and size progress 50 is expected to give scale 2.
		assertEquals(angle + 0.08f, top.getAngle(), 1e-4f);
		TestGL.menu(collage, 5);
		TestGL.seek(collage, 50);
		assertEquals(2f, top.getScaleX(), 1e-4f);
		TestGL.menu(collage, 2);
		TestGL.run(view);
		// Entry 2 moves the photo to index 0, entry 1 moves it back to the end, and entry 0
		// removes it, leaving two. Each is checked after TestGL.run, so the queued GL work has
		// run.
		assertSame(top, photos.get(0));
		TestGL.menu(collage, 1);
		TestGL.run(view);
		assertSame(top, photos.get(2));
		TestGL.menu(collage, 0);
		TestGL.run(view);
		assertEquals(2, photos.size());
	}

	/** Size tapped again slides the first bar out and shows a second one, which back closes. */
	@Test
	public void sizeTappedTwiceLeavesOneBarThatBackCloses() {
		Overlay top = photos.get(2);
		TestGL.tap(view, 300 + top.getCenterX(), 300 + top.getCenterY());
		TestGL.menu(collage, 5);
		TestGL.menu(collage, 5);
		ViewGroup panels = (ViewGroup) collage.findViewById(R.id.operations_ll);
		assertEquals(1, panels.getChildCount());
		// Translation 0 means the remaining bar is fully in place, not part way through sliding.
		assertEquals(0, panels.getChildAt(0).getTranslationY(), 0);
		collage.onBackPressed();
		TestGL.idle();
		assertEquals(0, panels.getChildCount());
	}

	@Test
	public void backgroundFrameColourAndPatternAndAFrameOnEachPhoto() {
		TestGL.menu(collage, 0);
		TestGL.menu(collage, 0);
		// Entry 0 twice opens the background frames; frame 3 is stored under the free collage's
		// own key, apart from the grid collage's.
		TestGL.pick(collage, 3);
		TestGL.run(view);
		assertEquals(3, CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_FRAME", -1));
		TestGL.menu(collage, 1);
		TestGL.ok();
		assertEquals(0, CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", -1) >> 24);
		TestGL.menu(collage, 2);
		TestGL.pick(collage, 1);
		// As in the grid collage, colour and pattern share one key: the pattern value is 0x1000000
		// plus the picked position 1.
		assertEquals(0x1000001, CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", -1));

		// Back closes the patterns, then leaves the background menu.
		collage.onBackPressed();
		TestGL.idle();
		collage.onBackPressed();
		// From the top menu, entry 1 opens the frames for each photo, stored under their own key.
		TestGL.menu(collage, 1);
		TestGL.pick(collage, 5);
		assertEquals(5, CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_FG_FRAME", -1));
	}

	@Test
	public void withoutPhotosTheBackgroundStillShuffles() {
		// No photos at all, only the output file.
		collage = TestGL.editor(PhotoCollageFBaseActivity.class, TestGL.files(out));
		TestGL.start(collage, 600, 600);
		collage.findViewById(R.id.action_random).performClick();
		// The default -1 marks an unset key, so any value of 0 or more shows that the shuffle
		// stored a colour.
		assertTrue(CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", -1) >= 0);
	}

	@Test
	public void doneSavesTheCollage() {
		collage.findViewById(R.id.action_done).performClick();
		TestGL.frame(view);
		assertTrue(out.length() > 0);
		assertEquals(GalleryActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
	}
}
