/*
 * Shows a paged list of game servers for the type given at creation, with a radio group that
 * switches the isH5 value sent with each request. initView wires the list, empty view,
 * click-through to game details and load-more. initData asks for the first page, and later pages
 * come from the load-more listener. Every reply appends to data, the list the adapter shows. A
 * filter switch swaps in a new list and resets paging, and each callback compares its captured
 * list with data to ignore replies for the old filter. Rows draw gradient game names, badges and
 * coloured type tags.
 */
package com.valvorio.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ServiceListResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.util.LinearGradientFontSpan;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ServiceOpenFragment extends BaseLazyLoadFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Server category sent with every getServiceList call; it is set only through getInstance and
     * is kept in this field, not in the fragment's arguments.
     */
    private int type;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioGroup radio_group_service;
    private RecyclerView rv;
    private LinearLayoutManager linearLayoutManager;
    private GameBeanAdapter adapter;
    private List<ServiceListResult.ServerBean> data = new ArrayList<>();
    private int nowtime = 0;
    /**
     * Sent with each request; it is 0 until rb1 sets it to 1, and rb2 sets it back to 0.
     */
    private int isH5 = 0;
    /**
     * Page of the most recent request; together with isOver it returns to 1 and false when the
     * filter changes.
     */
    private int pagecode = 1;
    private boolean isOver = false;

    /**
     * getInstance sets the type right after construction, so it is in place before any fetch sends
     * it.
     */
    public static ServiceOpenFragment getInstance(int type) {
        ServiceOpenFragment fragment = new ServiceOpenFragment();
        fragment.setType(type);
        return fragment;
    }

    private void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        radio_group_service = (RadioGroup) findViewById(R.id.radio_group_service);
        radio_group_service.setOnCheckedChangeListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(getAttachActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new GameBeanAdapter(data);
        rv.setAdapter(adapter);
        // bindToRecyclerView gives the adapter rv, which setEmptyView uses to inflate
        // layout_empty, shown while data holds no rows.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                intent.putExtra("gid", "" + data.get(position).getGid());
                // The gid goes as a string; the h5 extra is true only when the item's flag is
                // exactly "1".
                intent.putExtra("h5", data.get(position).getH5().equals("1"));
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isOver) {
                    adapter.loadMoreEnd();
                } else {
                    // The page number moves forward before the request; onError moves it back, so
                    // the failed page is asked for again.
                    pagecode++;
                    getData(pagecode);
                }
            }
        }, rv);
    }

    @Override
    protected void initData() {
        // Fetches the first page for the current filter; later pages come only from the load-more
        // listener.
        getData(pagecode);
    }

    /**
     * pageNum is final, so the callbacks know which page they answer even after pagecode changes.
     */
    private void getData(final int pageNum) {
        // A filter switch gives data a new list, so a reply for the old filter is dropped.
        final List<ServiceListResult.ServerBean> list = data;
        NetWork.getInstance().getServiceList(isH5, pageNum, type, new OkHttpClientManager.ResultCallback<ServiceListResult>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The check compares identity: only a reply whose captured list is still the live
                // data may touch paging or the adapter.
                if (list != data) return;
                // A tap on the failed footer asks for the same page again.
                pagecode = Math.max(1, pageNum - 1);
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(ServiceListResult response) {
                if (list != data) return;
                // An empty page closes the load-more footer.
                if (response == null || response.getServer().size() == 0) {
                    adapter.loadMoreEnd();
                    return;
                }
                // Example: now_page 5 of total_page 5 sets isOver, so later load-more calls end
                // the footer without a request; this page's rows are still appended.
                if (response.getNow_page() == response.getTotal_page()) {
                    isOver = true;
                    adapter.loadMoreEnd();
                }
                data.addAll(response.getServer());
                // The rows just added are visible to the adapter because setNewData gave it the
                // same instance that data holds.
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching filter resets paging to page 1 and clears isOver before refetching, so the new
        // filter starts from the top in a new list; a response still in flight for the old filter
        // finds its list replaced and is dropped.
        switch (checkedId) {
            case R.id.rb1:
                isH5 = 1;
                data = new ArrayList<>();
                pagecode = 1;
                isOver = false;
                // The adapter takes the new, empty list and shows the empty state before the new
                // page arrives.
                adapter.setNewData(data);
                getData(pagecode);
                break;
            // Same reset as rb1, with isH5 back to 0.
            case R.id.rb2:
                isH5 = 0;
                pagecode = 1;
                isOver = false;
                data = new ArrayList<>();
                adapter.setNewData(data);
                getData(pagecode);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_open;
    }

    /**
     * Binds each server entry to a service_game_item row; badges and the tag row are rewritten on
     * every bind because rows are recycled.
     */
    private class GameBeanAdapter extends BaseQuickAdapter<ServiceListResult.ServerBean, BaseViewHolder> {
        public GameBeanAdapter(List<ServiceListResult.ServerBean> data) {
            super(R.layout.service_game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceListResult.ServerBean item) {
            helper.setText(R.id.tv_game_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")))
                    .setText(R.id.game_intro, item.getContent());
            // The start time is followed by fixed Chinese text.
            helper.setText(R.id.time, item.getStart_time() + "开放");
            ImageView isnew = helper.getView(R.id.server_new);
            ImageView isfire = helper.getView(R.id.server_fire);
            // Here the flags are ints: the fire badge shows when status is 0, and the new badge
            // when isnew is 1.
            if (item.getStatus() == 0) {
                isfire.setVisibility(View.VISIBLE);
            } else {
                isfire.setVisibility(View.GONE);
            }
            if (item.getIsnew() == 1) {
                isnew.setVisibility(View.VISIBLE);
            } else {
                isnew.setVisibility(View.GONE);
            }
            LinearLayout gametype_li = helper.getView(R.id.gametype_li);
            // Cleared before adding, so a recycled row keeps only this item's tags.
            gametype_li.removeAllViews();
            if (item.getGametype()!=null&&item.getGametype().size()>0){
                for (int i=0;i<item.getGametype().size();i++){
                    addGameType(item.getGametype().get(i).getName(), item.getGametype().get(i).getColor1(), item.getGametype().get(i).getColor2(), gametype_li);
                }
            }
        }

        /**
         * 添加标签
         */
        private void addGameType(String text, String color1, String color2, LinearLayout gametype_li) {
            // Builds one tag: a gradient from color1 at the top to color2 at the bottom, with 5 px
            // corners. Color.parseColor throws IllegalArgumentException on a colour string it
            // cannot read.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View gametypeView = inflater.inflate(R.layout.gametype_text, null);
            TextView gametype = gametypeView.findViewById(R.id.gametype);
            gametype.setText(text);
            //分割开始颜色（格式：#ff0000）
            int startColor = Color.parseColor(color1);
            //分割结束颜色
            int endColor = Color.parseColor(color2);
            int[] colors = new int[]{startColor, endColor};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
            gd.setCornerRadius(5);
            gametype.setBackground(gd);
            gametype_li.addView(gametype);
            // The 20 px right margin is changed after addView, so it applies to the params the row
            // holds for the tag.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gametype.getLayoutParams();
            layoutParams.rightMargin = 20;
            gametype.setLayoutParams(layoutParams);
        }
    }
}
