/*
 * Exercises GalleryActivity and PhotoActivity on two JPEGs written into the app root folder before
 * each test. a.jpg is 40 wide with the earlier modified time, and b.jpg is 60 wide with the later
 * one. The grid and the viewer are expected to list them newest first, so position 0 is b.jpg and
 * position 1 is a.jpg throughout. Helpers read which URI a grid cell is loading through the image
 * loader and which file the viewer's current page holds. Menus are driven with Robolectric fake
 * menus, dialogs through the latest shadow alert dialog, and installed apps through the shadow
 * package manager.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

/**
 * The gallery grid and the photo viewer on JPEGs written into the app folder.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Written again in setUp. older carries the earlier modified time, so it sorts second.
	 */
	private File older;
	private File newer;

	@Before
	public void setUp() throws IOException {
		// The refresh flag is static, so it is cleared here to keep one test's state from reaching
		// the next.
		GalleryActivity.shouldRefresh = false;
		File root = AppUtils.init(RuntimeEnvironment.getApplication()).getRootFolder();
		older = TestGL.jpeg(root, "a.jpg", 40, 30);
		// Modified times a million milliseconds apart fix the order however quickly the two writes
		// happen.
		older.setLastModified(1000000L);
		newer = TestGL.jpeg(root, "b.jpg", 60, 30);
		newer.setLastModified(2000000L);
	}

	/**
	 * Builds the cell view for a position and asks the image loader which URI is bound to its
	 * photo view. Callers match that URI by prefix.
	 */
	private static String cellUri(GridView grid, int position) {
		ImageView iv = (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.photo_iv);
		return ImageLoader.getInstance().getLoadingUriForView(iv);
	}

	/**
	 * instantiateItem at the current position returns the fragment the pager holds for it, so its
	 * arguments and view can be inspected.
	 */
	private static Fragment page(PhotoActivity viewer) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.photos_pager);
		return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	private static File pageFile(PhotoActivity viewer) {
		return (File) page(viewer).getArguments().getSerializable("INTENT_FILE");
	}

	@Test
	public void gridListsFolderJpegsNewestFirstAndTapOpensThatPhoto() throws Exception {
		// A text file in the folder must be left out, keeping the count at two.
		new File(older.getParentFile(), "notes.txt").createNewFile();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.photo_gv);
		// This gallery has no onBtnClick to serve the camera button.
		assertEquals(View.GONE, gallery.findViewById(R.id.btn_gallery_camera).getVisibility());

		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(cellUri(grid, 0).startsWith("file://" + newer.getAbsolutePath()));
		assertTrue(cellUri(grid, 1).startsWith("file://" + older.getAbsolutePath()));

		// Tapping position 1 starts the viewer, and the test builds the viewer from that very
		// intent.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(gallery).getNextStartedActivity();
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
		assertEquals(older, pageFile(viewer));
		ImageView photoIv = (ImageView) page(viewer).getView().findViewById(R.id.photo_iv);
		// The photo loads asynchronously, so the loop polls up to 500 times, 10 ms apart, idling
		// the main looper until a drawable is set. The 40-pixel width confirms the photo is a.jpg.
		for (int i = 0; i < 500 && photoIv.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(40, photoIv.getDrawable().getIntrinsicWidth());
	}

	/**
	 * With no slideshow app present, the menu item opens a dialog whose positive button starts a
	 * market details link. Once an activity answering the send action for text/plain is
	 * registered, the same item sends the photo folder to it.
	 */
	@Test
	public void slideshowGoesToTheSlideshowAppElseOffersItsDownload() throws Exception {
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		Menu menu = new RoboMenu(gallery);
		gallery.onCreateOptionsMenu(menu);
		MenuItem slideshow = menu.findItem(R.id.photo_slideshow_btn);

		// With checkActivities(true), the shadow application refuses intents that nothing
		// resolves. It is switched off again before the dialog button, because the market link has
		// no resolver either.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		gallery.onOptionsItemSelected(slideshow);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.velsavex.photoslideshow", shadowOf(gallery).getNextStartedActivity().getDataString());

		// The registered filter matches the send action, the default category and text/plain, so
		// the gallery's intent now resolves.
		ComponentName app = new ComponentName("com.velsavex.photoslideshow", "com.velsavex.photoslideshow.Main");
		shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter("com.videolib.action.SEND");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(app, filter);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		gallery.onOptionsItemSelected(slideshow);
		Intent send = shadowOf(gallery).getNextStartedActivity();
		assertEquals("com.videolib.action.SEND", send.getAction());
		// The bundle carries the photos' folder as a path string.
		assertEquals(older.getParent(), send.getBundleExtra("INTENT_BUNDLE").getString("INTENT_FILE"));
	}

	@Test
	public void startedWithFileOpensThatPhotoAtOnce() {
		// older sits at position 1 in newest-first order, which is the INTENT_POSITION expected.
		Intent intent = new Intent().putExtra("INTENT_FILE", older);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();

		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("INTENT_POSITION", -1));
		assertTrue(next.getBooleanExtra("INTENT_IS_AFTER_EDIT", false));
	}

	@Test
	public void viewerSwipesToTheNextPhoto() {
		Intent intent = new Intent().putExtra("INTENT_POSITION", 0);
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		assertEquals(newer, pageFile(viewer));

		((ViewPager) viewer.findViewById(R.id.photos_pager)).setCurrentItem(1);
		// Idling after the page change lets the pager create the fragment for position 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(older, pageFile(viewer));
		assertNotNull(page(viewer).getView().findViewById(R.id.photo_iv));
	}

	@Test
	public void shareSendsThePhotoWithTheTagThroughAChooser() {
		Intent intent = new Intent().putExtra("INTENT_POSITION", 1);
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		// Position 1 is older, so the shared stream is older's file URI.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.btn_share));

		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(viewer.getString(R.string.instagram_tag), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void instagramShareOnlyWhereInstalled() {
		Intent intent = new Intent().putExtra("INTENT_POSITION", 0);
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		// Without the package installed, the item is left out of the menu.
		assertNull(menu.findItem(R.id.instagram_btn));
		assertNotNull(menu.findItem(R.id.btn_share));

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		shadowOf(viewer.getPackageManager()).installPackage(instagram);
		// The menu is built again after the install, so this time the item is included.
		menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		viewer.onOptionsItemSelected(menu.findItem(R.id.instagram_btn));

		Intent send = shadowOf(viewer).getNextStartedActivity();
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteAfterConfirmRemovesFileScansAndRefreshesGallery() {
		// The gallery is set up first and kept, so its grid can be checked again after the delete.
		ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
		Intent intent = new Intent().putExtra("INTENT_POSITION", 0);
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.btn_delete));
		// The file survives until the dialog is confirmed.
		assertTrue(newer.exists());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(newer.exists());
		// The first broadcast must be a media scan for the deleted file's URI.
		Intent scan = shadowOf(viewer).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(newer), scan.getData());
		assertTrue(viewer.isFinishing());

		// Pausing and resuming is what reloads the list, and the grid then holds only older.
		gallery.pause().resume();
		GridView grid = (GridView) gallery.get().findViewById(R.id.photo_gv);
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(cellUri(grid, 0).startsWith("file://" + older.getAbsolutePath()));
	}
}
