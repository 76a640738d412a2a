/*
 * Shows a ranked game list in load-more pages from NetWork.getRankGame, using the edition and
 * pktype stored by getIntance. Rows reuse AllGameActivity.ListGameAdapter, starting from an empty
 * list, and each successful reply appends its games and advances page. Tapping a row opens that
 * game through Util.skipGame, flagged as H5 when edition is "1".
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.AllGameScreenResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.AllGameActivity;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 排行榜列表: the ranked games of one edition ("1": H5 games, else client games), paged, in
 * AllGameActivity's rows (medals for the first three, then the rank number); a row opens the game.
 */
public class RankListFragment extends BaseFragment {

    private AllGameActivity.ListGameAdapter adapter;
    /**
     * Kept in a field because both getData and the row click handler read it.
     */
    private String edition;
    /**
     * Page sent by the next request; it stays the same after a failure, so load-more asks for it
     * again.
     */
    private int page = 1;

    public static RankListFragment getIntance(String edition, String pktype) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putString("edition", edition);
        args.putString("pktype", pktype);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_rank_list, container, false);
        edition = getArguments().getString("edition");
        RecyclerView rv = (RecyclerView) fragment_view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AllGameActivity.ListGameAdapter(new ArrayList<>());
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::getData, rv);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                Util.skipGame(context, adapter.getItem(position).getId(), "1".equals(edition)));
        getData();
        return fragment_view;
    }

    private void getData() {
        NetWork.getInstance().getRankGame(edition, getArguments().getString("pktype"), page,
                new OkHttpClientManager.ResultCallback<AllGameScreenResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(AllGameScreenResult response) {
                        // A null reply or missing lists is handled like a network error.
                        if (response == null || response.getLists() == null) {
                            adapter.loadMoreFail();
                            return;
                        }
                        page++;
                        adapter.addData(response.getLists());
                        // Example: now_page 4 with total_page 4 calls loadMoreEnd and ends
                        // load-more; now_page 3 of 4 calls loadMoreComplete.
                        if (response.getNow_page() >= response.getTotal_page()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }
}
