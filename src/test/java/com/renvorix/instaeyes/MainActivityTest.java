/*
 * Drives MainActivity under Robolectric and checks where each of its controls sends the user. Each
 * test builds the activity from a chosen intent, clicks a view or feeds back a result, and reads
 * the next started intent off the shadow activity. A photo that arrives by share, by gallery pick
 * or through the documents picker must end in the same alignment hand-off, so
 * assertGoesToAlignment checks it in one place. Back presses are timed against the looper clock.
 * One test drives the library home that MainActivity extends, to show that its camera route goes
 * to the photo editor instead.
 */
package com.renvorix.instaeyes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import com.brivovia.photolib.GalleryActivity;
import com.brivovia.photolib.MultiPhotoPickerActivity;
import com.brivovia.photolib.PhotoAlignmentBaseActivity;
import com.brivovia.photolib.PhotoCollageBaseActivity;
import com.brivovia.photolib.TemplateActivity;
import com.velsavex.corephoto.surface.TestGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs create, start and resume through setup, then idles the main looper so that work posted
	 * during launch has run before the caller inspects the activity or its started intents.
	 */
	private static MainActivity start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/**
	 * Writes a 40 by 30 JPEG named shared.jpg into the activity's external cache folder and
	 * returns it, giving the photo routes an existing image to hand in.
	 */
	private static File photo(Activity activity) throws Exception {
		return TestGL.jpeg(activity.getExternalCacheDir(), "shared.jpg", 40, 30);
	}

	/**
	 * The three photo routes here expect the same hand-off. The alignment activity gets the source
	 * as a one-element INTENT_FILES array, a working file named temp.jpg as INTENT_FILE, and
	 * EyesEditorActivity as the class to go on to. The cast to Object[] lets assertArrayEquals
	 * compare the serialized array element by element.
	 */
	private static void assertGoesToAlignment(Intent next, File source) {
		assertEquals(PhotoAlignmentBaseActivity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new File[]{source}, (Object[]) next.getSerializableExtra("INTENT_FILES"));
		assertEquals("temp.jpg", ((File) next.getSerializableExtra("INTENT_FILE")).getName());
		assertEquals(EyesEditorActivity.class, next.getSerializableExtra("INTENT_DEST_ACTIVITY"));
	}

	/**
	 * Screens that answer with a result are started for a result, so their request codes are
	 * pinned as well. Template and local gallery are plain starts, read with
	 * getNextStartedActivity.
	 */
	@Test
	public void buttonsStartTheirScreens() {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		ShadowActivity shadow = shadowOf(home);

		home.findViewById(R.id.btn_camera).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(EyesCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals(101, camera.requestCode);

		home.findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(102, pick.requestCode);
		// The gallery button wraps its content request in an outer intent, so the action is read
		// from the inner EXTRA_INTENT.
		Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());

		home.findViewById(R.id.btn_grid_collage).performClick();
		ShadowActivity.IntentForResult collage = shadow.getNextStartedActivityForResult();
		assertEquals(MultiPhotoPickerActivity.class.getName(), collage.intent.getComponent().getClassName());
		assertEquals(103, collage.requestCode);
		// The collage picker is asked for at least one photo; the default of 0 would show that the
		// extra was missing.
		assertEquals(1, collage.intent.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0));

		home.findViewById(R.id.btn_template).performClick();
		assertEquals(TemplateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btn_local_gallery).performClick();
		assertEquals(GalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Each link is checked by the data string of the intent it starts. The last link comes from
	 * the gift popup menu rather than from a button.
	 */
	@Test
	public void socialButtonsAndGiftItemsOpenTheirLinks() {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		ShadowActivity shadow = shadowOf(home);

		home.findViewById(R.id.btn_rate).performClick();
		assertEquals("market://details?id=com.renvorix.instaeyes", shadow.getNextStartedActivity().getDataString());
		home.findViewById(R.id.btn_twitter).performClick();
		assertEquals("https://twitter.com/instaeyes", shadow.getNextStartedActivity().getDataString());
		home.findViewById(R.id.btn_instagram).performClick();
		assertEquals("https://instagram.com/instaeyes", shadow.getNextStartedActivity().getDataString());
		// Once this package is installed in the shadow package manager, the page intent is
		// expected to name it as its target package, as the assertion two steps below checks.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(home.getPackageManager()).installPackage(facebook);
		home.findViewById(R.id.btn_facebook).performClick();
		Intent page = shadow.getNextStartedActivity();
		assertEquals("fb://page/instaeyes", page.getDataString());
		assertEquals("com.facebook.katana", page.getPackage());
		home.findViewById(R.id.btn_share).performClick();
		// Share and contact both start a wrapper intent; the send or mail intent being checked
		// sits in its EXTRA_INTENT.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Insta Eyes https://play.google.com/store/apps/details?id=com.renvorix.instaeyes", share.getStringExtra(Intent.EXTRA_TEXT));
		home.findViewById(R.id.btn_contact).performClick();
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:feedback@example.com", mail.getDataString());

		home.findViewById(R.id.bt_home_gift).performClick();
		// ShadowPopupMenu keeps the latest popup that was shown, so the gift menu can be driven by
		// item id without touching its views.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		popup.getMenu().performIdentifierAction(R.id.btn_more_apps, 0);
		assertEquals("market://search?q=pub:Renvorix", shadow.getNextStartedActivity().getDataString());
	}

	/**
	 * The first back press only shows the press-again toast and leaves the activity open. A second
	 * press straight after it finishes the activity.
	 */
	@Test
	public void backTwiceExits() {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		home.onBackPressed();
		assertEquals(home.getString(R.string.str_twice_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backPressesFarApartDoNotExit() {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		home.onBackPressed();
		// Advancing the looper clock by 2100 ms puts the second press just over two seconds after
		// the first, and the home is expected to stay open.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		home.onBackPressed();
		assertFalse(home.isFinishing());
	}

	@Test
	public void sharedImageGoesToAlignment() throws Exception {
		// This first launch only supplies a cache folder for the photo; each shared intent then
		// starts a fresh activity.
		MainActivity probe = start(new Intent(Intent.ACTION_MAIN));
		File source = photo(probe);

		// The image may arrive as the intent's data or only in its clip data. Both must reach
		// alignment with the same source file.
		Intent byData = new Intent(Intent.ACTION_SEND).setDataAndType(Uri.fromFile(source), "image/jpeg");
		MainActivity home = start(byData);
		assertGoesToAlignment(shadowOf(home).getNextStartedActivity(), source);

		Intent byClip = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		byClip.setClipData(ClipData.newRawUri("photo", Uri.fromFile(source)));
		home = start(byClip);
		assertGoesToAlignment(shadowOf(home).getNextStartedActivity(), source);
	}

	@Test
	public void pickedPhotoGoesToAlignmentAndCancelDoesNothing() throws Exception {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		File source = photo(home);
		home.findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();

		// A cancelled pick must start nothing.
		shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());

		// A file URI result maps straight back to the source file.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
		assertGoesToAlignment(shadowOf(home).getNextStartedActivity(), source);
	}

	/** A photo from the documents picker: the media store's image row 42 holds its path. */
	@Test
	public void photoPickedAsAMediaDocumentGoesToAlignment() throws Exception {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		File source = photo(home);
		// The provider registered under the media store authority answers one query only: the
		// external images table with selection _id=? and argument 42. That query returns one row
		// holding the photo's path, and any other query gets an empty cursor. The row has a single
		// value, so the home's query has to ask for exactly one column.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor rows = new MatrixCursor(projection);
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && "_id=?".equals(selection) && "42".equals(args[0])) {
					rows.addRow(new Object[]{source.getAbsolutePath()});
				}
				return rows;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		home.findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();

		// The document id here is image:42, percent-encoded. It only leads to the photo if the
		// home maps it to the images table and row 42.
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
		assertGoesToAlignment(shadowOf(home).getNextStartedActivity(), source);
	}

	/** The library's home, which MainActivity extends, opens its photo editor on a camera photo. */
	@Test
	public void cameraPhotoOpensThePhotoEditorFromTheLibraryHome() throws Exception {
		com.brivovia.photolib.HomeBaseActivity home = Robolectric.buildActivity(com.brivovia.photolib.HomeBaseActivity.class).setup().get();
		File source = photo(home);
		home.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(home).getNextStartedActivity();
		// The camera hands back its photo as an INTENT_FILE extra. The library home passes it on
		// to the photo editor as a one-file INTENT_FILES array.
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", source));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(com.velsavex.corephoto.PhotoEditorBaseActivity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new File[]{source}, (Object[]) next.getSerializableExtra("INTENT_FILES"));
	}

	@Test
	public void pickedPhotosOpenTheGridCollage() {
		MainActivity home = start(new Intent(Intent.ACTION_MAIN));
		home.findViewById(R.id.btn_grid_collage).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		// The multi-picker answers with string paths under INTENT_PATHS. The collage must receive
		// them as File objects in the same order.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("INTENT_PATHS", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PhotoCollageBaseActivity.class.getName(), next.getComponent().getClassName());
		Serializable files = next.getSerializableExtra("INTENT_FILES");
		assertArrayEquals(new File[]{new File("/sdcard/a.jpg"), new File("/sdcard/b.jpg")}, (Object[]) files);
	}
}
