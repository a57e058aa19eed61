/*
 * Serves pages to a ViewPager straight from a caller-supplied fragment list, so page count and
 * order follow that list.
 */
package com.priritro.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @ClassName: FragmentListPagerAdapter
 * @Description: Fragment列表的ViewPager适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment attached yet, so
     * the list order should stay fixed once pages exist.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
