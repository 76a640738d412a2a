/*
 * Shows a game's accounts for sale in a load-more list. It requests one page at a time from
 * NetWork.getGameDeal, using the game name and H5 flag that getInstance stored in the arguments.
 * Each successful reply appends its rows and moves page forward. A failed reply, or one without
 * lists, marks the load as failed and keeps the page, so load-more asks for it again.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.DealListResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 游戏详情交易: the game's accounts on sale, paged.
 */
public class GameDealFragment extends BaseFragment {

    private DealAdapter adapter;
    /**
     * The page the next request asks for; starts at 1.
     */
    private int page = 1;

    public static GameDealFragment getInstance(String gamename, boolean isH5) {
        GameDealFragment fragment = new GameDealFragment();
        Bundle args = new Bundle();
        args.putString("gamename", gamename);
        args.putBoolean("isH5", isH5);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_game_deal, container, false);
        RecyclerView rv = (RecyclerView) fragment_view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DealAdapter();
        rv.setAdapter(adapter);
        // Load-more and the first request share getData, which always sends the current page.
        adapter.setOnLoadMoreListener(this::getData, rv);
        adapter.setEmptyView(R.layout.layout_empty);
        getData();
        return fragment_view;
    }

    private void getData() {
        // Arguments are read on each call, so the fragment must have been built through
        // getInstance.
        NetWork.getInstance().getGameDeal(getArguments().getBoolean("isH5"), getArguments().getString("gamename"), page,
                new OkHttpClientManager.ResultCallback<DealListResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(DealListResult response) {
                        if (response == null || response.getLists() == null) {
                            adapter.loadMoreFail();
                            return;
                        }
                        page++;
                        adapter.addData(response.getLists());
                        // Example: now_page 2 of total_page 2 ends load-more; now_page 1 of 2 lets
                        // the adapter request page 2 when the list is scrolled to the end.
                        if (response.getNow_page() >= response.getTotal_page()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }

    class DealAdapter extends BaseQuickAdapter<DealListResult.ListsBean, BaseViewHolder> {

        DealAdapter() {
            // Starts from an empty list, so addData can append to it and the empty view shows
            // until rows arrive.
            super(R.layout.item_game_deal, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, DealListResult.ListsBean item) {
            // Each row shows the title, the server name after 区服：, and the price after ¥.
            helper.setText(R.id.deal_title, item.getTitle()).setText(R.id.deal_server, "区服：" + item.getServername())
                    .setText(R.id.deal_price, "¥" + item.getPrice());
        }
    }
}
