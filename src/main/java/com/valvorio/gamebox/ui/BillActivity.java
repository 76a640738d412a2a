/*
 * Shows a paged list of pay records, with two radio tabs choosing which kind of record the request
 * asks for through isPtbRecord. initView wires the list and the tabs, then loads the first page.
 * Each load runs a GetData AsyncTask that calls searchPtbOrder in the background and, back on the
 * main thread, replaces the list for page 1 or appends to it for later pages, then advances
 * pagecode. The adapter's load-more callback calls getData for the next page. A tab change cancels
 * the running task, resets pagecode to 1 and reloads.
 */
package com.valvorio.gamebox.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.databinding.ActivityBillBinding;
import com.valvorio.gamebox.domain.PayRecordsResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseDataBindingActivity<ActivityBillBinding> implements RadioGroup.OnCheckedChangeListener {

    private boolean isPtbRecord;
    /**
     * Next page to request, starting at 1. onPostExecute raises it after each reply that carries
     * data, and a tab change sets it back to 1.
     */
    private int pagecode = 1;
    private ListAdapter listAdapter;
    /**
     * The latest page load; a tab switch cancels it, so that its reply neither shows nor advances
     * pagecode.
     */
    private GetData task;


    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRv();
        initTab();
        // The first load uses isPtbRecord as initialised (false) until a tab is checked.
        getData();
    }

    private void initRv() {
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ListAdapter(new ArrayList<>());
        mBinding.rv.setAdapter(listAdapter);
        // Reaching the end of the list calls getData, which asks for whatever page pagecode holds
        // at that moment.
        listAdapter.setOnLoadMoreListener(this::getData, mBinding.rv);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void initTab() {
        mBinding.radg.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    /**
     * Each call starts a new task.
     */
    public void getData() {
        GetData getData = new GetData();
        getData.execute();
        // Stored so that onCheckedChanged can cancel it. Only the newest task is kept.
        task = getData;
    }


    /**
     * 切换标签时从第一页重新加载
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // task is set by the first getData call in initView, so it is not null here. It is
        // cancelled before isPtbRecord and pagecode change.
        task.cancel(false);
        // Ids other than rad1 and rad2 only cancel the running load and start no new one.
        switch (checkedId) {
            case R.id.rad1:
                isPtbRecord = true;
                pagecode = 1;
                getData();
                break;
            case R.id.rad2:
                isPtbRecord = false;
                pagecode = 1;
                getData();
                break;
        }
    }

    private class ListAdapter extends BaseQuickAdapter<PayRecordsResult.DataBean.ListsBean, BaseViewHolder> {

        ListAdapter(@Nullable List<PayRecordsResult.DataBean.ListsBean> data) {
            super(R.layout.item_bill, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayRecordsResult.DataBean.ListsBean item) {
            // Each row shows four string fields of the record as given, with no formatting.
            helper.setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_money, item.getMoney())
                    .setText(R.id.tv_paypay, item.getOther())
                    .setText(R.id.tv_state, item.getState());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetData extends AsyncTask<Void, Void, PayRecordsResult> {


        @Override
        protected PayRecordsResult doInBackground(Void... voids) {
            // Runs off the main thread. It reads pagecode and isPtbRecord as they stand when the task
            // runs.
            return GetDataImpl.getInstance(mContext).searchPtbOrder(MyApplication.id, MyApplication.username, pagecode, isPtbRecord);
        }

        @Override
        protected void onPostExecute(PayRecordsResult result) {
            super.onPostExecute(result);
            // When no data comes back, page 1 clears the list so the empty view can show, and
            // every page marks load-more failed. pagecode is not advanced, so a retry asks for the
            // same page.
            if (result == null || result.getData() == null) {
                if (pagecode == 1) {
                    listAdapter.setNewData(null);
                }
                listAdapter.loadMoreFail();
                return;
            }
            if (pagecode == 1) {
                listAdapter.setNewData(result.getData().getLists());
            } else {
                // An empty later page adds nothing, but pagecode still advances below.
                if (result.getData().getLists() == null || result.getData().getLists().size() <= 0) {
                    // 本页没有新数据
                } else {
                    listAdapter.addData(result.getData().getLists());
                }
            }
            pagecode++;

            // For example, now_page 2 of total_page 3 keeps load-more open, while 3 of 3 ends it,
            // so no further page is requested.
            if (result.getData().getNow_page() >= result.getData().getTotal_page()) {
                //数据全部加载完毕
                listAdapter.loadMoreEnd();
            } else {
                //成功获取更多数据
                listAdapter.loadMoreComplete();
            }

        }
    }


}
