/*
 * Extends a base tab adapter with a third page showing FreeCollageTab. Pages 0 and 1 and their
 * titles come from the base class.
 */
package com.brivovia.photolib.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivovia.photolib.R;

public class TabsPagerAdapter extends com.velsavex.corephoto.view.TabsPagerAdapter {
    public TabsPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment getItem(int index) {
        return index == 2 ? new FreeCollageTab() : super.getItem(index);
    }

    @Override
    public int getCount() {
        // Fixed at 3, so index 2 is the only page this class builds itself.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        // The context field comes from the base class.
        return index == 2 ? context.getString(R.string.menu_free_collage) : super.getPageTitle(index);
    }
}
