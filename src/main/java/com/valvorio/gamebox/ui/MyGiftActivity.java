/*
 * Lists the gift codes the user has claimed, one page at a time, using the user id kept in
 * MyApplication. getData requests the page held in the page field and advances it only after a
 * usable response: page 1 replaces the list and later pages append. Tapping a row's button copies
 * that row's code to the clipboard.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MyGift;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

public class MyGiftActivity extends BaseActivity {

    /**
     * Starts with no data and is filled only by getData's callbacks.
     */
    private ListAdapter listAdapter;
    /**
     * Next page to request, advanced only in onResponse, so a failed page is requested again on
     * the next load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        initView();
        StatusBarUtil.setStatusBarMode(this,true,R.color.color_2);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter must exist before getData runs because the callback uses it.
        initRv();
        getData();
    }

    private void initRv() {
        RecyclerView mygift_rv = findViewById(R.id.mygift_rv);
        mygift_rv.setHasFixedSize(true);

        // A null list makes the adapter start empty, which shows the empty view until data
        // arrives.
        listAdapter = new ListAdapter(null);
        mygift_rv.setLayoutManager(new LinearLayoutManager(MyGiftActivity.this));
        mygift_rv.setAdapter(listAdapter);

        // Fires only for child views registered with addOnClickListener in convert, which here is
        // only the download button.
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Util.copyString(MyGiftActivity.this, listAdapter.getItem(position).getCard_info());
                Toast.makeText(MyGiftActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        // Load-more reuses getData, which reads the page field, so no page number is passed.
        listAdapter.setOnLoadMoreListener(() -> getData(), mygift_rv);
        listAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void getData() {
        NetWork.getInstance().getMygiftUrl(MyApplication.id, page, new OkHttpClientManager.ResultCallback<MyGift>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(MyGift result) {
                // Both the body and its data block must be present; otherwise the attempt is
                // marked as failed and page is left unchanged.
                if (result != null && result.getC() != null) {

                    if (page == 1) {
                        listAdapter.setNewData(result.getC().getLists());
                    } else {
                        // Empty later pages are not appended, but the page counter still advances
                        // and the end check below still runs.
                        if (result.getC().getLists() != null && result.getC().getLists().size() > 0) {
                            listAdapter.addData(result.getC().getLists());
                        }
                    }

                    page++;
                    // For example, now_page 2 with total_page 2 ends paging; 1 of 2 allows another
                    // load-more.
                    if (result.getC().getNow_page() >= result.getC().getTotal_page()) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }

                } else {
                    listAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 适配器
     */
    private class ListAdapter extends BaseQuickAdapter<MyGift.CBean.ListsBean, BaseViewHolder> {
        ListAdapter(@Nullable List<MyGift.CBean.ListsBean> data) {
            super(R.layout.gift_hotbag_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyGift.CBean.ListsBean item) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.no_png)
                    .error(R.mipmap.no_png);

            Glide.with(mContext).load(item.getCard_image())//图片路径
                    .apply(requestOptions)
                    .into((ImageView) helper.getView(R.id.game_item_sdv));

            TextView tv_content = helper.getView(R.id.tv_content);
            Util.ColorText(tv_content, item.getGamename());

            // Shows the code with a label on its own line, and registers the button whose tap
            // copies that same code.
            helper.setText(R.id.game_tv_size, "礼包码:\n" + item.getCard_info())
                    .setText(R.id.game_tv_content, item.getTime())
                    .addOnClickListener(R.id.btn_download);
        }
    }
}
