/*
 * Serves a fixed, caller-supplied array of fragments to a view pager, one page per array element,
 * with English titles for the first four positions.
 */
package com.zaldaza.tsdocument.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    Fragment[] fragmentViewPager;
    public ViewPagerAdapter(@NonNull FragmentManager fm, Fragment[] fragment) {
        super(fm);
        fragmentViewPager = fragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instance at that index; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return fragmentViewPager[position];
    }

    @Override
    public int getCount() {
        return fragmentViewPager.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "Home";
        if (position == 1)
            return "Recent";
        if (position == 2)
            return "Bookmark";
        if (position == 3) {
            return "More";
        }
        // Positions beyond 3 get no title.
        return null;
    }
}
