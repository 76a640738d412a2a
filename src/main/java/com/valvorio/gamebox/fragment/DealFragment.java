/*
 * Builds the community tab: a message icon whose image reflects unread messages, and a ViewPager
 * of five pages bound to a TabLayout. titles and pages are parallel lists that addPage fills in
 * display order, and the nested pager reads both by position. The first four pages are
 * MessageChildFragment instances for indexes 1 to 4; the fifth is a TopicFragment.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.ui.MessageActivity;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 社区 (MainActivity page 2): the message icon with its unread dot, and the pages of news,
 * activities, guides and pictures (MessageChildFragment, indexes as in NetWork.getGameMessageUrl).
 */
public class DealFragment extends BaseFragment {

    private ImageView tab_message;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept in step with pages by addPage, so index i in both lists belongs to the same tab.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_deal, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {
        tab_message = (ImageView) fragment_view.findViewById(R.id.tab_message);
        tab_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky, so a subscriber that registers after this call still receives the
                // "0".
                EventBus.getDefault().postSticky("0");
                Util.skipWithLogin(context, MessageActivity.class);
            }
        });
        tabLayout = (TabLayout) fragment_view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) fragment_view.findViewById(R.id.view_pager);
        addPage("资讯", MessageChildFragment.getInstance(1));
        addPage("活动", MessageChildFragment.getInstance(2));
        addPage("攻略", MessageChildFragment.getInstance(3));
        addPage("美图", MessageChildFragment.getInstance(4));
        addPage("话题", new TopicFragment());
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than directly in the activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Tabs take their labels from getPageTitle, so titles must already be filled when this
        // runs.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addPage(String title, Fragment page) {
        titles.add(title);
        pages.add(page);
    }

    public void changeMessage(boolean isMessage) {
        // Called by MainActivity, possibly before the view exists.
        if (tab_message == null) return;
        // tab_message2 is shown when isMessage is true, and tab_message1 otherwise.
        tab_message.setImageResource(isMessage ? R.mipmap.tab_message2 : R.mipmap.tab_message1);
    }
}
