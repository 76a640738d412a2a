/*
 * Shows a two-pane catalogue of games: a vertical category list on one side and a paged, ranked
 * game list on the other. A radio toggle picks the h5 flag, which clears the categories and
 * refetches them. Each category fetch finds the current gametype among the results, highlights it,
 * then reloads page one of games for it. Picking a category resets pagecode and reloads games. The
 * games adapter's load-more callback fetches the next page. All of this shares the fields
 * TypeSelect, gametype, pagecode and h5, so every request uses whatever values they hold when it
 * is sent.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.AllGameScreenResult;
import com.valvorio.gamebox.domain.GameTpeAllResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * @description 全部游戏页
 */
public class AllGameActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView gameList;
    private RecyclerView type_list;
    /**
     * Index in typedata of the highlighted category; TypeAdapter compares each row's position
     * against it when binding.
     */
    private int TypeSelect = 0;
    private TypeAdapter typeadapter;
    private List<GameTpeAllResult.CBean> typedata = new ArrayList<>();
    private ListGameAdapter gameAdapter;
    private TextView tvType;
    private TextView tvSort;
    /**
     * Category name sent with every game request; the intent extra "gametype" can replace this
     * default before the first fetch.
     */
    private String gametype = "全部游戏";
    /**
     * Next page to request; 1 means the response replaces the list instead of appending, and
     * getGame advances it after every non-null response that is still wanted.
     */
    private int pagecode = 1;
    private ImageView is_show_sidebar;
    private RadioGroup radio_group_game;
    /**
     * Sent as the h5 parameter of both requests; item clicks also pass h5 == 1 to Util.skipGame.
     */
    private int h5 = 0;
    private ImageView search_back;
    private TextView edit_gamename;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_allgeme_layout);
        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);
        radio_group_game = findViewById(R.id.radio_group_game);
        // An absent extra keeps the default category, so the first category fetch looks for that
        // name instead.
        if(getIntent().getStringExtra("gametype") != null) {
            gametype = getIntent().getStringExtra("gametype");
        }
        // A home category of H5 games lists H5 games; checked before the radio listener is set.
        if ("1".equals(getIntent().getStringExtra("h5"))) {
            h5 = 1;
            radio_group_game.check(R.id.rb1);
        }
        // The views and both adapters must exist before getTypeData, because its callback writes
        // into typeadapter, gameAdapter and type_list.
        initview();
        initTypeList();
        initGameList();
        getTypeData();
    }

    private void initGameList() {
        gameAdapter = new ListGameAdapter(null);
        gameList = (RecyclerView) findViewById(R.id.game_list);
        gameList.setLayoutManager(new LinearLayoutManager(this));
        gameList.setAdapter(gameAdapter);
        // The adapter fires getGame when the user scrolls to the end; getGame then reads the
        // current pagecode, so no page number is passed here.
        gameAdapter.setOnLoadMoreListener(this::getGame, gameList);
        gameAdapter.setOnItemClickListener((adapter, view, position) -> Util.skipGame(this, gameAdapter.getItem(position).getId() + "", h5 == 1));
        gameAdapter.setEmptyView(R.layout.layout_empty);
    }

    private void initTypeList() {
        type_list = (RecyclerView) findViewById(R.id.type_list);
        type_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeadapter = new TypeAdapter(typedata);
        type_list.setAdapter(typeadapter);
        typeadapter.bindToRecyclerView(type_list);
        typeadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the old index so both the old and the new row can be rebound: the old one
                // loses its highlight and the new one gains it. Rebinding only these two avoids
                // redrawing the whole list.
                int last = TypeSelect;
                TypeSelect = position;
                // Resetting to 1 makes the next response replace the shown games instead of
                // appending to the other category's list.
                pagecode = 1;
                gametype = typedata.get(position).getName();
                getGame();
                typeadapter.notifyItemChanged(last);
                typeadapter.notifyItemChanged(TypeSelect);
            }
        });
    }

    private void initview() {
        radio_group_game.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches clear typedata before refetching, so that the other mode's
                // categories are not shown while the new ones load.
                switch (checkedId) {
                    case R.id.rb1:
                        h5 = 1;
                        gametype = "全部游戏";
                        pagecode = 1;
                        typedata.clear();
                        typeadapter.notifyDataSetChanged();
                        getTypeData();
                        break;
                    case R.id.rb2:
                        h5 = 0;
                        gametype = "全部游戏";
                        typedata.clear();
                        typeadapter.notifyDataSetChanged();
                        pagecode = 1;
                        getTypeData();
                        break;
                }
            }
        });
        tvType = findViewById(R.id.tv_type);
        is_show_sidebar = findViewById(R.id.is_show_sidebar);
        is_show_sidebar.setOnClickListener(this);
        search_back = findViewById(R.id.search_back);
        search_back.setOnClickListener(button -> finish());
    }

    /**
     * If no returned name equals gametype, TypeSelect keeps its previous value. Games are only
     * fetched when the response reports "1" and has at least one category. A reply for a mode
     * that has since been toggled away is dropped.
     */
    private void getTypeData() {
        final int mode = h5;
        NetWork.getInstance().getGameTypeAll(h5, new OkHttpClientManager.ResultCallback<GameTpeAllResult>() {
            @Override
            public void onResponse(GameTpeAllResult result) {
                if (result == null || mode != h5) {
                    return;
                }
                if ("1".equals(result.getA())) {
                    if (result.getC().size() > 0) {

                        for (int i = 0; i < result.getC().size(); i++) {
                            if (result.getC().get(i).getName().equals(gametype)){
                                TypeSelect = i;
                                // The scroll is delayed by 500 ms so that it runs after the list
                                // has been filled by the addAll and notify below; scrolling at
                                // once would target rows that do not exist yet.
                                type_list.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        type_list.scrollToPosition(TypeSelect);
                                    }
                                },500);
                                break;
                            }
                        }


                        typedata.clear();
                        typedata.addAll(result.getC());
                        typeadapter.notifyDataSetChanged();
                        // Clearing the old games here hides stale rows from the other mode while
                        // page one loads; pagecode is expected to be 1 already, set by the caller.
                        gameAdapter.getData().clear();
                        gameAdapter.notifyDataSetChanged();
                        getGame();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


    /**
     * Each response for page 1 replaces the data; later pages are appended only if they are
     * non-empty. When now_page reaches total_page, load-more is ended. For example, with
     * total_page 3, the third response sets pagecode to 4 and calls loadMoreEnd, so scrolling
     * fetches nothing more. A null result or a network error marks load-more as failed, so the
     * adapter can retry. A reply for a mode, category or page other than the one now wanted is
     * late and dropped.
     */
    private void getGame() {
        final int mode = h5;
        final String type = gametype;
        final int page = pagecode;
        NetWork.getInstance().getAllGameData(h5, pagecode + "", gametype, new OkHttpClientManager.ResultCallback<AllGameScreenResult>() {
            @Override
            public void onError(Request request, Exception e) {
                gameAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameScreenResult result) {
                if (mode != h5 || !type.equals(gametype) || page != pagecode) {
                    return;
                }
                if (result != null) {
                    if (pagecode == 1) {
                        gameAdapter.setNewData(result.getLists());
                    } else {
                        if (result.getLists() != null && result.getLists().size() > 0) {
                            gameAdapter.addData(result.getLists());
                        }
                    }
                    pagecode++;
                    if (result.getNow_page() >= result.getTotal_page()) {
                        gameAdapter.loadMoreEnd();
                    } else {
                        gameAdapter.loadMoreComplete();
                    }
                } else {
                    gameAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_show_sidebar:
                startActivity(new Intent(this, LookUpActivity.class));
                break;
        }
    }


    /**
     * Rows show a medal image for the first three positions and a two-digit rank number for the
     * rest, followed by the cover, tag, name and a row of coloured type labels.
     */
    public static class ListGameAdapter extends BaseQuickAdapter<AllGameScreenResult.ListsBean, BaseViewHolder> {

        public ListGameAdapter(@Nullable List<AllGameScreenResult.ListsBean> data) {
            super(R.layout.week_hot_game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllGameScreenResult.ListsBean item) {
            // Adapter positions 0, 1 and 2 get medal images. Every later position shows its rank
            // padded to two digits: position 3 gives "04". Recycled rows get both views set again.
            helper.setVisible(R.id.rank_image, helper.getAdapterPosition() < 3)
                    .setVisible(R.id.rank_text, helper.getAdapterPosition() >= 3);
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setImageResource(R.id.rank_image, R.mipmap.game_class_one);
                    helper.setVisible(R.id.rank_text, false);
                    break;
                case 1:
                    helper.setImageResource(R.id.rank_image, R.mipmap.game_class_two);
                    helper.setVisible(R.id.rank_text, false);
                    break;
                case 2:
                    helper.setImageResource(R.id.rank_image, R.mipmap.game_class_three);
                    helper.setVisible(R.id.rank_text, false);
                    break;
                default:
                    String position = helper.getAdapterPosition() + 1 + "";
                    helper.setText(R.id.rank_text, position.length() == 1 ? "0" + position : position);
                    helper.setVisible(R.id.rank_image, false);
                    break;
            }
            ImageView sdv = helper.getView(R.id.game_item_sdv);
            Glide.with(mContext).load(item.getPic1()).error(R.mipmap.no_png).into(sdv);
            // The discount view is shown only when the tag text is non-empty.
            helper.setText(R.id.game_item_discount, item.getGame_tag()).setGone(R.id.game_item_discount, !TextUtils.isEmpty(item.getGame_tag()));
            helper.setText(R.id.tv_game_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
            helper.setText(R.id.game_type, item.getWelfare());
            LinearLayout llBenefit = helper.getView(R.id.ll_benefit);
            // Recycled holders still hold the labels of the game they showed before, so the labels
            // are cleared before the current game's types are added.
            llBenefit.removeAllViews();
            if (item.getGametype() != null && item.getGametype().size() > 0) {
                for (int i = 0; i < item.getGametype().size(); i++) {
                    addGameType(item.getGametype().get(i).getName(), item.getGametype().get(i).getColor1(), item.getGametype().get(i).getColor2(), llBenefit);
                }
            }
        }

        /**
         * Each label gets a top-to-bottom gradient from its two colour strings, with rounded
         * corners. Color.parseColor throws if either string is not a valid colour.
         */
        private void addGameType(String text, String color1, String color2, LinearLayout list) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.gametype_text, null);
            TextView gameType = root.findViewById(R.id.gametype);
            gameType.setText(text);
            int[] colors = {Color.parseColor(color1), Color.parseColor(color2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gd.setCornerRadius(3);
            gameType.setBackground(gd);
            list.addView(gameType);
            // The layout params are read only after addView, because the view is inflated with a
            // null parent and only receives LinearLayout params when it is added. The 10-pixel
            // right margin spaces the labels apart.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gameType.getLayoutParams();
            layoutParams.rightMargin = 10;
            gameType.setLayoutParams(layoutParams);
        }
    }

    /**
     * Category rows draw the name with a gradient span, then set a solid text colour and row
     * background that mark whether the row is the selected one.
     */
    class TypeAdapter extends BaseQuickAdapter<GameTpeAllResult.CBean, BaseViewHolder> {
        public TypeAdapter(@Nullable List<GameTpeAllResult.CBean> data) {
            super(R.layout.allgame_type_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameTpeAllResult.CBean item) {
            TextView name = helper.getView(R.id.type_name);
            name.setText(LinearGradientFontSpan.getRadiusGradientSpan(item.getName(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
            // Compares against the activity's TypeSelect field, so changing that field alone does
            // nothing until the row is rebound.
            if (helper.getPosition() == TypeSelect) {
                name.setTextColor(Color.parseColor("#ffff802f"));
                helper.setBackgroundColor(R.id.li, Color.parseColor("#0F0704"));
            } else {
                name.setTextColor(Color.parseColor("#666666"));
                helper.setBackgroundColor(R.id.li, Color.parseColor("#3B260F"));
            }
        }
    }
}
