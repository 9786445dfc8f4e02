/*
 * Checks the templates screen. Its three tabs stay in step with the pager, and a grid template
 * opens the grid collage with empty cells laid out as that template. A curve template sends its
 * part count and index to the curve collage, and the free collage tab passes photos from the
 * multi-picker on to the free collage.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.velsavex.corephoto.support.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageEditorGLSV;
import com.velsavex.corephoto.surface.TestGL;
import com.velsavex.corephoto.surface.operation.collage.ILayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The templates screen: grid and curve templates open their collage with empty parts, the free
 * collage tab sends its photos to the free collage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestGL.Thread.class, TestGL.Device.class})
public class TemplateActivityTest {
	private TemplateActivity templates;

	@Before
	public void setUp() {
		templates = TestGL.editor(TemplateActivity.class, new Intent());
	}

	// Moves the pager to page i and lets the main looper run. It then finds the fragment by the
	// tag FragmentPagerAdapter gives it, android:switcher:<pager id>:<position>.
	private Fragment page(int i) {
		((ViewPager) templates.findViewById(R.id.viewpager)).setCurrentItem(i);
		TestGL.idle();
		return templates.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	private GridView grid(int tab) {
		return (GridView) page(tab).getView().findViewById(R.id.ops_gv);
	}

	// Clicks a grid item, with its position also used as the id, and returns the activity it
	// started, or null if none.
	private Intent tap(int tab, int position) {
		GridView grid = grid(tab);
		grid.performItemClick(null, position, position);
		return shadowOf(templates).getNextStartedActivity();
	}

	@Test
	public void theTabsShowThePagesTitlesAndATappedOneShowsItsPage() {
		ActionBar bar = templates.getActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals(templates.getString(R.string.tab_grid), bar.getTabAt(0).getText());
		assertEquals(templates.getString(R.string.tab_curve), bar.getTabAt(1).getText());
		assertEquals(templates.getString(R.string.menu_free_collage), bar.getTabAt(2).getText());

		bar.getTabAt(2).select();
		// Tab and pager are checked both ways: selecting tab 2 moves the pager, and paging to 1
		// selects tab 1.
		assertEquals(2, ((ViewPager) templates.findViewById(R.id.viewpager)).getCurrentItem());
		page(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void aGridTemplateOpensTheGridCollageWithEmptyCellsAtThatLayout() {
		List<?> grids = TemplateGenerator.loadAllGrids();
		assertEquals(grids.size(), grid(0).getAdapter().getCount());
		// The last template is used, with its own part count.
		ILayout template = (ILayout) grids.get(grids.size() - 1);
		Intent intent = tap(0, grids.size() - 1);
		assertEquals(PhotoCollageBaseActivity.class.getName(), intent.getComponent().getClassName());

		PhotoCollageBaseActivity collage = TestGL.editor(PhotoCollageBaseActivity.class, intent);
		CollageEditorGLSV view = TestGL.start(collage, 600, 600);
		// Every cell starts empty and sits at the template's viewport for its index.
		assertEquals(template.getPartCount(), view.getNumOfEmptyOverlays());
		assertEquals(template.getPartCount(), TestGL.overlays(view).size());
		for (int i = 0; i < template.getPartCount(); i++) {
			assertEquals(template.getViewPort(i), TestGL.layout(view).getViewPort(i));
		}
		// With only empty cells, back finishes at once, unlike the two-photo grid collage, whose
		// back first asks.
		collage.onBackPressed();
		assertTrue(collage.isFinishing());
	}

	@Test
	public void aCurveTemplateOpensTheCurveCollage() {
		// Until a GL view has told the texture units, the curves go up to 4 parts.
		List<?> curves = TemplateGenerator.loadAllCurves(4);
		assertEquals(curves.size(), grid(1).getAdapter().getCount());
		ILayout template = (ILayout) curves.get(curves.size() - 1);
		Intent intent = tap(1, curves.size() - 1);
		assertEquals(PhotoCollageSBaseActivity.class.getName(), intent.getComponent().getClassName());
		// The files array holds one entry per part, and the template's index is sent alongside.
		assertEquals(template.getPartCount(), ((Object[]) intent.getSerializableExtra("INTENT_FILES")).length);
		assertEquals(template.getIndex(), intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
	}

	@Test
	public void theFreeCollageTabSendsPickedPhotosToTheFreeCollage() throws Exception {
		page(2).getView().findViewById(R.id.btn_free_collage).performClick();
		Intent pick = shadowOf(templates).getNextStartedActivity();
		assertEquals(MultiPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
		// The free collage picker allows up to 10 photos.
		assertEquals(10, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));

		File a = TestGL.jpeg(Environment.getExternalStorageDirectory(), "a.jpg", 40, 30), b = TestGL.jpeg(Environment.getExternalStorageDirectory(), "b.jpg", 40, 30);
		shadowOf(templates).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("INTENT_PATHS", new String[] { a.getAbsolutePath(), b.getAbsolutePath() }));
		Intent intent = shadowOf(templates).getNextStartedActivity();
		assertEquals(PhotoCollageFBaseActivity.class.getName(), intent.getComponent().getClassName());
		// The picked photos are passed on in order, and the output file is placed one folder below
		// external storage.
		assertArrayEquals(new Object[] { a, b }, (Object[]) intent.getSerializableExtra("INTENT_FILES"));
		assertEquals(Environment.getExternalStorageDirectory(), ((File) intent.getSerializableExtra("INTENT_FILE")).getParentFile().getParentFile());
	}
}
