/*
 * Shows the images named in the launching intent as ViewPager pages, one ImageFragment per URL.
 * onCreate reads the "imgurl" string array, builds every fragment up front and opens at the
 * "index" extra (0 when absent); without the array it goes to SplashActivity instead.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.fragment.ImageFragment;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.LogUtils;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class ImageActivity extends FragmentActivity {
    private List<Fragment> mFragments;
    private ViewPager image_vp;
    private  String[] imageUrls;
    private TextView tv_slide;
    private List<View> viewList;
    private FragmentPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        APPUtil.settoolbar(getWindow(),this);
        mFragments=new ArrayList<>();
        viewList=new ArrayList<>();
        image_vp= findViewById(R.id.image_vp);
        tv_slide= findViewById(R.id.tv_slide);
        // Null when the intent carries no "imgurl" extra.
        imageUrls=getIntent().getStringArrayExtra("imgurl");
        if(imageUrls!=null&&!imageUrls.equals("")){
            for (int i=0;i<imageUrls.length;i++) {
                mFragments.add(ImageFragment.getInstance(imageUrls[i]));
            }
            // Serves the prebuilt fragments by position, so the page count always equals the
            // number of URLs.
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }
               // Logs each position as the pager creates its page, then defers to the base
               // adapter.
               @Override
               public Object instantiateItem(ViewGroup container, int position) {
                   LogUtils.e("实例化fragment"+position);
                   return super.instantiateItem(container, position);
               }
            };

            image_vp.setAdapter(mAdapter);
            // The starting page comes from the caller; a missing extra opens the first image.
            image_vp.setCurrentItem(getIntent().getIntExtra("index",0));
        }else{
            Util.skip(this, SplashActivity.class);
        }
    }
}
