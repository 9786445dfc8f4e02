package com.velsavex.corephoto;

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

		((ViewPager) findViewById(R.id.viewpager)).setAdapter(createPagerAdapter());
	}

	protected PagerAdapter createPagerAdapter() {
		return new TabsPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * Curves have their own editor; grids go to the grid collage.
	 */
	public Class<?> getCollageActivity(ILayout layout) {
		return layout instanceof ICurve ? PhotoCollageSBaseActivity.class : PhotoCollageBaseActivity.class;
	}
}
