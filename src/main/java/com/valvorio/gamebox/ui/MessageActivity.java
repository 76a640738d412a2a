/*
 * Shows a paged list of messages, marks opened ones as read and keeps other screens told whether
 * any unread messages remain. getData fetches one page and appends its rows to the shared data
 * list, which the adapter shows directly. unReadNumber keeps a running count of rows whose status
 * is "0" across all loaded pages. Each response, and each click that brings the count to zero,
 * posts a sticky MessageReadBean, so a later subscriber still gets the latest state.
 * Pull-to-refresh clears the list and the count and starts again at page 1, and scrolling to the
 * end asks for the next page.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.MessageReadBean;
import com.valvorio.gamebox.domain.MessageResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.LogUtils;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity {

    private MessageAdapter adapter;
    /**
     * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged is
     * how new rows appear.
     */
    private List<MessageResult.CBean> data = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rv;
    /**
     * Next page to request. Callers pass page++, so the field stays one ahead of the request in
     * flight: the first call sends 1 and leaves 2 for the first load-more. A failed page sets it
     * back, so the retry asks for that page again.
     */
    private int page = 1;
    /**
     * Unread rows among everything loaded so far; only a refresh resets it.
     */
    private int unReadNumber = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitle("消息中心");
        initRV();
        getData(page++);
    }

    private void initRV() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // The spinner shows from the start because onCreate sends the first request right after
        // this setup.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and the count are cleared before page is reset, so rows and unread
                // totals don't double when page 1 arrives again.
                data.clear();
                unReadNumber = 0;
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page++);
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {

            Util.openWeb(context, data.get(position).getTitle(), data.get(position).getUrl());
            // The server is told about every click, read or not, but the local status and count
            // change only for rows still at "0".
            setNewsRead(data.get(position).getId());
            if (data.get(position).getStatus().equals("0")) {//判断是否已经查阅
                data.get(position).setStatus("1");
                adapter.notifyItemChanged(position);
                unReadNumber--;
                if (unReadNumber == 0) {
                    EventBus.getDefault().postSticky(new MessageReadBean(true));
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(page++);
            }
        }, rv);
        adapter.setEmptyView(R.layout.layout_empty);

    }

    /**
     * The parameter hides the field, so the page sent is the value the caller captured with
     * page++. A reply to a request made before a refresh started over is dropped, as the field no
     * longer stands one ahead of its page. When getA() is "-1", the text of getB() is shown as a
     * toast and loading stops.
     * Otherwise the rows of getC() are appended and counted, and loading ends once getNowpage()
     * reaches getAllnum(), as on page 3 of 3.
     */
    private void getData(int page) {
        NetWork.getInstance().getNewsList(page, new OkHttpClientManager.ResultCallback<MessageResult>() {
            @Override
            public void onError(Request request, Exception e) {
                if (MessageActivity.this.page != page + 1) {
                    return;
                }
                // A failure stops the spinner and marks the load-more as failed; the retry asks for
                // the failed page again.
                refreshLayout.setRefreshing(false);
                MessageActivity.this.page = page;
                adapter.loadMoreFail();
                e.printStackTrace();
            }

            @Override
            public void onResponse(MessageResult response) {
                if (MessageActivity.this.page != page + 1) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (response == null) {
                    MessageActivity.this.page = page;
                    adapter.loadMoreFail();
                    return;
                }
                if (response.getA().equals("-1")) {
                    Toast.makeText(MessageActivity.this, response.getB(), Toast.LENGTH_SHORT).show();
                    adapter.loadMoreEnd();
                    return;
                }
                for (MessageResult.CBean cBean : response.getC()) {
                    data.add(cBean);
                    if (cBean.getStatus().equals("0")) {
                        unReadNumber++;
                    }
                }
                // The unread state is posted again after every page, so a refresh into an all-read
                // list replaces any earlier false.
                if (unReadNumber == 0) {
                    EventBus.getDefault().postSticky(new MessageReadBean(true));
                } else {
                    EventBus.getDefault().postSticky(new MessageReadBean(false));
                }
                adapter.notifyDataSetChanged();
                if (response.getNowpage() >= response.getAllnum()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Errors are ignored here, and the reply is only logged.
     */
    private void setNewsRead(String id) {
        NetWork.getInstance().setNewsRead(id, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                LogUtils.e(response.getB());
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
}
