/*
 * Shows a game's intro tab (excerpt, photo strip, news list, perk texts and up to four related
 * games) from a GameDetail posted on EventBus. The first event runs initView, initData and
 * changeGame in that order, and a view made later runs the same sequence from the stored detail.
 * The order matters because initData and changeGame's callback use views that initView looks up:
 * tvIntroduce, rvPic and llGuess. isLoad is the shared switch between the two entry points, so
 * each view is bound once.
 */
package com.valvorio.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ChangeGameResult;
import com.valvorio.gamebox.domain.GameDetail;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.ImageActivity;
import com.valvorio.gamebox.ui.WelfareActivity;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Game intro tab. It builds its first view when a GameDetail event arrives, not in onCreateView,
 * so nothing is bound until that event has been received at least once; a view made later is
 * bound in onCreateView from that detail.
 */
public class GameIntroduceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate. It is sent with the related-games request and passed to
     * WelfareActivity when the perk text is tapped.
     */
    private String gid;

    /**
     * isH5 is accepted but never read; only gid reaches the arguments bundle.
     */
    public static Fragment getInstance(String gid, boolean isH5) {
        GameIntroduceFragment gameIntroduceFragment = new GameIntroduceFragment();
        Bundle bundle = new Bundle();
        // Stored under "gid", the key onCreate reads back.
        bundle.putString("gid", gid);
        gameIntroduceFragment.setArguments(bundle);
        return gameIntroduceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, gid stays null and that null is what the request and WelfareActivity
        // receive.
        if (bundle != null) {
            gid = bundle.getString("gid");
        }
    }


    /**
     * POSTING runs this handler synchronously on whichever thread posted the event, and the views
     * are built on that same thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventComments(GameDetail data) {
        // The detail is replaced on every event, even after loading, so a view made later binds
        // the newest detail; views already bound are not refreshed.
        this.data = data;
        // isLoad only becomes true in initData, so after the first bind any further event just
        // updates data.
        if (!isLoad) {
            initView();
            initData();
            changeGame();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_game_introduce, container, false);
        // onCreateView runs again each time the view is recreated while the fragment lives, and
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A view made again for this fragment (a pager page scrolled away and back) gets no new
        // event, so it is bound here from the detail already received.
        if (isLoad) {
            initView();
            initData();
            changeGame();
        }
        return fragment_view;
    }

    private void changeGame() {
        // onError is empty, so a failed request just leaves llGuess with no games.
        NetWork.getInstance().getGameDetailsChangeGame(gid, MyApplication.phoneType, APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<List<ChangeGameResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }


            @Override
            public void onResponse(List<ChangeGameResult> response) {
                // Once the user has left the screen the fragment has no context to build views in.
                if (response != null && isAdded()) {
                    int length;
                    // At most four games are shown: 7 results give length 4, 2 results give 2, and
                    // an empty list adds nothing.
                    if (response.size() > 4) {
                        length = 4;
                    } else {
                        length = response.size();
                    }
                    for (int i = 0; i < length; i++) {
                        // Each game is appended to llGuess, which is the container found by the
                        // most recent initView.
                        addGuessGame(response.get(i), llGuess);
                    }
                }
            }
        });
    }

    private void addGuessGame(ChangeGameResult item, ViewGroup container) {
        // Inflated with no parent, so the view gets its layout params only when addView runs
        // below; that is why they are read after the add.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.game_layout, null);

        ImageView imageView = v.findViewById(R.id.game_item_sdv);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);
        Glide.with(this).load(item.getPic1())
                .apply(options)
                .into(imageView);

        TextView textView = v.findViewById(R.id.tv_game_name);
        textView.setTextColor(Color.parseColor("#D7C58B"));
        textView.setText(item.getGamename());
        container.addView(v);
        // Adding to a LinearLayout gives the child LinearLayout.LayoutParams, so the cast holds. A
        // weight of 1 on each item splits the space equally, for example a third each when three
        // games come back.
        LinearLayout.LayoutParams tagViewLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        tagViewLayoutParams.weight = 1;
        v.setLayoutParams(tagViewLayoutParams);
        v.setOnClickListener(view -> {
            // The item's H5 flag opens the game in H5 mode only when it is the string "1".
            Util.skipGame(context, item.getId(), "1".equals(item.getH5()));
        });


    }

    private InformationAdapter informationAdapter;
    /**
     * Starts as an empty GameDetail, so the field itself is never null before the first event.
     */
    private GameDetail data = new GameDetail();
    private TextView tx_fuli, tx_fanli;
    private RecyclerView information_list;
    private TextView tvIntroduce;
    private ImageView ivSwitchIntroduce;
    /**
     * Set by initData and never cleared in this class, so once true it tells onCreateView that a
     * detail is available to bind.
     */
    private boolean isLoad = false;
    private TextView tx_vip;
    private RecyclerView rvPic;
    /**
     * Shared by the photo adapter and its click listener, so both see the same URLs in the same
     * order.
     */
    private List<String> imgData = new ArrayList<>();
    private LinearLayout llGuess;

    //图集加载
    private class GamePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        GamePicAdapter(List<String> data) {
            super(R.layout.jianjieimgitem_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.sdv_jianjie);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.wancms_default_pic)
                    .error(R.mipmap.wancms_default_pic);
            Glide.with(mContext).load(item)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * This runs once per view. imgData is refilled from data, so a later view shows the photos
     * once.
     */
    private void initData() {
        // Set before any binding so that a later event or view recreation sees the detail as
        // loaded.
        isLoad = true;
        // Cleared first because the list outlives the view; without it a recreated view would show
        // every photo twice.
        imgData.clear();
        tvIntroduce.setText(data.getC().getExcerpt());
        // A TextView's line count is only known after layout, so the check waits 500 ms. An
        // excerpt wrapping to more than two lines shows the expand arrow, and shorter ones hide
        // it.
        tvIntroduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvIntroduce.getLineCount() > 2) {
                    ivSwitchIntroduce.setVisibility(View.VISIBLE);
                } else {
                    ivSwitchIntroduce.setVisibility(View.GONE);
                }
            }
        }, 500);
        for (int i = 0; i < data.getC().getPhoto().size(); i++) {
            imgData.add(data.getC().getPhoto().get(i).getUrl());
        }
        GamePicAdapter adapter = new GamePicAdapter(imgData);
        adapter.setOnItemClickListener((picAdapter, v, pos) -> {
            Intent intent = new Intent(context, ImageActivity.class);
            // ImageActivity receives the URLs as a String array under "imgurl" and the tapped
            // position under "index".
            String[] url = new String[imgData.size()];
            for (int i = 0; i < imgData.size(); i++) {
                url[i] = imgData.get(i);
            }
            intent.putExtra("imgurl", url);
            intent.putExtra("index", pos);
            startActivity(intent);
        });
        rvPic.setAdapter(adapter);
    }

    private void initView() {

        information_list = fragment_view.findViewById(R.id.information_list);
        information_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the detail's news list directly.
        informationAdapter = new InformationAdapter(data.getC().getNews());
        information_list.setAdapter(informationAdapter);
        informationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                          // Opens the tapped news item's URL in a web page
                                                          // titled with its post title.
                                                          Util.openWeb(getActivity(), informationAdapter.getData().get(position).getPost_title(), informationAdapter.getData().get(position).getOpenurl());

                                                      }
                                                  }
        );

        tx_fuli = fragment_view.findViewById(R.id.tx_fuli);
        tx_fanli = fragment_view.findViewById(R.id.tx_fanli);
        rvPic = fragment_view.findViewById(R.id.rv_pic);
        rvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tvIntroduce = fragment_view.findViewById(R.id.tv_introduce);
        tvIntroduce.setOnClickListener(this);
        ivSwitchIntroduce = fragment_view.findViewById(R.id.iv_switch_introduce);
        ivSwitchIntroduce.setOnClickListener(this);
        tx_vip = fragment_view.findViewById(R.id.tx_vip);
        tx_vip.setText(data.getC().getVip());
        tx_fuli.setText(data.getC().getBox_content());
        // The H5 flag comes from the host activity's intent, defaulting to false when it is
        // absent.
        tx_fuli.setOnClickListener(v -> WelfareActivity.startSelf(context, gid, getActivity().getIntent().getBooleanExtra("h5", false)));
        tx_fanli.setText(data.getC().getFanli());
        llGuess = fragment_view.findViewById(R.id.ll_guess);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_introduce:
            case R.id.iv_switch_introduce:
                // A line count of exactly 3 is treated as collapsed. In that case the text expands
                // to at most 100 lines and the arrow turns to 90; any other count collapses it to
                // 3 lines with the arrow at 270. For example, a 10-line excerpt showing 3 lines
                // expands, and the next tap finds 10 lines and collapses it.
                if (tvIntroduce.getLineCount() == 3) {
                    ivSwitchIntroduce.setRotation(90);
                    tvIntroduce.setMaxLines(100);
                } else {
                    ivSwitchIntroduce.setRotation(270);
                    tvIntroduce.setMaxLines(3);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than per view keeps the subscription across view
        // recreations, which the isRegistered check in onCreateView relies on.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    //资讯栏加载
    class InformationAdapter extends BaseQuickAdapter<GameDetail.CBean.NewSbean, BaseViewHolder> {

        public InformationAdapter(@Nullable List<GameDetail.CBean.NewSbean> data) {
            super(R.layout.information_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameDetail.CBean.NewSbean item) {
            // Each row shows only the news item's post title; clicks are handled by the listener
            // set in initView.
            helper.setText(R.id.content, item.getPost_title());
        }
    }
}
