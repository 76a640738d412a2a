/*
 * Lists the user's rebate applications for one game page by page and opens the application form.
 * gid and h5 come from the extras that startSelf puts in. page is shared by getData and the
 * load-more listener, and onResume resets it so each return to the screen reloads from page 1.
 * Each reply also updates the rule text and gameName, which the apply button passes to
 * RebateInfoActivity with today's date and h5 as "1" or "0".
 */
package com.valvorio.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.RebateBean;
import com.valvorio.gamebox.domain.RebateRecordResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * A game's rebates: its rebate rule, the user's applications for it page by page, and a button
 * that opens the application form (RebateInfoActivity) for today's recharge.
 */
public class RebateActivity extends BaseActivity {

    private String gid;
    private boolean h5;
    /**
     * Empty until a reply arrives, so a tap before then sends an empty game name.
     */
    private String gameName = "";
    private int page = 1;
    private TextView rebate_rule;
    private RecordAdapter adapter;

    /**
     * Puts gid and h5 under the keys that onCreate reads.
     */
    public static void startSelf(Context context, String gid, boolean h5) {
        Intent intent = new Intent(context, RebateActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("h5", h5);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        initTitle("返利申请");
        gid = getIntent().getStringExtra("gid");
        h5 = getIntent().getBooleanExtra("h5", false);
        // No load happens here, because onResume follows onCreate and makes the first getData
        // call.
        initView();
    }

    private void initView() {
        rebate_rule = (TextView) findViewById(R.id.rebate_rule);
        RecyclerView rebate_list = (RecyclerView) findViewById(R.id.rebate_list);
        rebate_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter(null);
        // The load-more listener calls getData with the page left by the previous reply.
        adapter.setOnLoadMoreListener(this::getData, rebate_list);
        rebate_list.setAdapter(adapter);
        // The date is the device's date at the moment of the tap, in yyyy-MM-dd form; the two
        // empty strings are passed as given.
        findViewById(R.id.apply_btn).setOnClickListener(v -> RebateInfoActivity.startSelf(this,
                MyApplication.username, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), gid, "", "",
                gameName, h5 ? "1" : "0"));
    }

    /** The list reloads from page 1 each time the screen comes back, e.g. after an application. */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getData();
    }

    private void getData() {
        NetWork.getInstance().getRebateRecord(gid, page, new OkHttpClientManager.ResultCallback<RebateRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(RebateRecordResult response) {
                if (response == null || !"1".equals(response.getA())) {
                    adapter.loadMoreFail();
                    return;
                }
                // The rule and game name are rewritten by every page's reply, not only the first.
                gameName = response.getC().getGamename();
                rebate_rule.setText(response.getC().getFanli());
                // Page 1 replaces the rows, which also drops the old list when onResume reloads.
                if (page == 1) {
                    adapter.setNewData(response.getC().getLists());
                } else {
                    adapter.addData(response.getC().getLists());
                }
                // loadMoreComplete comes first, then loadMoreEnd once now_page reaches total_page;
                // for example, page 3 of 3 turns further loading off.
                adapter.loadMoreComplete();
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    adapter.loadMoreEnd();
                }
                // Incremented after the reply is used, so the next load asks for the following
                // page.
                page++;
            }
        });
    }

    class RecordAdapter extends BaseQuickAdapter<RebateBean, BaseViewHolder> {

        RecordAdapter(@Nullable List<RebateBean> data) {
            super(R.layout.item_rebate, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RebateBean item) {
            helper.setText(R.id.rebate_role, item.getZone() + " " + item.getRolename());
            helper.setText(R.id.rebate_time, "充值时间：" + item.getTime());
            // Status "1" shows as issued; any other value, null included, shows as under review.
            helper.setText(R.id.rebate_status, "1".equals(item.getStatus()) ? "已发放" : "审核中");
        }
    }
}
