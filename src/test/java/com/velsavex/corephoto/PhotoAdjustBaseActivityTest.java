/*
 * Runs PhotoAdjustBaseActivity on a 40 by 30 photo under the TestGL shadows. It checks the shader
 * uniforms and source that TestGL.Device captured on the last frame. Menu entries are opened by
 * index and seek bars are set directly, and a frame must be drawn before the uniforms show a bar
 * or reset change.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.velsavex.corephoto.surface.CmGLSV;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The adjust editor as the photo viewer opens it: the surface takes the photo's shape, the bars
 * reach the overlay's uniforms, reset brings them back, and Done saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class PhotoAdjustBaseActivityTest {

	@Test
	public void barsAdjustThePhotoResetUndoesAndDoneSaves() throws Exception {
		File photo = TestGL.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg", 40, 30);
		Intent intent = new Intent().putExtra("INTENT_FILE", photo).putExtra("INTENT_DONE_TO_FINISH", true)
				.putExtra("INTENT_FILES", new File[] { photo });
		PhotoAdjustBaseActivity editor = TestGL.editor(PhotoAdjustBaseActivity.class, intent);
		CmGLSV surface = TestGL.surface(editor);
		TestGL.idle();
		// Before the surface is started, its layout takes the photo's 40:30 shape, so width over
		// height is 4/3, allowing 0.02 for pixel rounding.
		assertEquals(4f / 3f, surface.getLayoutParams().width / (float) surface.getLayoutParams().height, 0.02f);
		TestGL.start(editor, 80, 60);

		// Contrast, then the colour panel.
		TestGL.menu(editor, 0);
		((SeekBar) editor.findViewById(R.id.operation_sb)).setProgress(75);
		TestGL.menu(editor, 4);
		((SeekBar) editor.findViewById(R.id.redshift_operation_sb)).setProgress(100);
		// Menu 0's bar at 75 is read back as contrast 1.5, and menu 4's red bar at 100 as redShift
		// 1.
		TestGL.frame(surface);
		assertEquals(1.5f, TestGL.Device.uniforms.get("contrast"), 0.001f);
		assertEquals(1f, TestGL.Device.uniforms.get("redShift"), 0.001f);
		assertTrue(TestGL.Device.lastShader().contains("doColorBalance(texel, redShift, greenShift, blueShift)"));

		// Reset brings contrast back to 1 and redShift back to 0 on the next frame.
		editor.getActionBarView().findViewById(R.id.action_reset).performClick();
		TestGL.frame(surface);
		assertEquals(1f, TestGL.Device.uniforms.get("contrast"), 0.001f);
		assertEquals(0f, TestGL.Device.uniforms.get("redShift"), 0.001f);

		// With done-to-finish set, Done returns the same photo file as the result and finishes.
		editor.getActionBarView().findViewById(R.id.action_done).performClick();
		TestGL.frame(surface);
		assertEquals(photo, shadowOf(editor).getResultIntent().getSerializableExtra("INTENT_FILE"));
		assertTrue(editor.isFinishing());
	}
}
