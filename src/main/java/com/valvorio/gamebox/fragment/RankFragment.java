/*
 * Shows a ranking screen with two tabs in a ViewPager, each a RankListFragment built from an
 * edition value and this fragment's pktype. Radio buttons rb1 and rb2 stay in step with the pages
 * in both directions: a check moves the pager, and a page change checks the matching button. The
 * tab selected at start depends on the static RankActivity.edition, where "1" picks rb2 and any
 * other value picks rb1. pktype must be set through getInstance before onCreateView, because the
 * pages are built in initView.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.ui.RankActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<Integer> rButtons;
    /**
     * Passed to both ranking pages. It is kept in a field rather than in the arguments.
     */
    private String pktype = "";

    public static RankFragment getInstance(String pktype) {
        RankFragment rankFragment = new RankFragment();
        rankFragment.setPktype(pktype);
        return rankFragment;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_rank, container, false);
        initView();
        // RankActivity.edition must not be null, because a switch on a null String throws a
        // NullPointerException.
        switch (RankActivity.edition) {
            case "1":
                // This check triggers onCheckedChanged, which moves the pager to page 1.
                radioGroup.check(R.id.rb2);
                break;
            default:
                radioGroup.check(R.id.rb1);
                break;
        }
        return fragment_view;
    }

    private void initView() {
        rButtons = new ArrayList<>();
        radioGroup = (RadioGroup) fragment_view.findViewById(R.id.radio_group_service);
        // The position of each id in rButtons equals the page index, which onPageSelected relies
        // on.
        rButtons.add(R.id.rb1);
        rButtons.add(R.id.rb2);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) fragment_view.findViewById(R.id.rank_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        // One page per button: rb1 the client games (BT), rb2 the H5 games.
        fragmentList.add(RankListFragment.getIntance(BT, pktype));
        // Uses the same "1" that selects rb2 in onCreateView.
        fragmentList.add(RankListFragment.getIntance("1", pktype));
        // The child fragment manager ties both pages to this fragment.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This works only while the pages and rButtons have the same count, two here.
                radioGroup.check(rButtons.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb1 or rb2 leaves the pager where it is.
        switch (checkedId) {
            case R.id.rb1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb2:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the fixed list of pages built in initView, in the order they were added.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
