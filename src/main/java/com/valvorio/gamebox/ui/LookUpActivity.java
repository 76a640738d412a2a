/*
 * Searches games by name. One shared callback serves both the hot-game request made in onCreate
 * and each search from the button, so whichever reply arrives replaces the adapter's rows. A
 * tapped row opens the game through Util.skipGame, which treats an h5 value of "1" as an H5 game.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.FilterAdapter;
import com.valvorio.gamebox.domain.FilterGameBean;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 搜索游戏: the hot games until a search, then the games whose name holds the typed word; a row
 * opens the game.
 */
public class LookUpActivity extends BaseActivity {

    private EditText edit_search;
    private FilterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_up);
        initView();
        NetWork.getInstance().getHotGame(callback);
    }

    private void initView() {
        // The back view is wired here by hand because this screen does not call initTitle.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        edit_search = (EditText) findViewById(R.id.edit_search);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilterAdapter(R.layout.item_filter_game, new ArrayList<>());
        // bindToRecyclerView attaches the adapter first, so setEmptyView with a layout id can
        // inflate into that RecyclerView.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> Util.skipGame(this,
                adapter.getItem(position).getId(), "1".equals(adapter.getItem(position).getH5())));
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // The text is trimmed, so input of spaces alone counts as empty and sends no request.
            String name = edit_search.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Util.toast(this, "请输入游戏名");
                return;
            }
            NetWork.getInstance().lookUpGame(name, callback);
        });
    }

    /**
     * As a field with an initializer it exists before onCreate runs, so both requests can share
     * it.
     */
    private final OkHttpClientManager.ResultCallback<FilterGameBean> callback = new OkHttpClientManager.ResultCallback<FilterGameBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Util.toast(context, "网络异常，请稍后再试");
        }

        @Override
        public void onResponse(FilterGameBean response) {
            // A null reply or an a other than "1" leaves the current rows in place; for example, a
            // failed search keeps showing the hot games.
            if (response != null && "1".equals(response.getA())) {
                adapter.setNewData(response.getC());
            }
        }
    };
}
