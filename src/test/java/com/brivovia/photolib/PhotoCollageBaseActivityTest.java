/*
 * Drives the grid collage editor on a 600x600 view through menus and taps, and the test itself
 * runs the GL work. It checks cell layout, background settings, text, per-cell colour,
 * replacement, swap, editing, filling empty cells, back and saving. TestGL.frame or TestGL.run is
 * called before any check on work handed to the GL thread. Background choices are read back from
 * CfManager preferences, and cell state from the overlay list taken at start.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.operation.frame.Frame;
import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CmGLSV;
import com.velsavex.corephoto.surface.CollageEditorGLSV;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.overlay.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The grid collage on two photos (two rows at first), its GL thread driven by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class PhotoCollageBaseActivityTest {
	// a and b are the source photos; out is the JPEG that saving must write.
	private File a, b, out;
	private PhotoCollageBaseActivity collage;
	private CollageEditorGLSV view;
	// Overlays taken once in setUp and read after each change; taps at y 100 act on index 0 (the
	// top cell) and taps at y 500 on index 1.
	private List<Overlay> cells;

	@Before
	public void setUp() throws Exception {
		a = TestGL.jpeg(Environment.getExternalStorageDirectory(), "a.jpg", 40, 30);
		b = TestGL.jpeg(Environment.getExternalStorageDirectory(), "b.jpg", 40, 30);
		out = new File(Environment.getExternalStorageDirectory(), "out.jpg");
		collage = TestGL.editor(PhotoCollageBaseActivity.class, TestGL.files(out, a, b));
		view = TestGL.start(collage, 600, 600);
		cells = TestGL.overlays(view);
	}

	@Test
	public void layoutListsTheGridsForThePhotoCountAndAPickedOneReshapesTheCells() {
		// With two rows at first, a cell is full width less two gaps: 1 - 2 * 0.02 = 0.96.
		assertEquals(0.96f, TestGL.layout(view).getViewPort(0).right, 1e-4f);
		TestGL.menu(collage, 0);
		// The grid list must offer exactly the layouts TemplateGenerator has for two photos.
		assertEquals(TemplateGenerator.loadGrids(2).size(), ((GridView) collage.findViewById(R.id.ops_gv)).getAdapter().getCount());

		TestGL.pick(collage, 1);
		// One row of two: (1 - 3 * 0.02) / 2 of the width each, 1 - 2 * 0.02 of the height.
		assertEquals(0.47f, TestGL.layout(view).getViewPort(0).right, 1e-4f);
		assertEquals(0.96f, TestGL.layout(view).getViewPort(1).bottom, 1e-4f);
	}

	@Test
	public void borderWidthRadiusColourAndPatternShapeTheBackground() {
		TestGL.menu(collage, 1);
		TestGL.menu(collage, 0);
		TestGL.seek(collage, 50);
		// Border progress 50 is expected to inset the first cell's left edge to 0.05, and radius
		// progress 50 below to give 0.1.
		assertEquals(0.05f, TestGL.layout(view).getViewPort(0).left, 1e-4f);

		TestGL.menu(collage, 1);
		TestGL.seek(collage, 50);
		assertEquals(0.1f, view.getBorderRadius(), 1e-4f);

		TestGL.menu(collage, 2);
		TestGL.ok();
		// Colour and pattern share one preference. A chosen colour is expected with a zero top
		// byte, while pattern 2 gives 0x1000002, whose top byte is 1 and whose low part is the
		// picked position.
		assertEquals(0, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", -1) >> 24);

		TestGL.menu(collage, 3);
		TestGL.pick(collage, 2);
		assertEquals(0x1000002, CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", -1));
	}

	@Test
	public void textGoesOnTheCollage() {
		TestGL.menu(collage, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Hello");
		TestGL.ok();
		// A frame is drawn so the text is placed before the tap at the centre. That point lies in
		// the gap between the rows (about 0.49 to 0.51 of the height) and selects the text, whose
		// menu has five entries against a cell's four.
		TestGL.frame(view);

		TestGL.tap(view, 300, 300);
		assertEquals(5, TestGL.menuSize(collage));
	}

	@Test
	public void aTappedCellTakesAColourAnotherPhotoAndSwaps() throws Exception {
		TestGL.tap(view, 300, 100);
		assertEquals(4, TestGL.menuSize(collage));

		TestGL.menu(collage, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Touching the saturation-brightness square at its top-left corner is expected to give
		// opaque white.
		TestGL.touch(dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri), MotionEvent.ACTION_DOWN, 0, 0);
		TestGL.ok();
		assertEquals(0xffffffff, ((PartOverlay) cells.get(0)).getBgColor());

		File c = TestGL.jpeg(Environment.getExternalStorageDirectory(), "c.jpg", 40, 30);
		TestGL.menu(collage, 1);
		// The replacement photo comes back from the started activity as a file Uri in the result's
		// data.
		shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(c)));
		// A tap between the cells before the GL thread loads the photo leaves it to the cell picked.
		TestGL.tap(view, 5, 5);
		TestGL.run(view);
		assertEquals(c.getAbsolutePath(), cells.get(0).getImagePath());

		// Swap: select the top cell, choose entry 2, then tap the bottom cell; the top now holds b
		// and the bottom holds the c placed above.
		TestGL.tap(view, 300, 100);
		TestGL.menu(collage, 2);
		TestGL.tap(view, 300, 500);
		assertEquals(b.getAbsolutePath(), cells.get(0).getImagePath());
		assertEquals(c.getAbsolutePath(), cells.get(1).getImagePath());
	}

	@Test
	public void anEditedCellComesBackFromTheCellEditor() {
		// 300,500 selects the bottom cell, index 1, which is where the edited photo must land.
		TestGL.tap(view, 300, 500);
		TestGL.menu(collage, 3);
		Intent edit = shadowOf(collage).getNextStartedActivity();
		assertEquals(CollageEditorBaseActivity.class.getName(), edit.getComponent().getClassName());

		CollageEditorBaseActivity editor = TestGL.editor(CollageEditorBaseActivity.class, edit);
		CmGLSV editorView = TestGL.start(editor, 600, 600);
		// A new size replaces the framebuffer texture.
		int textures = TestGL.Device.textures.size();
		TestGL.gl(() -> editorView.onSurfaceChanged(null, 500, 500));
		assertEquals(textures, TestGL.Device.textures.size());
		// The cell editor has two menus. Effect 3 and frame 4 are picked, and once the queued GL
		// work has run, the last built shader must contain both shader texts.
		assertEquals(2, TestGL.menuSize(editor));
		TestGL.menu(editor, 0);
		TestGL.pick(editor, 3);
		TestGL.menu(editor, 1);
		TestGL.pick(editor, 4);
		TestGL.run(editorView);
		assertTrue(TestGL.Device.lastShader().contains(HelperUtils.loadEffects(false).get(3).getShaderContent()));
		assertTrue(TestGL.Device.lastShader().contains(new Frame("4").getShaderContent()));
		assertEquals(4, CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", 0));

		editor.findViewById(R.id.action_done).performClick();
		TestGL.frame(editorView);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Done in the cell editor returns a result and starts nothing else.
		assertNull(shadowOf(editor).getNextStartedActivity());
		Intent result = shadowOf(editor).getResultIntent();
		File edited = (File) result.getSerializableExtra("INTENT_FILE");
		assertTrue(edited.length() > 0);

		// The editor's result intent is fed straight back as the collage's result for the edit
		// request.
		shadowOf(collage).receiveResult(edit, Activity.RESULT_OK, result);
		TestGL.run(view);
		assertEquals(edited.getAbsolutePath(), cells.get(1).getImagePath());
	}

	@Test
	public void emptyCellsFillFromThePickerAndTheCamera() throws Exception {
		// Three files with two nulls give one filled cell and two empty ones, and the picker is
		// asked for at most 2, the number of empty cells.
		collage = TestGL.editor(PhotoCollageBaseActivity.class, TestGL.files(out, a, null, null));
		view = TestGL.start(collage, 600, 600);
		cells = TestGL.overlays(view);

		collage.findViewById(R.id.action_add).performClick();
		Intent pick = shadowOf(collage).getNextStartedActivity();
		assertEquals(2, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
		shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[] { b.getAbsolutePath() }));
		TestGL.run(view);
		// The single picked path goes to the first empty cell, index 1.
		assertEquals(b.getAbsolutePath(), cells.get(1).getImagePath());

		TestGL.tap(view, 300, 550);
		// y 550 lies in the third cell; an empty cell's menu has three entries, and the last one
		// starts the camera for a capture.
		assertEquals(3, TestGL.menuSize(collage));
		TestGL.menu(collage, 2);
		Intent shot = shadowOf(collage).getNextStartedActivity();
		assertEquals(CameraBaseActivity.class.getName(), shot.getComponent().getClassName());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		File c = TestGL.jpeg(Environment.getExternalStorageDirectory(), "c.jpg", 40, 30);
		shadowOf(collage).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", c));
		TestGL.run(view);
		assertEquals(c.getAbsolutePath(), cells.get(2).getImagePath());

		collage.findViewById(R.id.action_add).performClick();
		// With every cell filled, add only shows a toast.
		assertEquals(collage.getString(R.string.str_all_grids_filled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLosingTheCollage() {
		collage.onBackPressed();
		// The first back only asks; the collage finishes once the dialog is confirmed.
		assertFalse(collage.isFinishing());
		TestGL.ok();
		assertTrue(collage.isFinishing());
	}

	@Test
	public void doneSavesTheJpegAndOpensTheGallery() {
		collage.findViewById(R.id.action_done).performClick();
		// The file is checked after a frame is drawn; the gallery is then opened, marked as after
		// an edit, and the collage finishes.
		TestGL.frame(view);
		assertTrue(out.length() > 0);
		Intent gallery = shadowOf(collage).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertTrue(gallery.getBooleanExtra("INTENT_IS_AFTER_EDIT", false));
		assertTrue(collage.isFinishing());
	}
}
