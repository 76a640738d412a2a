/*
 * Shows the user's records in four swipeable tabs, each a CoinMyRecordFragment created with its
 * own code from "0" to "3". Titles and fragments are added to BaseFragmentAdapter in matching
 * order, so each tab pairs its title with the fragment at the same index. ImmersionBar tints the
 * status bar before the views are set up, and the back button closes the screen.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.fragment.BaseFragmentAdapter;
import com.valvorio.gamebox.fragment.CoinMyRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class CoinMyRecordActivity extends AppCompatActivity
{
         private TabLayout tab;
    private ImageView back;
    private ViewPager viewPager;
    private BaseFragmentAdapter adapter;
    private List<String> title = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_my_record);
        ImmersionBar.with(this)
                .statusBarColor(R.color.toolbarcolor)
                .statusBarDarkFont(true, 0.0f)
                .init();
        initview();
    }

    private void initview()
    {
        tab = findViewById(R.id.tab);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CoinMyRecordActivity.this.finish();
            }
        });

        viewPager = findViewById(R.id.viewPager);

        adapter = new BaseFragmentAdapter<>(this);
        // Titles pair by position with the fragment codes below: 全部 (all) with "0", 进行中 (in
        // progress) with "1", 已中奖 (won) with "2", 未中奖 (not won) with "3".
        title.add("全部");
        title.add("进行中");
        title.add("已中奖");
        title.add("未中奖");
        adapter.setTitle(title);
        adapter.addFragment(CoinMyRecordFragment.newInstance("0"));
        adapter.addFragment(CoinMyRecordFragment.newInstance("1"));
        adapter.addFragment(CoinMyRecordFragment.newInstance("2"));
        adapter.addFragment(CoinMyRecordFragment.newInstance("3"));
        viewPager.setAdapter(adapter);
        // Links the tabs to the pager so tapping a tab and swiping stay in step.
        tab.setupWithViewPager(viewPager);
        // A limit of 4 covers all three other pages, so all four fragments stay alive and are not
        // rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(4);
    }
}
