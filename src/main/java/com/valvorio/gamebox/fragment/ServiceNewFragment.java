/*
 * Shows a paged list of games with their daily new-server counts, fetched from
 * NetWork.getServiceNewList and appended to the list the adapter reads. onCreateView inflates the
 * layout, and initlist wires the RecyclerView, adapter, load-more and item clicks, then fetches
 * page 1 only if nothing is loaded yet. pagecode, isOver and data are shared between the load-more
 * listener and the network callback. The listener moves the page forward; the callback appends
 * rows, rolls the page back on failure, or marks the last page. Tapping a row opens
 * GameDetailActivity for that game.
 */
package com.valvorio.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ServiceNewListResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.util.LinearGradientFontSpan;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ServiceNewFragment extends Fragment {

    private GameBeanAdapter adapter;
    private View containerView;
    private RecyclerView list;
    /**
     * Set once a response reports now_page equal to total_page and never cleared here, so from
     * then on a load-more request only ends the footer, with no network call.
     */
    private boolean isOver = false;
    /**
     * Page number of the most recent request, starting at 1; it never drops below 1.
     */
    private int pagecode = 1;
    /**
     * The same list instance is handed to the adapter, so rows appended here show after
     * notifyDataSetChanged; as a fragment field it outlives the inflated view.
     */
    private List<ServiceNewListResult.ListsBean> data = new ArrayList<>();

    public ServiceNewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        containerView = inflater.inflate(R.layout.fragment_service_new, container, false);
        initlist();
        return containerView;
    }

    private void initlist() {
        list = (RecyclerView) containerView.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(linearLayoutManager);
        adapter = new GameBeanAdapter(data);
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isOver) {
                    adapter.loadMoreEnd();
                } else {
                    // pagecode is raised before the request; onError lowers it again, so a failed
                    // page is asked for again when the footer is tapped.
                    pagecode++;
                    getdata();
                }
            }
        }, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                // The id goes as a string extra; the h5 extra is true only when the item's flag is
                // exactly "1".
                intent.putExtra("gid", "" + data.get(position).getId());
                intent.putExtra("h5", data.get(position).getH5().equals("1"));
                startActivity(intent);
            }
        });
        // A view rebuilt by the pager shows the pages already loaded; only an empty list fetches.
        if (data.isEmpty()) {
            getdata();
        }
    }

    private void getdata() {
        NetWork.getInstance().getServiceNewList(pagecode, new OkHttpClientManager.ResultCallback<ServiceNewListResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Example: page 3 fails, pagecode drops from 3 to 2, and the next load-more raises
                // it back to 3.
                if (pagecode > 1) pagecode--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(ServiceNewListResult response) {
                // A null or empty page closes the load-more footer.
                if (response == null || response.getLists().size() == 0) {
                    adapter.loadMoreEnd();
                    return;
                }
                // Example: now_page 4 of total_page 4 marks the end, yet this page's rows are
                // still appended below.
                if (response.getNow_page() == response.getTotal_page()) {
                    isOver = true;
                    adapter.loadMoreEnd();
                }
                data.addAll(response.getLists());
                // loadMoreComplete resets the footer so a later scroll can ask for the next page,
                // and notifyDataSetChanged redraws with the appended rows.
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds each entry to a service_new_game_item row; BaseQuickAdapter calls convert on every
     * bind, including for recycled rows.
     */
    private class GameBeanAdapter extends BaseQuickAdapter<ServiceNewListResult.ListsBean, BaseViewHolder> {
        public GameBeanAdapter(List<ServiceNewListResult.ListsBean> data) {
            super(R.layout.service_new_game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceNewListResult.ListsBean item) {
            helper.setText(R.id.tv_game_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")))
                    .setText(R.id.game_intro, item.getTypeword());
            // The day's new-server count sits inside fixed Chinese text.
            helper.setText(R.id.number, "每日" + item.getTodayserver() + "个新区");
            ImageView logo = helper.getView(R.id.game_icon);
            // Glide loads pic1 into the icon and shows no_png if the load fails.
            Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(logo);
            ImageView isnew = helper.getView(R.id.server_new);
            ImageView isfire = helper.getView(R.id.server_fire);
            // Each badge is set to VISIBLE or GONE on every bind, since a recycled row keeps the
            // visibility its previous item left; a badge shows only when its flag is the string
            // "1".
            if (item.getIsfire().equals("1")) {
                isfire.setVisibility(View.VISIBLE);
            } else {
                isfire.setVisibility(View.GONE);
            }
            if (item.getIsnew().equals("1")) {
                isnew.setVisibility(View.VISIBLE);
            } else {
                isnew.setVisibility(View.GONE);
            }
            LinearLayout gametype_li = helper.getView(R.id.gametype_li);
            // Clearing first stops an earlier item's tags from piling up in a recycled row.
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
            // Builds one tag: a TextView with the given text on a top-to-bottom gradient from
            // color1 to color2, with 5 px corners, added to the row. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, which aborts the bind.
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
            // The 20 px right margin is set after addView, so it goes on the layout params the row
            // holds for this tag.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gametype.getLayoutParams();
            layoutParams.rightMargin = 20;
            gametype.setLayoutParams(layoutParams);
        }
    }
}
