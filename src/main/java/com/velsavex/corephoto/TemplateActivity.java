package com.velsavex.corephoto;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.view.TabsPagerAdapter;

/**
 * Pager of collage templates; a tapped template opens its collage editor with empty parts.
 */
public class TemplateActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);

		AppUtils.init(this);

		final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		PagerAdapter adapter = createPagerAdapter();
		pager.setAdapter(adapter);

		// Each page's title is a tab of the action bar: a tapped tab shows its page, and a
		// swiped page marks its tab.
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				pager.setCurrentItem(tab.getPosition());
			}

			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
		for (int i = 0; i < adapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(adapter.getPageTitle(i)).setTabListener(tabListener));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	protected PagerAdapter createPagerAdapter() {
		return new TabsPagerAdapter(this, getSupportFragmentManager());
	}

	/**
	 * Curves have their own editor; grids go to the grid collage.
	 */
	public Class<?> getCollageActivity(ILayout layout) {
		return layout instanceof ICurve ? PhotoCollageSBaseActivity.class : PhotoCollageBaseActivity.class;
	}
}
