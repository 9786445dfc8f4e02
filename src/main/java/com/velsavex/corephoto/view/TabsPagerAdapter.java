/*
 * Supplies a ViewPager with two TemplateFragment pages. Position 0 gets the grid type and position
 * 1 the curve type, passed under INTENT_TEMPLATE_TYPE in the fragment's arguments, with matching
 * tab titles.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppConstants;

/**
 * The templates pager: grid templates, then curve templates.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	protected final Context context;

	public TabsPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int index) {
		Bundle args = new Bundle();
		// Every index other than 0 maps to TAB_CURVE, so type and title match only while getCount
		// returns 2.
		args.putInt(AppConstants.INTENT_TEMPLATE_TYPE, index == 0 ? AppConstants.TAB_GRID : AppConstants.TAB_CURVE);
		Fragment fragment = new TemplateFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int index) {
		return context.getString(index == 0 ? R.string.tab_grid : R.string.tab_curve);
	}
}
