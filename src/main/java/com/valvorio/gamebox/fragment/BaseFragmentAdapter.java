/*
 * Serves a set of fragments to a ViewPager through the activity's support fragment manager.
 * Fragments are appended with addFragment, and titles come from a separate list matched by index.
 */
package com.valvorio.gamebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments, with the tab titles in the same order.
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    private List<String> titles;

    public BaseFragmentAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * Titles are optional; if set, the list needs an entry for every fragment index, because
     * getPageTitle reads it by the same position.
     */
    public void setTitle(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
