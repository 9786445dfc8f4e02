/*
 * Robolectric tests of GalleryActivity on the root folder that AppUtils.init sets up. They check
 * the grid count and the viewer intent carrying the tapped position, the empty-folder row holding
 * a single ad view across pause and resume, and the camera button, which starts a class named by a
 * string resource and finishes the gallery.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * This app's gallery: the viewer it opens, its camera button and its ad slots (the SDK stand-ins
 * never fill an ad).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Test
	public void listAdFailsQuietlyAndTapOpensThisAppsViewer() throws Exception {
		File root = AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder();
		TestGL.jpeg(root, "a.jpg", 40, 30);
		TestGL.jpeg(root, "b.jpg", 60, 30);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		// Idling the main looper runs work posted during setup before the grid and rows are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) gallery.findViewById(R.id.photo_gv);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, gallery.findViewById(R.id.row1_ll).getVisibility());

		// Position 1 with id 1 is the second photo, so INTENT_POSITION must come back as 1 rather
		// than the -1 default.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("INTENT_POSITION", -1));
	}

	@Test
	public void emptyFolderShowsItsRowWithOneAdAcrossResumes() {
		ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing and resuming runs the resume path a second time. A child count of 1 afterwards
		// proves the ad view is not added again.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		GalleryActivity gallery = controller.get();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.row1_ll).getVisibility());
		ViewGroup adv2 = (ViewGroup) gallery.findViewById(R.id.adv2_ll);
		assertEquals(1, adv2.getChildCount());
		assertTrue(adv2.getChildAt(0) instanceof AdView);
	}

	@Test
	public void cameraButtonStartsTheNamedCameraAndCloses() {
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.btn_gallery_camera).getVisibility());
		gallery.findViewById(R.id.btn_gallery_camera).performClick();

		Intent next = shadowOf(gallery).getNextStartedActivity();
		// The expected class name is the package name joined to the camera_class string, so the
		// test follows that resource rather than a fixed class.
		assertEquals(gallery.getPackageName() + "." + gallery.getString(R.string.camera_class),
				next.getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}
}
