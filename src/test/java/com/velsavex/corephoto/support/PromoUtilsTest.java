/*
 * Checks how PromoUtils syncs the promo app list, shows the promo dialog and fills the promo
 * screen, using a local HTTP server (PromoServer) that serves files from a temporary folder.
 * startServer runs one server for the whole class and puts its address in the promo.url system
 * property. Each test first fills the folder through publish and setUp, then drives PromoUtils or
 * PromoAppActivity. syncFromFifthOpen calls synchronizeAppList five times, after which the tests
 * expect a stored list. AppUtils and CfManager are reset before each test, so every test starts
 * from its own preferences.
 */
package com.velsavex.corephoto.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavex.corephoto.PromoAppActivity;
import com.velsavex.corephoto.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import promo.PromoServer;

/**
 * The promo jobs against the stand-in server on localhost, whose folder each test fills.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoUtilsTest {

	/**
	 * One app record as the server lists it; its promoUrl names an image that setUp writes under
	 * photos/ in the server folder, and a sync is expected to copy it into the app's external
	 * cache under the same name.
	 */
	private static final String EYE_ART = "{\"appId\":7,\"appName\":\"Eye Art\",\"appDesc\":\"Paint eyes\","
			+ "\"packageName\":\"com.example.eyeart\",\"promoUrl\":\"eyeart.png\",\"promo\":true}";
	private static final String LENS = "{\"appId\":8,\"appName\":\"Lens\",\"appDesc\":\"Zoom\","
			+ "\"packageName\":\"com.example.lens\",\"promoUrl\":\"lens.png\",\"promo\":true}";

	/**
	 * Static so every test writes into the folder of the single server started in startServer.
	 */
	private static File serverDir;
	private static PromoServer server;
	private Application app;

	@BeforeClass
	public static void startServer() throws IOException {
		serverDir = Files.createTempDirectory("promo").toFile();
		// Port 0 lets the server take any free port, which getPort then reports for the promo.url
		// address.
		server = new PromoServer(serverDir, 0);
		System.setProperty("promo.url", "http://localhost:" + server.getPort() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws IOException {
		// The singletons would keep the preferences of the previous test's application.
		ReflectionHelpers.setStaticField(AppUtils.class, "instance", null);
		ReflectionHelpers.setStaticField(CfManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		// The images are rewritten before each test because the image test deletes the cached copy
		// and later tests expect to fetch them again.
		new File(serverDir, "photos").mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(serverDir, "photos/eyeart.png"));
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(serverDir, "photos/lens.png"));
	}

	/**
	 * Writes the version as a single number line and the list as a JSON array of the given
	 * records, for example publish(2, EYE_ART, LENS) gives "2" and "[{...Eye
	 * Art...},{...Lens...}]".
	 */
	private static void publish(int version, String... apps) throws IOException {
		Files.write(new File(serverDir, "app_version.json").toPath(), (version + "\n").getBytes("UTF-8"));
		Files.write(new File(serverDir, "app_list.json").toPath(), ("[" + String.join(",", apps) + "]\n").getBytes("UTF-8"));
	}

	private void syncFromFifthOpen() {
		for (int i = 0; i < 5; i++) {
			PromoUtils.synchronizeAppList(app);
		}
	}

	/**
	 * Keeps the order of the stored list, so comparing with List.of also checks the order of the
	 * apps.
	 */
	private static List<String> names(List<AppModel> apps) {
		List<String> names = new ArrayList<String>();
		for (AppModel model : apps) {
			names.add(model.getAppName());
		}
		return names;
	}

	@Test
	public void syncStoresOnlyANewerListWithItsImages() throws IOException {
		publish(1, EYE_ART);
		syncFromFifthOpen();
		assertTrue(new File(app.getExternalCacheDir(), "eyeart.png").exists());
		assertEquals(List.of("Eye Art"), names(PromoUtils.getAppModelList(app)));

		// The same version 1 with a longer list must not replace the stored list, since the
		// version isn't newer.
		publish(1, EYE_ART, LENS);
		PromoUtils.synchronizeAppList(app);
		assertEquals(List.of("Eye Art"), names(PromoUtils.getAppModelList(app)));

		// With no version file the sync can't read a version, and the stored list must stay as it
		// was.
		new File(serverDir, "app_version.json").delete();
		PromoUtils.synchronizeAppList(app);
		assertEquals(List.of("Eye Art"), names(PromoUtils.getAppModelList(app)));

		// Only a higher version makes the sync take the new list, here both apps in published
		// order.
		publish(2, EYE_ART, LENS);
		PromoUtils.synchronizeAppList(app);
		assertEquals(List.of("Eye Art", "Lens"), names(PromoUtils.getAppModelList(app)));
	}

	@Test
	public void dialogShowsADueAppAtMostThreeTimesAndOpensTheStore() throws IOException {
		publish(1, EYE_ART);
		syncFromFifthOpen();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		PromoUtils.showPromoApp(activity);
		// The dialog is shown through the main looper, so it only exists after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView descTv = (TextView) dialog.findViewById(R.id.dialog_desc_tv);
		assertEquals("Paint eyes", descTv.getText().toString());

		// Within 48 hours nothing more shows; later (last showing cleared) up to three showings.
		PromoUtils.showPromoApp(activity);
		// Clearing the last showing makes each call due again; with the first showing, that is
		// four showings allowed by time, yet only three dialogs may appear, so the third showing
		// is the last.
		for (int i = 0; i < 3; i++) {
			CfManager.getInstantce().setPrefValue("PREF_LAST_SHOW_PROMO", 0L);
			PromoUtils.showPromoApp(activity);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ShadowDialog.getShownDialogs().size());

		((View) descTv.getParent()).performClick();
		assertEquals("market://details?id=com.example.eyeart",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void uncachedImageOfTheDueAppIsFetchedInTheBackground() throws IOException {
		publish(1, EYE_ART);
		syncFromFifthOpen();
		File image = new File(app.getExternalCacheDir(), "eyeart.png");
		image.delete();
		List<Runnable> background = new ArrayList<Runnable>();
		// Background tasks are collected here instead of run, so the image can be checked before
		// and after the fetch.
		ShadowPausedAsyncTask.overrideExecutor(background::add);

		PromoUtils.showPromoApp(Robolectric.buildActivity(Activity.class).setup().get());
		assertFalse(image.exists());
		background.forEach(Runnable::run);
		assertTrue(image.exists());
	}

	@Test
	public void promoScreenListsCachedAppsAndOpensTheStore() throws IOException {
		publish(1, EYE_ART, LENS);
		syncFromFifthOpen();
		PromoAppActivity activity = Robolectric.buildActivity(PromoAppActivity.class).setup().get();

		ListView promoLv = (ListView) activity.findViewById(R.id.promo_lv);
		// Lays out the adapter's rows so the list has child views to read and click.
		shadowOf(promoLv).populateItems();
		assertEquals(2, promoLv.getChildCount());
		assertEquals("Lens", ((TextView) promoLv.getChildAt(1).findViewById(R.id.promo_item_tv1)).getText().toString());

		shadowOf(promoLv).performItemClick(1);
		assertEquals("market://details?id=com.example.lens",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void promoScreenFinishesWithoutACachedList() {
		assertTrue(Robolectric.buildActivity(PromoAppActivity.class).setup().get().isFinishing());
	}
}
