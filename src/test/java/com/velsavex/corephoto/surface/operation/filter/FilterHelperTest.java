/*
 * Checks that FilterHelper.getFilters turns the bwFilters array into a ReturnFilter with no
 * shader, followed by one filter per line of the array, each with its name, thumb path, header
 * values and body.
 */
package com.velsavex.corephoto.surface.operation.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.surface.operation.IOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

	@Test
	public void readsEachLineOfTheArrayAfterTheOriginal() {
		Context context = RuntimeEnvironment.getApplication();
		List<IOperation> filters = new FilterHelper(context).getFilters(R.array.bwFilters);

		// One filter per line, plus the ReturnFilter put first.
		assertEquals(context.getResources().getStringArray(R.array.bwFilters).length + 1, filters.size());
		assertTrue(filters.get(0) instanceof ReturnFilter);
		assertNull(filters.get(0).getShaderContent());

		// Index 2 is the second line of the array, whose values must show up in the header
		// (contrast 1.4, saturation 0) and whose body applies the vignette.
		IOperation noir = filters.get(2);
		assertEquals("Noir", noir.getName());
		assertEquals("thumbs/filters/b2.png", noir.getThumbPath());
		assertTrue(noir.getShaderHeader().contains("float contrast=1.4;"));
		assertTrue(noir.getShaderHeader().contains("float saturation=0.0;"));
		assertTrue(noir.getShaderContent().contains("doVignette(texel, vignette)"));
	}
}
