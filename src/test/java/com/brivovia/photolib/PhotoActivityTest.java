/*
 * Opens the photo viewer on the older of two photos. It checks that each of the three edit buttons
 * starts the matching editor for a result on that photo, then that an OK result sets the gallery's
 * static refresh flag.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.PhotoAdjustBaseActivity;
import com.velsavex.corephoto.PhotoShapeBaseActivity;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The viewer's edit buttons open the editors on the shown photo; an edit coming back refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@Test
	public void editButtonsOpenTheEditorsOnTheShownPhotoAndRefreshOnReturn() throws Exception {
		File root = AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder();
		File photo = TestGL.jpeg(root, "a.jpg", 40, 30);
		// The assertions expect position 1 to be a.jpg, the older of the two by modification time.
		photo.setLastModified(1000000L);
		TestGL.jpeg(root, "b.jpg", 60, 30).setLastModified(2000000L);
		// The flag is static and outlives a test, so it is cleared first; otherwise the
		// assertFalse after the loop could see an earlier true.
		GalleryActivity.shouldRefresh = false;
		Intent intent = new Intent().putExtra("INTENT_POSITION", 1);
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		int[] buttons = { R.id.btn_edit, R.id.btn_shape_edit, R.id.btn_adjust };
		Class<?>[] editors = { PhotoEditorBaseActivity.class, PhotoShapeBaseActivity.class, PhotoAdjustBaseActivity.class };

		for (int i = 0; i < buttons.length; i++) {
			viewer.findViewById(buttons[i]).performClick();
			// Takes the intent this click started for a result; all three editors are expected
			// under request code 1.
			ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
			assertEquals(1, started.requestCode);
			assertEquals(editors[i].getName(), started.intent.getComponent().getClassName());
			// Resolving through the package manager also checks that the manifest declares the
			// editor, not only that the intent names it.
			assertEquals(editors[i].getName(), viewer.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
			assertEquals(photo, started.intent.getSerializableExtra("INTENT_FILE"));
			assertEquals(photo, ((Object[]) started.intent.getSerializableExtra("INTENT_FILES"))[0]);
			assertTrue(started.intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false));
		}

		assertFalse(GalleryActivity.shouldRefresh);
		// Any OK result reaches the viewer this way; the flag must stay false through the three
		// launches and turn true only here.
		shadowOf(viewer).receiveResult(new Intent(viewer, PhotoAdjustBaseActivity.class), Activity.RESULT_OK, new Intent());
		assertTrue(GalleryActivity.shouldRefresh);
	}
}
