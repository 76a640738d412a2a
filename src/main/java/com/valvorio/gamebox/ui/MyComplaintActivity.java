/*
 * Lists the user's complaints with their replies and loads more pages as the user scrolls. getdata
 * fetches the page in pagecode and appends it to datas, which the adapter shows directly. The
 * load-more listener moves pagecode forward before each fetch, and a failed fetch moves it back,
 * so the retry asks for that page again. isOver is set once the last page has arrived, and it
 * stops further requests even if the adapter asks again.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MyComplaintResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyComplaintActivity extends AppCompatActivity {
    private RecyclerView complaint_list;
    private int pagecode = 1;
    private ListAdapter adapter;
    private List<MyComplaintResult.ListsBean> datas = new ArrayList<>();
    /**
     * Set only when now_page equals total_page, and never cleared, because this screen has no
     * refresh.
     */
    private boolean isOver = false;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaint);
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_white)
                .init();
        initview();
        getdata();
    }

    public void initview() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complaint_list = (RecyclerView) findViewById(R.id.complaint_list);
        complaint_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ListAdapter(datas);
        complaint_list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isOver) {
                    return;
                }
                // The page number goes up before the fetch, so the first scroll to the end asks
                // for page 2 after the first page 1.
                pagecode++;
                getdata();
            }
        }, complaint_list);
    }

    /**
     * An error marks load-more as failed. A null or empty page returns before any adapter call and
     * leaves the list as it was.
     */
    public void getdata() {
        NetWork.getInstance().getMyComplaintDatas(pagecode + "", new OkHttpClientManager.ResultCallback<MyComplaintResult>() {
            @Override
            public void onError(Request request, Exception e) {
                pagecode--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(MyComplaintResult response) {
                if (response == null || response.getLists() == null || response.getLists().size() == 0) {
                    return;
                }
                datas.addAll(response.getLists());
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                // Only an exact match ends loading: with total_page 3, pages 1 and 2 finish
                // normally and page 3 ends the list.
                if (response.getNow_page() == response.getTotal_page()) {
                    isOver = true;
                    adapter.loadMoreEnd();
                }

            }
        });
    }

    class ListAdapter extends BaseQuickAdapter<MyComplaintResult.ListsBean, BaseViewHolder> {

        public ListAdapter(@Nullable List<MyComplaintResult.ListsBean> data) {
            super(R.layout.my_complaint_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyComplaintResult.ListsBean item) {
            // Each field is shown after its own label text.
            helper.setText(R.id.problem, "用户问题描述:" + item.getDescription());
            helper.setText(R.id.result, "客服反馈:" + item.getRemarks());
            helper.setText(R.id.gamename, "游戏名:" + item.getGamename());
            helper.setText(R.id.start_time, "时间:" + item.getAddtime());
        }
    }
}
