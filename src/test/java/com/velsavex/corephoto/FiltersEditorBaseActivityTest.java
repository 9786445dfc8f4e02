/*
 * Opens FiltersEditorBaseActivity on a single slot file with done-to-finish set, then drives its
 * effects row and action bar while TestGL records shaders and frames. After each tap, TestGL.run
 * on the surface executes the queued GL work before the last shader is inspected. Done needs a
 * whole frame so the picture can be read back and written. The list from
 * HelperUtils.loadEffects(false) is the reference for both the row's size and the expected shader
 * headers.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CmGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.IOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The filters editor as Photo2ContainerActivity opens it on a slot: a tap on the effects row
 * applies that effect, and Done writes the frame over the slot file and returns it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class FiltersEditorBaseActivityTest {

	@Test
	public void tappedEffectIsAppliedAndDoneReturnsTheEditedSlot() throws Exception {
		// temp2.jpg in the app cache is the slot file that the editor writes over.
		File slot = TestGL.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "temp2.jpg", 40, 30);
		Intent intent = new Intent().putExtra("INTENT_FILE", slot).putExtra("INTENT_DONE_TO_FINISH", true)
				.putExtra("INTENT_FILES", new File[] { slot });
		FiltersEditorBaseActivity editor = TestGL.editor(FiltersEditorBaseActivity.class, intent);
		// Opened this way, the editor hides the change action and shows random.
		assertEquals(View.GONE, editor.getActionBarView().findViewById(R.id.action_change).getVisibility());
		assertEquals(View.VISIBLE, editor.getActionBarView().findViewById(R.id.action_random).getVisibility());

		CmGLSV surface = TestGL.surface(editor);
		TestGL.start(editor, 64, 64);
		// An empty array of files adds nothing.
		for (EditorBaseGLSV view : new EditorBaseGLSV[] { new EditorBaseGLSV(editor, null), new FiltersEditorGLSV(editor, null) }) {
			// Both surface classes are built with a null attribute set, and adding overlays and
			// running their queue must go through without throwing.
			view.addOverlays();
			TestGL.run(view);
		}
		ViewGroup row = TestGL.row(editor, R.id.menus_ll);
		List<IOperation> effects = HelperUtils.loadEffects(false);
		assertEquals(effects.size(), row.getChildCount());

		row.getChildAt(5).performClick();
		TestGL.run(surface);
		// The header of effect 5 appearing in the last compiled shader shows that the tap reached
		// the GL program.
		assertTrue(TestGL.Device.lastShader().contains(effects.get(5).getShaderHeader()));

		// Random applies a classic effect and marks it in the row.
		editor.getActionBarView().findViewById(R.id.action_random).performClick();
		TestGL.run(surface);
		// The random choice is read back from PREF_EFFECT_ID, so the same index can be checked in
		// the shader and in the row highlight.
		int random = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1);
		assertTrue(TestGL.Device.lastShader().contains(effects.get(random).getShaderHeader()));
		assertEquals(editor.getColor(R.color.gallery_color), ((ColorDrawable) row.getChildAt(random).getBackground()).getColor());

		editor.getActionBarView().findViewById(R.id.action_done).performClick();
		TestGL.frame(surface);
		// The written slot is 64 wide, the width the surface was started at, not the 40 of the
		// source.
		assertEquals(64, ImageIO.read(slot).getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(slot, shadowOf(editor).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(editor.isFinishing());
		// Done returns the slot to the caller and starts no further screen.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
