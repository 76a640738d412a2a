/*
 * Shows a game's server openings in a RecyclerView, loaded once in onCreateView from
 * NetWork.getGameServer. The request uses the game id and H5 flag given to getInstance. The reply
 * replaces the contents of datas, the list the GameDetailsServerAdapter was built with, and the
 * adapter is then told to redraw. There is no paging.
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
import com.valvorio.gamebox.adapter.GameDetailsServerAdapter;
import com.valvorio.gamebox.domain.NewServerResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 游戏详情开服: the game's server openings.
 */
public class GameDetailsNewServerFragment extends BaseFragment {

    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    private final List<NewServerResult> datas = new ArrayList<>();

    public static GameDetailsNewServerFragment getInstance(String gid, boolean isH5) {
        GameDetailsNewServerFragment fragment = new GameDetailsNewServerFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putBoolean("isH5", isH5);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_game_details_new_server, container, false);
        RecyclerView rv = (RecyclerView) fragment_view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        GameDetailsServerAdapter adapter = new GameDetailsServerAdapter(getContext(), datas);
        rv.setAdapter(adapter);
        NetWork.getInstance().getGameServer(getArguments().getBoolean("isH5"), getArguments().getString("gid"),
                new OkHttpClientManager.ResultCallback<List<NewServerResult>>() {
                    // A failed request leaves datas and the screen unchanged.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(List<NewServerResult> response) {
                        // A null reply is ignored; otherwise the old rows are cleared first, so a
                        // repeated load does not duplicate them.
                        if (response != null) {
                            datas.clear();
                            datas.addAll(response);
                            // notifyDataSetChanged is needed because datas was changed directly
                            // rather than through the adapter.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        return fragment_view;
    }
}
