package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The adjust editor as the photo viewer opens it: the surface takes the photo's shape, the bars
 * reach the overlay's uniforms, reset brings them back, and Done saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorGpu.class)
public class PhotoAdjustBaseActivityTest {

	@Test
	public void barsAdjustThePhotoResetUndoesAndDoneSaves() throws Exception {
		File photo = EditorGpu.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg", 40, 30);
		Intent intent = new Intent().putExtra("INTENT_FILE", photo).putExtra("INTENT_DONE_TO_FINISH", true)
				.putExtra("INTENT_FILES", new File[] { photo });
		PhotoAdjustBaseActivity editor = Robolectric.buildActivity(PhotoAdjustBaseActivity.class, intent).setup().get();
		GLSurfaceView surface = EditorGpu.surface(editor);
		EditorGpu.settle();
		assertEquals(4f / 3f, surface.getLayoutParams().width / (float) surface.getLayoutParams().height, 0.02f);
		EditorGpu.start(surface, 80, 60);

		// Contrast, then the colour panel.
		EditorGpu.menu(editor, 0);
		((SeekBar) editor.findViewById(R.id.operation_sb)).setProgress(75);
		EditorGpu.menu(editor, 4);
		((SeekBar) editor.findViewById(R.id.redshift_operation_sb)).setProgress(100);
		EditorGpu.draw(surface);
		assertEquals(1.5f, EditorGpu.uniforms.get("contrast"), 0.001f);
		assertEquals(1f, EditorGpu.uniforms.get("redShift"), 0.001f);
		assertTrue(EditorGpu.lastShader().contains("doColorBalance(texel, redShift, greenShift, blueShift)"));

		editor.getActionBarView().findViewById(R.id.action_reset).performClick();
		EditorGpu.draw(surface);
		assertEquals(1f, EditorGpu.uniforms.get("contrast"), 0.001f);
		assertEquals(0f, EditorGpu.uniforms.get("redShift"), 0.001f);

		editor.getActionBarView().findViewById(R.id.action_done).performClick();
		EditorGpu.draw(surface);
		assertEquals(photo, shadowOf(editor).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(editor.isFinishing());
	}
}
