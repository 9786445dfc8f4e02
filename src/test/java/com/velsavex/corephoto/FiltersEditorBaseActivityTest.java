package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.operation.IOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
@Config(shadows = EditorGpu.class)
public class FiltersEditorBaseActivityTest {

	@Test
	public void tappedEffectIsAppliedAndDoneReturnsTheEditedSlot() throws Exception {
		File slot = EditorGpu.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "temp2.jpg", 40, 30);
		Intent intent = new Intent().putExtra("INTENT_FILE", slot).putExtra("INTENT_DONE_TO_FINISH", true)
				.putExtra("INTENT_FILES", new File[] { slot });
		FiltersEditorBaseActivity editor = Robolectric.buildActivity(FiltersEditorBaseActivity.class, intent).setup().get();
		assertEquals(View.GONE, editor.getActionBarView().findViewById(R.id.action_change).getVisibility());
		assertEquals(View.VISIBLE, editor.getActionBarView().findViewById(R.id.action_random).getVisibility());

		GLSurfaceView surface = EditorGpu.surface(editor);
		EditorGpu.start(surface, 64, 64);
		ViewGroup row = EditorGpu.row(editor, R.id.menus_ll);
		List<IOperation> effects = HelperUtils.loadEffects(false);
		assertEquals(effects.size(), row.getChildCount());

		row.getChildAt(5).performClick();
		EditorGpu.onGl(surface, () -> {});
		assertTrue(EditorGpu.lastShader().contains(effects.get(5).getShaderHeader()));

		// Random applies a classic effect and marks it in the row.
		editor.getActionBarView().findViewById(R.id.action_random).performClick();
		EditorGpu.onGl(surface, () -> {});
		int random = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", -1);
		assertTrue(EditorGpu.lastShader().contains(effects.get(random).getShaderHeader()));
		assertEquals(editor.getColor(R.color.gallery_color), ((ColorDrawable) row.getChildAt(random).getBackground()).getColor());

		editor.getActionBarView().findViewById(R.id.action_done).performClick();
		EditorGpu.draw(surface);
		assertEquals(64, ImageIO.read(slot).getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(slot, shadowOf(editor).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
