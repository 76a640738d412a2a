/*
 * Defers a pager page's data loading until the page is both resumed and visible to the user,
 * whichever of the two happens last. onCreateView inflates getLayoutId() and calls initView().
 * lazyLoad() is reached from onResume or setUserVisibleHint and runs initData() at most once per
 * instance.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of pager fragments that load their data only when they are first shown: initView() runs
 * when the view is made, initData() once, the first time the page is visible.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    private View rootView;
    /**
     * Set before initData() runs, so later resumes or visibility changes don't load again.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!loaded) {
            loaded = true;
            initData();
        }
    }

    /**
     * Only usable after onCreateView, since rootView is null until the layout is inflated.
     */
    protected <V extends View> V findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected FragmentActivity getAttachActivity() {
        return getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
