/*
 * Shows mall items in a two-column grid that loads page by page. getData requests currentPage:
 * page 1 replaces the list, later pages are appended, and the page number advances only after a
 * response whose status is "1". The adapter's load-more callback calls getData again, and
 * comparing now_page with total_page decides whether more pages remain.
 */
package com.valvorio.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.MallListAdapter;
import com.valvorio.gamebox.domain.MallExchangeResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.MallDetailActivity;
import com.valvorio.gamebox.ui.TaskActivity;
import com.valvorio.gamebox.util.Util;

import okhttp3.Request;

public class MallFragment extends BaseFragment {
    private MallListAdapter listAdapter;
    /**
     * The next page to request. It starts at 1 and advances only on a successful response.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_mall, container, false);
        initView();
        getData();
        return fragment_view;
    }

    private void initView() {
        fragment_view.findViewById(R.id.tv_task).setOnClickListener(v -> {
            // Util.skipWithLogin opens TaskActivity and is handed the login requirement.
            Util.skipWithLogin(context, TaskActivity.class);
        });
        initRv();
    }

    private void initRv() {
        RecyclerView recyclerView = fragment_view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        listAdapter = new MallListAdapter(null);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), MallDetailActivity.class);
            // The item's gid is sent under the key "id", together with its name.
            intent.putExtra("id", listAdapter.getItem(position).getGid());
            intent.putExtra("name", listAdapter.getItem(position).getName());
            startActivity(intent);
        });
        // Scrolling to the end requests currentPage, which already points past the last page
        // loaded.
        listAdapter.setOnLoadMoreListener(() -> getData(), recyclerView);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData() {
        NetWork.getInstance().getMallListUrl(currentPage, new OkHttpClientManager.ResultCallback<MallExchangeResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request lets the user retry load-more, and because currentPage is
                // unchanged the retry asks for the same page.
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(MallExchangeResult result) {
                if (result != null && result.getC() != null) {
                    if ("1".equals(result.getA())) {
                        if (currentPage == 1) {
                            listAdapter.setNewData(result.getC().getLists());
                        } else {
                            // A later page that is null or empty adds nothing, yet currentPage
                            // still advances.
                            if (result.getC().getLists() != null && result.getC().getLists().size() > 0) {
                                listAdapter.addData(result.getC().getLists());
                            }
                        }
                        currentPage++;
                        // With now_page 3 and total_page 3, loading ends and no more requests are
                        // made; with now_page 1 and total_page 3, load-more stays active.
                        if (result.getC().getNow_page() >= result.getC().getTotal_page()) {
                            listAdapter.loadMoreEnd();
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                    } else {
                        // A status other than "1" shows message b as a toast and leaves
                        // currentPage and the load-more state unchanged.
                        Util.toast(context, result.getB());
                    }
                } else {
                    // A null result or null body counts as a failed load.
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

}
