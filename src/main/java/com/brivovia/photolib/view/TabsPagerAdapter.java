package com.brivovia.photolib.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TabsPagerAdapter extends com.velsavex.corephoto.view.TabsPagerAdapter {
    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Only position 2 is replaced; positions 0 and 1 come from the base adapter.
        return index == 2 ? new FreeCollageTab() : super.getItem(index);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
