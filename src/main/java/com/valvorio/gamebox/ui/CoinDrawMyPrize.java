/*
 * Shows a paged, vertically scrolling list of the user's coin-draw prizes, fetched one page at a
 * time through NetWork.getCoinMyPrize. onCreate wires the back button, the list, a load-more
 * listener and child-click routing, then requests page 1. Each load-more increments pagecode and
 * fetches again until a response reports that its current page equals its total page. After that,
 * isOver makes later load-more calls end at once. Page 1 replaces the adapter's data and later
 * pages append to it. Each row binds an image, a gradient-coloured text and a time, and has two
 * buttons that open other activities.
 */
package com.valvorio.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.dialog.CoinMyprizeResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

public class CoinDrawMyPrize extends AppCompatActivity
{
         private RecyclerView list;
    private ImageView back;
    private ListAdapter adapter;
    /**
     * 1-based page number of the most recent request, put back when that request fails; getdata
     * reads it both to build the request and to decide whether the response replaces or extends
     * the list.
     */
    private int pagecode = 1;
    /**
     * Set once the last page has arrived and never cleared in this activity, so load-more stays
     * finished for the life of the screen.
     */
    private boolean isOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_draw_my_prize);
        StatusBarUtil.setStatusBarMode(CoinDrawMyPrize.this, true, R.color.color_2);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CoinDrawMyPrize.this.finish();
            }
        });
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; rows only ever come from getdata's responses.
        adapter = new ListAdapter(null);
        list.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once the last page is known, the footer is ended instead of requesting a page
                // beyond the total.
                if (isOver) {
                    adapter.loadMoreEnd();
                } else {
                    // Incremented before fetching so getdata asks for the next page, e.g. page 2
                    // right after page 1.
                    pagecode++;
                    getdata();
                }
            }
        }, list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The clicked view's id picks the target screen; these ids are made clickable per
                // row in convert.
                switch (view.getId()){
                    case R.id.djq:
                        Util.skip(CoinDrawMyPrize.this, MyCouponRecordActivity.class);
                        break;
                    case R.id.kefu:
                        Util.skip(CoinDrawMyPrize.this, KeFuActivity.class);
                        break;
                }
            }
        });
        // Initial load with pagecode still 1.
        getdata();
    }

    public void getdata() {
        NetWork.getInstance().getCoinMyPrize(pagecode, new OkHttpClientManager.ResultCallback<CoinMyprizeResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again when the footer is tapped.
                if (pagecode > 1) {
                    pagecode--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(CoinMyprizeResult response) {
                // A null response, a missing getC() or an empty list leaves the adapter and its
                // load-more state unchanged.
                if (response != null&&response.getC()!=null&&response.getC().getLists()!=null&&response.getC().getLists().size()>0) {
                    // Page 1 is the first load, so its list replaces any data; every later page is
                    // appended after the rows already shown.
                    if (pagecode == 1) {
                        adapter.setNewData(response.getC().getLists());
                    } else {
                        adapter.getData().addAll(response.getC().getLists());
                    }
                    adapter.loadMoreComplete();
                    // When getNow_page equals getTotal_page, e.g. page 3 of 3, the footer switches
                    // to its end state and isOver blocks further requests.
                    if (response.getC().getNow_page() == response.getC().getTotal_page()) {
                        adapter.loadMoreEnd();
                        isOver=true;
                    }
                    // Needed because the appended page went straight into getData() and is only
                    // drawn after this refresh.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    class ListAdapter extends BaseQuickAdapter<CoinMyprizeResult.CBean.ListsBean, BaseViewHolder>
    {
        public ListAdapter(@Nullable List<CoinMyprizeResult.CBean.ListsBean> data)
        {
            super(R.layout.my_prize_item,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinMyprizeResult.CBean.ListsBean item)
        {
            ImageView image = helper.getView(R.id.prize_image);
            Glide.with(CoinDrawMyPrize.this).load(item.getPic1()).into(image);
            // The text is drawn with a gradient running from #FFF69E to #B58450.
            helper.setText(R.id.prize_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getLottery_log_cont(),Color.parseColor("#FFF69E"),Color.parseColor("#B58450")));
            helper.setText(R.id.prize_time, item.getTime());
            // Registers both buttons so their clicks reach the child-click listener set in
            // onCreate.
            helper.addOnClickListener(R.id.djq).addOnClickListener(R.id.kefu);
        }
    }
}
