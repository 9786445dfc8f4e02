/*
 * Builds each effect's edit fragment shader from OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE by
 * putting the effect's header and body into its placeholders. It checks that the result defines
 * effect and applies it to texel, that the thumb and every texture can be read, and that every
 * sampler named in the header lies within the effect's own texture units.
 */
package com.velsavex.corephoto.surface.operation.effect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EffectShaderTest {

	/**
	 * A texture that can't be read makes OpenGLOverlay.setOperations return before it builds the
	 * program, and a sampler outside the effect's own units reads the frame or the face instead.
	 */
	@Test
	public void everyEffectDefinesEffectOverTexturesOfItsOwn() {
		AppUtils.init(RuntimeEnvironment.getApplication());
		// Captures one digit after inputImageTexture, so only units 0 to 9 can be matched.
		Pattern sampler = Pattern.compile("inputImageTexture(\\d)");
		for (IOperation op : HelperUtils.loadEffects(false)) {
			String shader = OpenGLESConstants.SHADER_EDIT_FRAG_TEMPLATE
					.replace(OpenGLESConstants.SHADER_HEAD_PLACER, op.getShaderHeader())
					.replace(OpenGLESConstants.SHADER_BODY_PLACER, op.getShaderContent());
			assertTrue(op.getName(), shader.contains(" vec3 effect(vec3 color) {"));
			assertTrue(op.getName(), shader.contains("texel=effect(texel);"));
			assertNotNull(op.getThumbPath(), AppUtils.getInstantce().readAssetBitmap(op.getThumbPath()));

			// No texture paths count as none, so any sampler in the header then fails the range
			// check.
			String[] paths = op.getTexturePaths() == null ? new String[0] : op.getTexturePaths();
			for (String path : paths)
				assertNotNull(path, AppUtils.getInstantce().readAssetBitmap(path));
			Matcher m = sampler.matcher(op.getShaderHeader());
			while (m.find()) {
				int unit = Integer.parseInt(m.group(1));
				// For example, startTextId 3 with two paths allows units 3 and 4, and no unit may
				// be above 6.
				assertTrue(op.getName() + " samples unit " + unit,
						unit >= op.getStartTextId() && unit < op.getStartTextId() + paths.length && unit <= 6);
			}
		}
	}
}
