package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.CmGLSV;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The blender editor on two photos, as Photo2ContainerActivity opens it: the chosen blender and
 * its split and blur bars reach the blend overlay, and Done saves and opens the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class PhotoBlenderBaseActivityTest {

	@Test
	public void chosenBlenderAndItsBarsReachTheSurfaceAndDoneSaves() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		File out = new File(AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder(), "blend.jpg");
		Intent intent = new Intent().putExtra("INTENT_FILE", out).putExtra("INTENT_FILES",
				new File[] { TestGL.jpeg(cache, "temp1.jpg", 40, 30), TestGL.jpeg(cache, "temp2.jpg", 30, 40) });
		PhotoBlenderBaseActivity editor = TestGL.editor(PhotoBlenderBaseActivity.class, intent);
		CmGLSV surface = TestGL.surface(editor);
		TestGL.start(editor, 64, 64);
		// Blend, Effect, Text (for a device with more than 8 units), Sticker, Frame.
		assertEquals(5, TestGL.row(editor, R.id.menus_ll).getChildCount());

		TestGL.menu(editor, 0);
		// The panel: the split and blur bars over the blender list (LR2, UD2, RC2, RR2, Merge).
		ViewGroup panel = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.operations_ll)).getChildAt(0);
		ViewGroup blenders = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
		blenders.getChildAt(2).performClick();
		((SeekBar) editor.findViewById(R.id.operation_sb1)).setProgress(30);
		((SeekBar) editor.findViewById(R.id.operation_sb2)).setProgress(40);
		TestGL.frame(surface);
		assertTrue(TestGL.Device.lastShader().contains(new BlenderRC2().getShaderContent()));
		assertEquals(0.3f, TestGL.Device.uniforms.get("splitV"), 0.001f);
		assertEquals(0.2f, TestGL.Device.uniforms.get("blurV"), 0.001f);

		editor.getActionBarView().findViewById(R.id.action_done).performClick();
		TestGL.frame(surface);
		assertTrue(out.length() > 0);
		Intent gallery = shadowOf(editor).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}
}
