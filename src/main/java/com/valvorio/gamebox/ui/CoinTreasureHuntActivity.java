/*
 * Lists treasure entries in three tabs and lets the user buy one. The selected tab position and
 * the next page number are shared state. A tab change resets page to 1 and calls getdata,
 * scrolling to the end calls it for the next page, and a successful buy also resets and reloads.
 * getdata replaces the rows on page 1 and appends them otherwise, then tells the adapter whether
 * more pages remain. The raw purchase reply is passed on to CoinBuyAnswerActivity.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.TreasureResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

/**
 * 积分夺宝: the server's treasure lists (推荐, 热门, 速成); an entry is bought with gold and its codes are
 * shown in CoinBuyAnswerActivity.
 */
public class CoinTreasureHuntActivity extends BaseActivity {

    private ListAdapter listAdapter;
    /**
     * Tab position sent to the server as the list type: 0, 1 or 2, in the order the tabs are
     * added.
     */
    private int type = 0;
    /**
     * Page the next getdata asks for; it advances only after a reply that has a body.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_treasure_hunt);
        initTitle("积分夺宝");
        initView();
        getdata();
    }

    private void initView() {
        TabLayout tab = (TabLayout) findViewById(R.id.tab);
        tab.addTab(tab.newTab().setText("推荐"));
        tab.addTab(tab.newTab().setText("热门"));
        tab.addTab(tab.newTab().setText("速成"));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                // Only a newly selected tab reloads; reselecting the current tab does nothing.
                type = t.getPosition();
                page = 1;
                getdata();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ListAdapter(null);
        list.setAdapter(listAdapter);
        // The load-more listener calls getdata with the current page, which the previous reply has
        // already advanced.
        listAdapter.setOnLoadMoreListener(() -> getdata(), list);
        listAdapter.setEmptyView(R.layout.layout_empty);
        // The child click comes from the treasure_buy view registered in convert, and the tapped
        // entry's id is bought.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> buy(listAdapter.getItem(position).getId()));
    }

    private void getdata() {
        NetWork.getInstance().getTreasureList(type, page, new OkHttpClientManager.ResultCallback<TreasureResult>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(TreasureResult response) {
                // A missing body or c part counts as a failed load, so the adapter offers a retry
                // instead of ending.
                if (response == null || response.getC() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                // Page 1 replaces the rows, so switching tabs or reloading after a buy never mixes
                // an old list with a new one.
                if (page == 1) {
                    listAdapter.setNewData(response.getC().getLists());
                } else {
                    listAdapter.addData(response.getC().getLists());
                }
                page++;
                // Example: now_page 3 with total_page 3 ends loading, while now_page 2 of 3 leaves
                // more loading enabled.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }
        });
    }

    /** Buys one entry; on success shows its codes and reloads the list. */
    private void buy(String id) {
        // Every purchase passes 1 as the second argument.
        NetWork.getInstance().buyTreasure(id, 1, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(context, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response) {
                // The reply is parsed here only for a and b; the unparsed text is what is
                // forwarded.
                ABResult result = new Gson().fromJson(response, ABResult.class);
                // Any a other than "1" is a refusal, and b is shown as the message.
                if (!"1".equals(result.getA())) {
                    Util.toast(context, result.getB());
                    return;
                }
                Intent intent = new Intent(context, CoinBuyAnswerActivity.class);
                // The purchase reply travels as the raw string in "data", with "issend" set to
                // true.
                intent.putExtra("issend", true);
                intent.putExtra("data", response);
                startActivity(intent);
                // Reloading from page 1 fetches the entries again, so the shown participation
                // counts are requested anew after the buy.
                page = 1;
                getdata();
            }
        });
    }

    class ListAdapter extends BaseQuickAdapter<TreasureResult.CBean.ListsBean, BaseViewHolder> {

        ListAdapter(@Nullable List<TreasureResult.CBean.ListsBean> data) {
            super(R.layout.item_treasure, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TreasureResult.CBean.ListsBean item) {
            ImageView image = helper.getView(R.id.treasure_image);
            Glide.with(image).load(item.getPic1()).into(image);
            helper.setText(R.id.treasure_title, item.getTitle());
            // Example: price 10, number 3 and total 50 give "10金币/人次  已参与3/50".
            helper.setText(R.id.treasure_info, item.getPrice() + "金币/人次  已参与" + item.getNumber() + "/" + item.getTotal());
            // Registers the buy button as a child view, so its taps reach the item child click
            // listener set in initView.
            helper.addOnClickListener(R.id.treasure_buy);
        }
    }
}
