package com.valvorio.gamebox.util;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager page listener that needs no scroll-state callback.
 */
public abstract class OnPagerChangeListenerImp implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
