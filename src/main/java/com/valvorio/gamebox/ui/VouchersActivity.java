package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CouponMyRecordResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import java.util.List;

import okhttp3.Request;

/**
 * 兑换记录 of CoinExchangeActivity: the coupons the user got for gold, a page at a time.
 */
public class VouchersActivity extends BaseActivity {

    private ListAdapter listAdapter;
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
        listAdapter = new ListAdapter(null);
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

    class ListAdapter extends BaseQuickAdapter<CouponMyRecordResult.ListsBean, BaseViewHolder> {

        ListAdapter(@Nullable List<CouponMyRecordResult.ListsBean> data) {
            super(R.layout.discount_item2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponMyRecordResult.ListsBean item) {
            helper.setText(R.id.coupon_number, item.getCoupon_money());
            helper.setText(R.id.need_number, "满" + item.getPay_money() + "元可用");
            helper.setText(R.id.discount_name, item.getCoupon_name());
            helper.setText(R.id.endtime, item.getTime());
            helper.setText(R.id.game_name, "仅限" + item.getGamename() + "可用");
        }
    }
}
