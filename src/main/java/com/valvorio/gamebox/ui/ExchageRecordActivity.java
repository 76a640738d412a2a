/*
 * Fetches the user's exchange records once in onCreate and shows them in a grid, with the grid's
 * empty view shown until records arrive. Each reply builds a new MallAdapter. Tapping a record
 * opens MallDetailActivity with that record's gid and name.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.MallAdapter;
import com.valvorio.gamebox.domain.MallResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import java.util.List;

import okhttp3.Request;

/**
 * 兑换记录 of the mall: the goods the user exchanged gold for (MallAdapter); a record opens its good.
 */
public class ExchageRecordActivity extends BaseActivity {

    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage_record);
        initTitle("兑换记录");
        gridView = (GridView) findViewById(R.id.record_gv);
        // Set before loading, so the empty view also covers a failed request, where the grid never
        // gets an adapter.
        gridView.setEmptyView(findViewById(R.id.record_empty));
        getdata();
    }

    private void getdata() {
        NetWork.getInstance().getExchageRecord(new OkHttpClientManager.ResultCallback<MallResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MallResult response) {
                // A null reply or body leaves the grid untouched, so the empty view stays.
                if (response == null || response.getC() == null) {
                    return;
                }
                // Final so the click lambda indexes the same list the adapter shows; position maps
                // directly onto records.
                final List<MallResult.CBean> records = response.getC();
                MallAdapter adapter = new MallAdapter(context, records);
                adapter.setOnItemClickListener((view, position) -> {
                    Intent intent = new Intent(context, MallDetailActivity.class);
                    intent.putExtra("id", records.get(position).getGid());
                    intent.putExtra("name", records.get(position).getName());
                    startActivity(intent);
                });
                gridView.setAdapter(adapter);
            }
        });
    }
}
