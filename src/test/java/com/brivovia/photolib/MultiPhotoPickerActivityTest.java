/*
 * A Robolectric test of MultiPhotoPickerActivity fed by a provider registered under the MediaStore
 * authority. It checks that three JPEGs are listed, that OK is refused below the minimum, that a
 * pick past the maximum is refused, and that the chosen paths come back in tap order.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing photos from the device's media store within the caller's bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPhotoPickerActivityTest {

	/** Stands in for the media store: one row per photo, newest first. */
	private static void mediaStore(final String... paths) {
		// registerProviderInternal places this provider behind the MediaStore authority in the
		// shadow resolver, so the activity's media queries reach it.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor rows = new MatrixCursor(projection);
				for (String path : paths) {
					// addRow needs one value per projected column, so this cursor works only for a
					// one-column projection. Selection, arguments and sort order are ignored.
					rows.addRow(new Object[] { path });
				}
				return rows;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
	}

	@Test
	public void choosesWithinMinAndMaxAndReturnsThePaths() throws Exception {
		String[] paths = new String[3];
		for (int i = 0; i < paths.length; i++) {
			// Writing under external storage means each listed path names a real 20x20 JPEG.
			paths[i] = TestGL.jpeg(Environment.getExternalStorageDirectory(), "p" + i + ".jpg", 20, 20).getAbsolutePath();
		}
		mediaStore(paths);
		Intent intent = new Intent("ACTION_MULTIPLE_PICK_WITH_OK_BTN")
				.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 2)
				.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2);
		Activity picker = Robolectric.buildActivity(MultiPhotoPickerActivity.class, intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.grid_gallery);
		View ok = picker.findViewById(R.id.btn_galley_ok);
		assertEquals(3, grid.getAdapter().getCount());

		// Position 2 alone is one photo against a minimum of 2, so OK only shows a toast and the
		// activity stays open.
		grid.performItemClick(null, 2, 2);
		ok.performClick();
		assertEquals(picker.getString(R.string.str_min_selected_photos), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		grid.performItemClick(null, 0, 0);
		// With positions 2 and 0 chosen, this third pick exceeds the maximum of 2, and the toast
		// shows it was refused.
		grid.performItemClick(null, 1, 1);
		assertEquals(picker.getString(R.string.str_exceed_max_selected_photos), ShadowToast.getTextOfLatestToast());
		ok.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result keeps tap order, paths[2] before paths[0], and leaves out the refused
		// paths[1].
		assertArrayEquals(new String[] { paths[2], paths[0] },
				shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
	}
}
