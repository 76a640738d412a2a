/*
 * Shows a paged two-column grid of mall items that can be exchanged, plus the user's current gold
 * balance. getData fetches item pages using currentPage. Pull-to-refresh resets that counter to 1,
 * and the adapter's load-more callback reuses it, so both paths share one page counter. A first
 * page replaces the adapter contents, while later pages are appended; a page that no longer
 * matches the counter (asked before a refresh) is dropped. The server's now_page and
 * total_page decide whether load-more ends. The balance is reloaded by a background task on every
 * onResume.
 */
package com.valvorio.gamebox.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.MallListAdapter;
import com.valvorio.gamebox.domain.CheckPtbResult;
import com.valvorio.gamebox.domain.MallExchangeResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import okhttp3.Request;

/**
 * 积分商城
 */

public class ExchangeActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView tvGold;

    private MallListAdapter listAdapter;

    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and only a response with
     * status "1" increments it.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage);
        initTitle("商品兑换");
        tvGold = (TextView) findViewById(R.id.tv_gold);
        initRv();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mall_exchage_srl);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Resetting to 1 before getData makes the response replace the list instead of appending
        // to it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            getData();
        });
    }

    private void initRv() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mall_exchage_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter starts with no data; the first successful getData response fills it through
        // setNewData.
        listAdapter = new MallListAdapter(null);
        recyclerView.setAdapter(listAdapter);
        getData();

        findViewById(R.id.tv_record).setOnClickListener(v -> Util.skipWithLogin(ExchangeActivity.this, ExchageRecordActivity.class));

        // Load-more calls getData with the counter as already advanced, so after page 1 succeeds
        // the next scroll to the end requests page 2.
        listAdapter.setOnLoadMoreListener(() -> getData(), recyclerView);

        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, MallDetailActivity.class);
            intent.putExtra("id", listAdapter.getItem(position).getGid());
            intent.putExtra("name", listAdapter.getItem(position).getName());
            startActivity(intent);
        });
    }

    private void getData() {
        final int page = currentPage;
        NetWork.getInstance().getMallListUrl(currentPage, new OkHttpClientManager.ResultCallback<MallExchangeResult>() {

            @Override
            public void onError(Request request, Exception e) {
                if (page != currentPage) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // Marking load-more as failed takes the adapter out of its loading state after a
                // network error.
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(MallExchangeResult response) {
                // A page that arrives after a refresh reset the counter belongs to the old list.
                if (page != currentPage) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A missing body or payload is handled like a network failure, and currentPage is
                // left unchanged.
                if (response == null || response.getC() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                if ("1".equals(response.getA())) {
                    if (currentPage == 1) {
                        listAdapter.setNewData(response.getC().getLists());
                    } else {
                        // An empty or null later page adds nothing, but currentPage still advances
                        // below.
                        if (response.getC().getLists() != null && response.getC().getLists().size() > 0) {
                            listAdapter.addData(response.getC().getLists());
                        }
                    }
                    currentPage++;

                    // Example: now_page 3 with total_page 3 ends load-more; now_page 2 of 3 keeps
                    // it enabled so page 3 can be requested.
                    if (response.getC().getNow_page() >= response.getC().getTotal_page()){
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                } else {
                    // On any status other than "1" the server message B is shown and currentPage
                    // is not advanced, so the next request asks for the same page.
                    Util.toast(context, response.getB());
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume, not only at creation, refreshes the balance each time the
        // screen returns to the front.
        new CheckGold().execute();
    }

    @SuppressLint("StaticFieldLeak")
    class CheckGold extends AsyncTask<Void, Void, CheckPtbResult> {

        @Override
        protected CheckPtbResult doInBackground(Void... params) {
            // Runs off the main thread and reads MyApplication.username at the moment the task
            // executes.
            return GetDataImpl.getInstance(context).getptbGold(MyApplication.username);
        }

        @Override
        protected void onPostExecute(CheckPtbResult result) {
            super.onPostExecute(result);
            // If any level of the result is missing, the balance text shown before is kept.
            if (result == null || result.getC() == null || result.getC().getGold() == null)
                return;
            tvGold.setText(result.getC().getGold());
        }
    }
}
