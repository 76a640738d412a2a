/*
 * Switches among four open-service pages using four image buttons above a ViewPager. dealView
 * wires the buttons, builds four child fragments in a fixed order, and installs a pager adapter
 * that returns them by position. A tap selects its page and sets the icons, and a swipe reaches
 * onPageSelected, which sets the same icons for that page. Each icon has a highlighted image
 * ("bg2"/"game2") and a plain one ("bg1"/"game1"), and every branch highlights exactly one.
 */
package com.valvorio.gamebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.OnPagerChangeListenerImp;

import java.util.ArrayList;
import java.util.List;

public class WishesServerFragment extends WishesBaseFragment implements View.OnClickListener {
    /**
     * These values are passed to ServiceOpenFragment.getInstance and are not page positions: TODAY
     * is 3, but its page sits at position 1.
     */
    public static final int YESTERDAY = 1;
    public static final int TODAY = 3;
    public static final int HISTORY=4;
    private ViewPager viewPagerService;
    private ImageView today_button;
    private ImageView future_button;
    private ImageView history_button;
    private ImageView new_button;
    private List<Integer> radioButtonList;


    @Override
    protected void dealView(View view) {
        // The base-class helper searches the root inflated just before dealView was called.
        today_button = findViewById(R.id.today_button);
        future_button = findViewById(R.id.future_button);
        history_button = findViewById(R.id.history_button);
        new_button = findViewById(R.id.new_button);
        new_button.setOnClickListener(this);
        today_button.setOnClickListener(this);
        future_button.setOnClickListener(this);
        history_button.setOnClickListener(this);
        radioButtonList = new ArrayList<>();
        viewPagerService = findViewById(R.id.view_pager_open_service);
        // Page order is 0 ServiceNewFragment, 1 TODAY, 2 HISTORY, 3 YESTERDAY; onClick and
        // onPageSelected both rely on these positions.
        final List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new ServiceNewFragment());
        mFragments.add(ServiceOpenFragment.getInstance(TODAY));
        mFragments.add(ServiceOpenFragment.getInstance(HISTORY));
        mFragments.add(ServiceOpenFragment.getInstance(YESTERDAY));
        // The child fragment manager keeps the pages nested under this fragment;
        // FragmentPagerAdapter calls getItem only for pages it does not already hold, and then
        // gets the prebuilt instance from mFragments.
        viewPagerService.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }


            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // With four pages, a limit of 2 keeps all the other pages alive from positions 1 and 2;
        // from position 0, page 3 is three steps away and falls outside the limit, and the same
        // holds for page 0 seen from position 3.
        viewPagerService.setOffscreenPageLimit(2);
        viewPagerService.addOnPageChangeListener(new OnPagerChangeListenerImp
                () {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cases are out of order but cover all four positions; for example, swiping to
                // position 3 highlights history_button and sets the other three plain.
                switch (position) {
                    case 0:
                        today_button.setImageResource(R.mipmap.server_tody_bg1);
                        history_button.setImageResource(R.mipmap.server_history_bg1);
                        future_button.setImageResource(R.mipmap.server_future_bg1);
                        new_button.setImageResource(R.mipmap.server_new_game2);

                        break;
                    case 3:
                        today_button.setImageResource(R.mipmap.server_tody_bg1);
                        future_button.setImageResource(R.mipmap.server_future_bg1);
                        history_button.setImageResource(R.mipmap.server_history_bg2);
                        new_button.setImageResource(R.mipmap.server_new_game1);
                        break;
                    case 2:
                        today_button.setImageResource(R.mipmap.server_tody_bg1);
                        history_button.setImageResource(R.mipmap.server_history_bg1);
                        new_button.setImageResource(R.mipmap.server_new_game1);
                        future_button.setImageResource(R.mipmap.server_future_bg2);
                        break;

                    case 1:
                        today_button.setImageResource(R.mipmap.server_tody_bg2);
                        future_button.setImageResource(R.mipmap.server_future_bg1);
                        history_button.setImageResource(R.mipmap.server_history_bg1);
                        new_button.setImageResource(R.mipmap.server_new_game1);

                        break;
                }
            }
        });

    }


    @Override
    protected int setLayout() {
        // Read by the base class's onCreateView before dealView runs.
        return R.layout.fragment_server;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today_button:
                today_button.setImageResource(R.mipmap.server_tody_bg2);
                new_button.setImageResource(R.mipmap.server_new_game1);
                history_button.setImageResource(R.mipmap.server_history_bg1);
                future_button.setImageResource(R.mipmap.server_future_bg1);
                // setCurrentItem also fires onPageSelected when the page changes, which sets the
                // same icons again; the settings here still cover a tap on the page already shown.
                viewPagerService.setCurrentItem(1);
                break;

            case R.id.history_button:
                today_button.setImageResource(R.mipmap.server_tody_bg1);
                history_button.setImageResource(R.mipmap.server_history_bg2);
                future_button.setImageResource(R.mipmap.server_future_bg1);
                new_button.setImageResource(R.mipmap.server_new_game1);
                // history_button opens position 3, the page built with YESTERDAY.
                viewPagerService.setCurrentItem(3);
                break;

            case R.id.future_button:
                today_button.setImageResource(R.mipmap.server_tody_bg1);
                history_button.setImageResource(R.mipmap.server_history_bg1);
                new_button.setImageResource(R.mipmap.server_new_game1);
                future_button.setImageResource(R.mipmap.server_future_bg2);
                // future_button opens position 2, the page built with HISTORY.
                viewPagerService.setCurrentItem(2);
                break;

            case R.id.new_button:
                new_button.setImageResource(R.mipmap.server_new_game2);
                today_button.setImageResource(R.mipmap.server_tody_bg1);
                history_button.setImageResource(R.mipmap.server_history_bg1);
                future_button.setImageResource(R.mipmap.server_future_bg1);
                viewPagerService.setCurrentItem(0);
                break;
        }
    }
}
