package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.CmGLSV;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The shape editor: a shape from a category grid and a background pattern with its transparency
 * reach the shape overlay, and Done saves a new photo and opens the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class PhotoShapeBaseActivityTest {

	@Test
	public void shapeAndPatternBackgroundReachTheSurfaceAndDoneSaves() throws Exception {
		File photo = TestGL.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg", 40, 30);
		File out = new File(AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder(), "shape.jpg");
		Intent intent = new Intent().putExtra("INTENT_FILE", out).putExtra("INTENT_FILES", new File[] { photo });
		PhotoShapeBaseActivity editor = TestGL.editor(PhotoShapeBaseActivity.class, intent);
		CmGLSV surface = TestGL.surface(editor);
		TestGL.start(editor, 64, 64);

		// Shape → Hearts → the third heart.
		TestGL.menu(editor, 0);
		TestGL.menu(editor, 1);
		TestGL.pick(editor, 2);
		TestGL.run(surface);
		String shader = TestGL.Device.lastShader();
		assertTrue(shader.indexOf("patternTexel = texture2D(inputImageTexture2") < shader.indexOf("channelR=texture2D(inputImageTexture1"));

		// Back closes the grid, then the shapes row; then Background → Pattern → the fourth, and
		// Transparency.
		editor.onBackPressed();
		TestGL.idle();
		editor.onBackPressed();
		TestGL.idle();
		TestGL.menu(editor, 1);
		TestGL.menu(editor, 2);
		TestGL.pick(editor, 3);
		assertEquals(0x1000003, CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", 0));
		TestGL.menu(editor, 0);
		((SeekBar) editor.findViewById(R.id.operation_sb)).setProgress(30);
		TestGL.frame(surface);
		assertEquals(0f, TestGL.Device.uniforms.get("isColor"), 0f);
		assertEquals(0.3f, TestGL.Device.uniforms.get("splitV"), 0.001f);

		// Random picks a colour or a pattern background, which the overlay then draws.
		editor.getActionBarView().findViewById(R.id.action_random).performClick();
		TestGL.frame(surface);
		int background = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", 0);
		assertEquals(background >> 24 == 1 ? 0f : 1f, TestGL.Device.uniforms.get("isColor"), 0f);

		editor.getActionBarView().findViewById(R.id.action_done).performClick();
		TestGL.frame(surface);
		assertTrue(out.length() > 0);
		Intent gallery = shadowOf(editor).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(out, gallery.getSerializableExtra("INTENT_FILE"));
		assertTrue(editor.isFinishing());
	}
}
