package com.velsavex.corephoto.surface.operation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.operation.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationAssetsTest {

	/**
	 * The frames and patterns that HelperUtils lists, and the
	 * stickers that PartStickerHelper counts from their thumbs: each file must be there, and the
	 * counts must reach the defaults (frame 25 in PartFBorderHelper, pattern position 16 in the
	 * collage backgrounds).
	 */
	@Test
	public void countedOperationsHaveTheirAssets() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppUtils.init(context);
		int frames = context.getResources().getInteger(R.integer.param_num_of_frames);
		int patterns = context.getResources().getInteger(R.integer.param_num_of_patterns);
		assertTrue(frames >= 25 && patterns >= 17);

		List<IOperation> ops = new ArrayList<IOperation>(HelperUtils.loadFrames(-1, context.getResources()));
		ops.addAll(HelperUtils.loadPatterns(0, context.getResources()));
		for (String folder : new String[]{"blue_emotion", "love", "emotion"}) {
			int n = context.getAssets().list("thumbs/stickers/" + folder).length;
			assertTrue(folder, n > 0);
			for (int i = 1; i <= n; i++)
				ops.add(new Sticker(folder + "/", i));
		}
		for (IOperation op : ops) {
			assertNotNull(op.getThumbPath(), AppUtils.getInstantce().readAssetBitmap(op.getThumbPath()));
			assertNotNull(op.getTexturePaths()[0], AppUtils.getInstantce().readAssetBitmap(op.getTexturePaths()[0]));
		}
	}
}
