/*
 * Shows the signed-in user's played games in a paged list, with a tab switching between client
 * games (position 0) and H5 games (position 1). Tab selection, the first screen load and the
 * adapter's load-more callback all go through getData, which shares the gameType and pagecode
 * fields: gameType picks the list to request and pagecode is the next page number. Page 1 replaces
 * the adapter's rows and later pages append to them. GameAdapter draws each row, including a strip
 * of coloured genre labels.
 */
package com.valvorio.gamebox.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.AllGameResult;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.h5.NetWork;
import com.valvorio.gamebox.util.LogUtils;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 我的游戏
 */
public class MyGameActivity extends Activity {

    private ImageView back;
    private TextView title;
    private TabLayout tab;
    private RecyclerView rv;

    //0表示客户端游戏  1是H5游戏
    private int gameType = 0;

    //请求的页数
    private int pagecode = 1;
    /**
     * Created in initRV, which runs inside initView before the first getData call, so the network
     * callback always finds it non-null.
     */
    private GameAdapter gameAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_game);
        StatusBarUtil.setStatusBarMode(this,true,R.color.color_2);
        initView();
        // The post-increment requests page 1 and leaves pagecode at 2, ready for the first
        // load-more request.
        getData(pagecode++);
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        Util.ColorText(title, "我的游戏");
        tab = findViewById(R.id.tab);
        rv = findViewById(R.id.rv);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position doubles as the game type, so tab order must stay client first,
                // H5 second.
                gameType = tab.getPosition();
                // Resetting to 1 sends the request down the replace branch in onResponse, so rows
                // from the previous tab are discarded rather than appended to.
                pagecode = 1;
                getData(pagecode++);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        initRV();
    }

    private void initRV() {

        rv.setLayoutManager(new LinearLayoutManager(this));
        gameAdapter = new GameAdapter(R.layout.game_item, new ArrayList<>());
        rv.setAdapter(gameAdapter);
        // Each load-more request uses the current pagecode and advances it before the response
        // arrives: after the first load, this asks for 2, then 3. A failed page sets it back.
        gameAdapter.setOnLoadMoreListener(() -> getData(pagecode++), rv);
        // The H5 flag comes from the tab selected at click time, which matches the rows shown
        // because a tab switch reloads the list.
        gameAdapter.setOnItemClickListener((adapter, view, position) ->
                Util.skipGame(MyGameActivity.this,
                        gameAdapter.getData().get(position).getId(),
                        gameType == 1));
        gameAdapter.setEmptyView(R.layout.layout_empty);
    }

    /**
     * 数据
     *
     * @param page
     */
    private void getData(int page) {
        // Both the request and the H5 marking below read gameType when they run, so they follow
        // whichever tab is active; a reply for a tab left since is dropped.
        final int type = gameType;
        NetWork.getInstance().getPlayedGame(gameType, page, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.toString());
                if (type != gameType) {
                    return;
                }
                pagecode = page;
                gameAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameResult response) {
                if (type != gameType) {
                    return;
                }
                // A null body ends the current load-more attempt as failed and leaves the rows
                // unchanged; the retry asks for the same page again.
                if (response == null) {
                    pagecode = page;
                    gameAdapter.loadMoreFail();
                    return;
                }

                // Page 1 means a fresh list, after onCreate or a tab switch.
                if (page == 1) {
                    gameAdapter.notifyItemRangeRemoved(0, gameAdapter.getItemCount());

                    // H5 rows are flagged with setH5(1) before they reach the adapter, so items
                    // carry their own type.
                    if (gameType == 1) {
                        for (AllGameResult.ListsBean lb : response.getLists()) {
                            lb.setH5(1);
                        }
                    }

                    gameAdapter.setNewData(response.getLists());
                    gameAdapter.notifyDataSetChanged();
                } else {
                    // The old row count is taken before appending and marks where the new rows
                    // begin.
                    int lastPosition = gameAdapter.getData().size();
                    if (gameType == 1) {
                        for (AllGameResult.ListsBean lb : response.getLists()) {
                            lb.setH5(1);
                            gameAdapter.getData().add(lb);
                        }
                    } else {
                        gameAdapter.getData().addAll(response.getLists());
                    }
                    gameAdapter.notifyItemRangeInserted(lastPosition, response.getLists().size());
                }

                // For example, now_page 3 with total_page 3 calls loadMoreEnd, which stops further
                // load-more callbacks; 2 of 3 calls loadMoreComplete to allow another page.
                if (response.getNow_page() >= response.getTotal_page()) {
                    gameAdapter.loadMoreEnd();
                } else {
                    gameAdapter.loadMoreComplete();
                }
            }
        });
    }

    class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean, BaseViewHolder> {
        private boolean isH5 = false;

        public GameAdapter(int layoutResId, @Nullable List<AllGameResult.ListsBean> data) {
            super(layoutResId, data);
        }

        public GameAdapter(int layoutResId, @Nullable List<AllGameResult.ListsBean> data, boolean isH5) {
            super(layoutResId, data);
            this.isH5 = isH5;
        }

        @Override
        protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {

            helper.setText(R.id.tv_game_name, item.getGamename());
            ImageView iv = helper.getView(R.id.game_item_sdv);

            RequestOptions requestOptions = new RequestOptions().placeholder(mContext.getResources().getDrawable(R.mipmap.no_png))
                    .error(mContext.getResources().getDrawable(R.mipmap.no_png));

            Glide.with(mContext).load(item.getPic1())//图片路径
                    .apply(requestOptions)
                    .into(iv);

            // The discount badge is shown only for a non-null, non-empty string and hidden
            // otherwise, so a recycled row never keeps an old badge.
            if (item.getBox_discount() != null && !"".equals(item.getBox_discount()))
                helper.setText(R.id.game_item_discount, item.getBox_discount())
                        .setGone(R.id.game_item_discount, true);
            else
                helper.setGone(R.id.game_item_discount, false);

            if (item.getTypeword() != null)
                helper.setText(R.id.game_intro, item.getTypeword());
            else
                helper.setText(R.id.game_intro, "");

            helper.setText(R.id.tv_download, "下载");
            LinearLayout ll = helper.getView(R.id.ll_benefit);
            // Rows are recycled, so labels from the item previously bound here must be cleared or
            // they would pile up.
            ll.removeAllViews();
            if (item.getGametype() != null && item.getGametype().size() > 0)
                for (int i = 0; i < item.getGametype().size(); i++)
                    addGameType(item.getGametype().get(i).getName(),
                            item.getGametype().get(i).getColor1(),
                            item.getGametype().get(i).getColor2(),
                            ll);
        }

        /**
         * 添加游戏类型
         *
         * @param name   类型名称
         * @param color1 类型颜色1
         * @param color2 类型颜色2
         * @param ll     要添加进入的layout
         */
        private void addGameType(String name, String color1, String color2, LinearLayout ll) {
            View gametypeview = LayoutInflater.from(MyGameActivity.this).inflate(R.layout.gametype_text, null);
            TextView tv = gametypeview.findViewById(R.id.gametype);
            tv.setText(name);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each label needs two valid colour strings.
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            // Fills the label with a vertical gradient, color1 at the top and color2 at the
            // bottom.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
            drawable.setCornerRadius(3);
            tv.setBackground(drawable);
            ll.addView(tv);
            // The view was inflated without a parent, so it gets its LinearLayout params from
            // addView; the cast and the 10-pixel right margin only work after the view has been
            // added.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.rightMargin = 10;
            tv.setLayoutParams(params);
        }
    }
}
