package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CouponMyRecordResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * 兑换记录 of CoinExchangeActivity: the coupons the user got for gold, a page at a time.
 */
public class VouchersActivity extends BaseActivity {

    private MyCouponRecordActivity.ListAdapter listAdapter;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        initTitle("兑换记录");
        initView();
        getdata();
    }

    private void initView() {
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new MyCouponRecordActivity.ListAdapter(null);
        list.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(() -> getdata(), list);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getdata() {
        NetWork.getInstance().getVouchers(page, new OkHttpClientManager.ResultCallback<CouponMyRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(CouponMyRecordResult response) {
                if (response == null || response.getLists() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                if (page == 1) {
                    listAdapter.setNewData(response.getLists());
                } else {
                    listAdapter.addData(response.getLists());
                }
                page++;
                if (response.getNow_page() >= response.getTotal_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }
        });
    }
}
