/*
 * Shows the user's coupons under two tabs, usable and unusable, with paging and a custom empty
 * view. Choosing a tab sets type and resets pagecode. getData then asks for that page and type,
 * replacing the list on page 1 and appending to it after that. pagecode moves forward after every
 * non-null response, so each load-more asks for the next page. Tapping a coupon in the first tab
 * opens the detail screen of its game.
 */
package com.valvorio.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CouponMyRecordResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.StatusBarUtil;

import java.util.List;

import okhttp3.Request;

public class MyCouponRecordActivity extends Activity {

    private RecyclerView list;
    private ListAdapter listAdapter;
    private TabLayout my_tab;
    /**
     * Page to request next. When it is 1, the response replaces the list instead of adding to it.
     */
    private int pagecode = 1;
    /**
     * Starts at 1 to match the first tab, whose data onCreate loads directly.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counpon_my_record);
        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_tab = (TabLayout) findViewById(R.id.my_tab);
        // Both tabs use the same custom view with the count view hidden, so only the label shows.
        my_tab.getTabAt(0).setCustomView(R.layout.game_tab_custom_view);
        ((TextView) (my_tab.getTabAt(0).getCustomView().findViewById(R.id.text))).setText("可用");
        ((TextView) (my_tab.getTabAt(0).getCustomView().findViewById(R.id.number))).setVisibility(View.GONE);

        my_tab.getTabAt(1).setCustomView(R.layout.game_tab_custom_view);
        ((TextView) (my_tab.getTabAt(1).getCustomView().findViewById(R.id.text))).setText("不可用");
        ((TextView) (my_tab.getTabAt(1).getCustomView().findViewById(R.id.number))).setVisibility(View.GONE);
        // Only a change of selection reloads, and tapping the current tab again does nothing.
        my_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Setting the page back to 1 makes the next response replace the old tab's rows
                // instead of being appended to them.
                pagecode = 1;
                // 第一个标签对应 type 1，第二个对应 type 0
                type = Math.abs(tab.getPosition()-1);
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with no data, and the first response fills it through setNewData.
        listAdapter = new ListAdapter(null);
        list.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(() -> {
            getData();
        }, list);
        listAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Clicks on type 0 coupons, the second tab, are ignored, and rows with a gid of 0 are
            // skipped.
            if (type != 0) {
                if (listAdapter.getItem(position).getGid() == 0) {
                    return;
                }
                Intent intent = new Intent(MyCouponRecordActivity.this, GameDetailActivity.class);
                // The gid goes into the intent as a string extra.
                intent.putExtra("gid", "" + listAdapter.getItem(position).getGid());
                startActivity(intent);
            }
        });
        // The empty view is changed after it is set: its image is replaced and its text is hidden.
        listAdapter.setEmptyView(R.layout.layout_empty);
        ImageView emptyImage = (ImageView) listAdapter.getEmptyView().findViewById(R.id.image_tag);
        emptyImage.setImageResource(R.mipmap.kong_kong_image);
        listAdapter.getEmptyView().findViewById(R.id.text_tag).setVisibility(View.GONE);

        // The first tab is loaded here directly, because the tab listener fires only on later
        // changes of selection.
        getData();
    }


    /**
     * On page 1 the lists replace the data even when empty, so switching to an empty tab clears
     * the rows. Later pages append only non-empty lists. Loading ends once now_page reaches
     * total_page, as on page 2 of 2. A null response or a network error marks the load as failed
     * and leaves pagecode unchanged.
     */
    private void getData() {
        NetWork.getInstance().GetMyCouponRecord(pagecode, type, new OkHttpClientManager.ResultCallback<CouponMyRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(CouponMyRecordResult response) {
                if (response != null) {
                    if (pagecode == 1) {
                        listAdapter.setNewData(response.getLists());
                    } else {
                        if (response.getLists() != null && response.getLists().size() > 0) {
                            listAdapter.addData(response.getLists());
                        }
                    }
                    pagecode++;
                    if (response.getNow_page() >= response.getTotal_page()) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

    static class ListAdapter extends BaseQuickAdapter<CouponMyRecordResult.ListsBean, BaseViewHolder> {

        ListAdapter(@Nullable List<CouponMyRecordResult.ListsBean> data) {
            super(R.layout.discount_item2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponMyRecordResult.ListsBean item) {
            // Shows the coupon amount, a minimum-spend line built from pay_money, the coupon name,
            // its time and a line naming the only game it can be used for.
            helper.setText(R.id.coupon_number, item.getCoupon_money() + "");
            helper.setText(R.id.need_number, "满" + item.getPay_money() + "元可用");
            helper.setText(R.id.discount_name, item.getCoupon_name());
            helper.setText(R.id.endtime, item.getTime());
            helper.setText(R.id.game_name, "仅限" + item.getGamename() + "可用");

        }
    }
}
