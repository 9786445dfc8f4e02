/*
 * Walks Photo2ContainerActivity through its two-slot flow. pickTwo opens the multi-picker from the
 * add action, checks that it asks for at most two photos, and answers with two cache JPEGs 40 and
 * 60 wide. The tests reach each slot's popup through the package-visible popupMenu1 and popupMenu2
 * fields after tapping the slot image. The done action hands both slot files to the blender, or
 * refuses with a toast while a slot is empty. What a slot shows is identified by the intrinsic
 * width of its drawable.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Two photos picked into the slots, one edited in the filters editor and shown again, then both
 * handed to the blender.
 */
@RunWith(RobolectricTestRunner.class)
public class Photo2ContainerActivityTest {

	/**
	 * Width tells the photos apart, because the inputs are 40 and 60 wide and the edited file is
	 * 64.
	 */
	private static int shownWidth(Activity container, int ivId) {
		return ((ImageView) container.findViewById(ivId)).getDrawable().getIntrinsicWidth();
	}

	/** The container with photos of widths 40 and 60 picked into its two slots. */
	private static Photo2ContainerActivity pickTwo() throws Exception {
		Photo2ContainerActivity container = Robolectric.buildActivity(Photo2ContainerActivity.class).setup().get();
		File dir = container.getExternalCacheDir();
		String[] picked = { TestGL.jpeg(dir, "a.jpg", 40, 30).getPath(), TestGL.jpeg(dir, "b.jpg", 60, 30).getPath() };

		container.actionBarView.findViewById(R.id.action_add).performClick();
		Intent pick = shadowOf(container).getNextStartedActivity();
		assertEquals(MultiPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(2, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
		// Picked paths come back as INTENT_PATHS strings in slot order.
		shadowOf(container).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", picked));
		return container;
	}

	@Test
	public void pickedPhotosAreEditedInPlaceAndGoToTheBlender() throws Exception {
		Photo2ContainerActivity container = pickTwo();
		ShadowActivity shadow = shadowOf(container);
		assertEquals(40, shownWidth(container, R.id.photo1_iv));
		assertEquals(60, shownWidth(container, R.id.photo2_iv));
		// A filled slot hides its add button.
		assertEquals(View.GONE, container.findViewById(R.id.photo2_add_ib).getVisibility());

		// Slot 2 → Edit: the filters editor overwrites the slot file and returns.
		container.findViewById(R.id.photo2_iv).performClick();
		container.popupMenu2.getMenu().performIdentifierAction(R.id.btn_edit, 0);
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(FiltersEditorBaseActivity.class.getName(), edit.getComponent().getClassName());
		// The editor works on the slot's file, which is named both as INTENT_FILE and as the only
		// element of INTENT_FILES.
		File slot2 = (File) edit.getSerializableExtra("INTENT_FILE");
		assertArrayEquals(new File[] { slot2 }, (Object[]) edit.getSerializableExtra("INTENT_FILES"));
		// The test writes a 64-wide JPEG over the slot file before sending the result. A shown
		// width of 64 therefore means the container reloaded the slot from that file.
		TestGL.jpeg(slot2.getParentFile(), slot2.getName(), 64, 64);
		shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", slot2));
		assertEquals(64, shownWidth(container, R.id.photo2_iv));

		container.actionBarView.findViewById(R.id.action_done).performClick();
		Intent blend = shadow.getNextStartedActivity();
		assertEquals(PhotoBlenderBaseActivity.class.getName(), blend.getComponent().getClassName());
		File[] slots = (File[]) blend.getSerializableExtra("INTENT_FILES");
		// Slot 2 reaches the blender as the edited file; slot 1 is only checked to exist.
		assertEquals(slot2, slots[1]);
		assertTrue(slots[0].exists());
	}

	@Test
	public void deletedSlotIsEmptiedAndOffersItsAddButtonAgain() throws Exception {
		Photo2ContainerActivity container = pickTwo();
		container.findViewById(R.id.photo1_iv).performClick();
		container.popupMenu1.getMenu().performIdentifierAction(R.id.btn_delete, 0);

		// Deleting slot 1 shows its add button again and leaves slot 2 unchanged. Done then starts
		// nothing and asks for two photos.
		assertEquals(View.VISIBLE, container.findViewById(R.id.photo1_add_ib).getVisibility());
		assertEquals(60, shownWidth(container, R.id.photo2_iv));
		container.actionBarView.findViewById(R.id.action_done).performClick();
		assertNull(shadowOf(container).getNextStartedActivity());
		assertEquals(container.getString(R.string.str_select_two_photos), ShadowToast.getTextOfLatestToast());
	}
}
