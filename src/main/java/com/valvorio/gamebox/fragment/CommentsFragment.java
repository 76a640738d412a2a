/*
 * Shows one game's comments as a paged list, each with nested replies, a like control, an optional
 * reward amount and a member badge, inside a NestedScrollView. getCommentsData asks NetWork for
 * one page and appends its comments to mCommentsDatas, the same list CommentAdapter draws, then
 * refreshes the adapter. Reaching the bottom of the scroll view asks for the next page, with
 * pagecode, isLoading and isDateOver together allowing one request at a time and none after the
 * last page. Tapping a comment converts it to the detail screen's bean type, posts it as a sticky
 * EventBus event and opens CommentDetailActivity, while the answer row hands off to the host's
 * callback.
 */
package com.valvorio.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.CommentsResult;
import com.valvorio.gamebox.domain.GameDtailsCommentResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.CommentDetailActivity;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.util.Util;
import com.valvorio.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class CommentsFragment extends BaseFragment {

    private RecyclerView rvComments;
    /**
     * The same list instance is handed to CommentAdapter, so appending to it and calling
     * notifyDataSetChanged is how new pages appear.
     */
    private List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean> mCommentsDatas;
    /**
     * Starts at 1, which is the first page requested, and then always holds the number of the
     * latest page asked for.
     */
    private int pagecode = 1;
    private CommentAdapter adapter;
    private TextView gamename;
    private NestedScrollView scrollView;

    private String gid;
    private String gamenamestring;
    /**
     * Set only by getInstance and used only by the answer row's click handler.
     */
    private GameDetailActivity.CommentAnswer commentAnswer;
    private LinearLayout li_answer;
    /**
     * Sent with every page request and like request, and passed to CommentDetailActivity.
     */
    private boolean ish5 = false;

    /**
     * Set once a reply says its page is the last one and never cleared, so this instance asks for
     * no more pages after that.
     */
    private boolean isDateOver = false;
    /**
     * True from the moment a page request is sent until either of its callbacks runs.
     */
    private boolean isLoading = false;


    /**
     * The game id, h5 flag and name go both into the arguments bundle, from which onCreate restores
     * them, and into this instance's fields. The callback is held only in a field, so a fragment
     * recreated by the system has none.
     */
    public static Fragment getInstance(String gid, boolean ish5, GameDetailActivity.CommentAnswer commentAnswer,String gamename) {
        CommentsFragment commentsFragment = new CommentsFragment();
        commentsFragment.commentAnswer = commentAnswer;
        Bundle bundle = new Bundle();
        commentsFragment.gid = gid;
        commentsFragment.ish5 = ish5;
        commentsFragment.gamenamestring = gamename;
        bundle.putString("gid", gid);
        bundle.putBoolean("ish5", ish5);
        bundle.putString("gamename", gamename);
        commentsFragment.setArguments(bundle);
        return commentsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gid = bundle.getString("gid");
            ish5 = bundle.getBoolean("ish5");
            gamenamestring = bundle.getString("gamename");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData configures rvComments, which
        // initView looks up.
        fragment_view = inflater.inflate(R.layout.fragment_comments, container, false);
        initView();
        initData();
        return fragment_view;
    }

    private void initData() {

        // The list is created before the first request and before the adapter, so the response
        // callback and the adapter both work on this one instance.
        mCommentsDatas = new ArrayList<>();
        getCommentsData(pagecode);
        adapter = new CommentAdapter(mCommentsDatas);
        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComments.setHasFixedSize(true);
        // With no item animator, the full notifyDataSetChanged after each page redraws the rows
        // without animating them.
        rvComments.setItemAnimator(null);
        rvComments.setLayoutManager(linearLayoutManager);
        rvComments.setAdapter(adapter);
        // In BaseQuickAdapter, setEmptyView with a layout id inflates that layout against the
        // bound RecyclerView, so the binding has to come first.
        adapter.bindToRecyclerView(rvComments);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is posted as a sticky event before the activity starts, so
                // CommentDetailActivity can still receive it after it registers; position indexes
                // mCommentsDatas directly because this adapter adds no header rows.
                EventBus.getDefault().postSticky(movedata(mCommentsDatas.get(position)));
                Intent intent = new Intent(context,CommentDetailActivity.class);
                intent.putExtra("ish5",ish5);
                intent.putExtra("gid",gid);
                startActivity(intent);

            }
        });

    }

    private void initView() {
        scrollView = fragment_view.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, content 2400 px tall in a 1600 px viewport reaches it at
                // scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Once the server reports the last page, or while a page is on its way, further
                    // bottom scrolls do nothing, so the page counter stops growing.
                    if(isDateOver || isLoading){
                        return;
                    }
                    // The counter is advanced before the request and rolled back on failure, so a
                    // failed page is asked for again on the next bottom scroll.
                    pagecode++;
                    getCommentsData(pagecode);
                }
            }
        });
        gamename = fragment_view.findViewById(R.id.gamename);
        // The label is the game name, two spaces and a fixed suffix; a missing name shows as the
        // text null.
        gamename.setText(gamenamestring+"  游戏问答");
        li_answer = fragment_view.findViewById(R.id.li_answer);
        li_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fragment recreated by the system has no callback from its host.
                if (commentAnswer != null) {
                    commentAnswer.jump();
                }
            }
        });
        // Looked up last, yet still before initData uses it.
        rvComments =  fragment_view.findViewById(R.id.fragment_comments);
    }
    /**
     * Builds the CommentsResult item that the detail screen receives, copying the author, avatar,
     * content, time, like state and the four dataflag values; good and id become strings by
     * concatenation with an empty string, and replies, reply count, score and member level are not
     * carried over.
     */
    private CommentsResult.CBean.ListsBean movedata(GameDtailsCommentResult.CBean.CommentsBean.ListsBean bean) {
        CommentsResult.CBean.ListsBean commentsitem = new CommentsResult.CBean.ListsBean();
        CommentsResult.CBean.ListsBean.DataflagBean dataflag = new CommentsResult.CBean.ListsBean.DataflagBean();
        dataflag.setFz(bean.getDataflag().getFz());
        dataflag.setPl(bean.getDataflag().getPl());
        dataflag.setQd(bean.getDataflag().getQd());
        dataflag.setTh(bean.getDataflag().getTh());
        commentsitem.setAvatar(bean.getAvatar());
        commentsitem.setContent(bean.getContent());
        commentsitem.setCreatetime(bean.getCreatetime());
        commentsitem.setDataflag(dataflag);
        commentsitem.setFull_name(bean.getFull_name());
        commentsitem.setGood(bean.getGood()+"");
        commentsitem.setId(bean.getId()+"");
        commentsitem.setIsgood(bean.getIsgood());
        return commentsitem;
    }

    /**
     * The parameter shadows the field, which is why the callbacks reach the field through
     * CommentsFragment.this when rolling the page counter back.
     */
    private void getCommentsData(final int pagecode) {
        isLoading = true;
        NetWork.getInstance().getH5CommentUrl(ish5, gid, pagecode, new OkHttpClientManager.ResultCallback<GameDtailsCommentResult>() {
            @Override
            public void onError(Request request, Exception e) {
                isLoading = false;
                CommentsFragment.this.pagecode--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(GameDtailsCommentResult bean) {
                isLoading = false;
                if (bean != null) {
                    // A reply whose status code is missing or differs from SUCCEED is ignored. No
                    // error is shown; the page counter is rolled back.
                    if (bean.getA() == null || !bean.getA().equals(SUCCEED)) {
                        CommentsFragment.this.pagecode--;
                        return;
                    }

                    // Each page is appended, never substituted, so after page 3 arrives the list
                    // holds pages 1, 2 and 3 in order.
                    List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean> listsBeans = bean.getC().getComments().getLists();
                    mCommentsDatas.addAll(listsBeans);
                    adapter.notifyDataSetChanged();
                    //当前页已到总页数时不再加载更多
                    if (bean.getC().getComments().getNow_page() >= bean.getC().getComments().getTotal_page()) {
                        isDateOver = true;
                    }
                } else {
                    // A null reply is handled like a network error: the counter goes back one page
                    // and the adapter is told loading more failed.
                    CommentsFragment.this.pagecode--;
                    adapter.loadMoreFail();

                }
            }
        });


    }

    /**
     * Binds one top-level comment, including its nested reply list and a like button that calls
     * the server directly.
     */
    class CommentAdapter extends BaseQuickAdapter<GameDtailsCommentResult.CBean.CommentsBean.ListsBean, BaseViewHolder> {

        public CommentAdapter(@Nullable List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean> data) {
            super(R.layout.rv_comments_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GameDtailsCommentResult.CBean.CommentsBean.ListsBean item) {
            // Starts empty so a comment with no reply list still gets a fresh adapter with nothing
            // in it, which replaces the replies a recycled row may have shown.
            List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean> Listscomments = new ArrayList<>();
            holder.setText(R.id.rv_comments_tv_username, item.getFull_name());
            holder.setText(R.id.rv_comments_tv_comments, item.getContent());
            holder.setText(R.id.rv_comments_tv_time, item.getCreatetime());
            holder.setText(R.id.comment_num, item.getNumber_reply() + "");
            CircleImageView circleImageView = holder.getView(R.id.rv_comments_iv_usericon);//头像
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .apply(new RequestOptions().error(R.mipmap.user_logo).placeholder(R.mipmap.user_logo))
                    .into(circleImageView);
            //设置vip图标；
            if (item.getSupermemberlevel() != -1) {
                ImageView member_icon = holder.getView(R.id.rv_comments_iv_vip);// vip图标
                switch (item.getSupermemberlevel()) {
                    case 0:
                        member_icon.setImageResource(R.mipmap.wan_vip_1);
                        break;
                    case 1:
                        member_icon.setImageResource(R.mipmap.wan_vip_2);
                        break;
                    case 2:
                        member_icon.setImageResource(R.mipmap.wan_vip_3);
                        break;
                    case 3:
                        member_icon.setImageResource(R.mipmap.wan_vip_4);
                        break;
                    case 4:
                        member_icon.setImageResource(R.mipmap.wan_vip_5);
                        break;
                    case 5:
                        member_icon.setImageResource(R.mipmap.wan_vip_6);
                        break;
                }

            }
            // Each bind creates a new reply adapter and layout manager for the nested list, in
            // both branches.
            if (item.getListscomments() != null) {
                Listscomments = item.getListscomments();
                holder.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
                RecyclerView rv_reply = holder.getView(R.id.rv_reply);
                CommetReplayAdapter commetReplayAdapter = new CommetReplayAdapter(Listscomments);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                rv_reply.setLayoutManager(mLayoutManager);
                rv_reply.setAdapter(commetReplayAdapter);
            } else {
                holder.getView(R.id.ll_reply).setVisibility(View.GONE);
                RecyclerView rv_reply = holder.getView(R.id.rv_reply);
                CommetReplayAdapter commetReplayAdapter = new CommetReplayAdapter(Listscomments);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                rv_reply.setLayoutManager(mLayoutManager);
                rv_reply.setAdapter(commetReplayAdapter);
            }

            // The extra reply-count label is shown only for four or more replies; for example, 3
            // replies hide it and 4 show it, and 0 hides it too.
            if (item.getNumber_reply() != 0) {
                if (item.getNumber_reply() < 4) {
                    holder.getView(R.id.tv_reply_num).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_reply_num).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getView(R.id.tv_reply_num).setVisibility(View.GONE);

            }

            holder.setText(R.id.rv_comments_tv_praise, item.getGood() + "");
            holder.setText(R.id.rv_comments_tv_comments_count, item.getNumber_reply() + "");

            // A score of zero hides the whole reward block; any other value, negative included,
            // shows it with that number.
            if (item.getScore() != 0) {
                holder.getView(R.id.rl_reward).setVisibility(View.VISIBLE);
                holder.setText(R.id.rv_comments_tv_coin, item.getScore() + "");
            } else {
                holder.getView(R.id.rl_reward).setVisibility(View.GONE);

            }

            // tvLike and imgLike are final so the click handler below can update the same views
            // after the request returns.
            final TextView tvLike = holder.getView(R.id.comment_item_like_num);
            //评论点赞
            tvLike.setText(item.getGood() + "");
            //0未赞,1已赞
            final ImageView imgLike = holder.getView(R.id.comment_item_like);
            if (item.getIsgood() == 1) {
                imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
            } else {
                imgLike.setImageResource(R.mipmap.ic_new_game_comment_like);
            }
            LinearLayout likeBtnCard = holder.getView(R.id.comment_item_like_parent);
            likeBtnCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like request runs in doInBackground off the main thread, and
                    // onPostExecute runs on the main thread, so the views are only changed there;
                    // a null result changes nothing and shows no message.
                    new AsyncTask<Void, Void, ABResult>() {
                        @Override
                        protected ABResult doInBackground(Void... params) {

                            return GetDataImpl.getInstance(mContext).likeCommentUrl(ish5, gid, item.getId() + "");
                        }

                        @Override
                        protected void onPostExecute(ABResult bean) {
                            super.onPostExecute(bean);
                            if (bean == null) {
                                return;
                            }
                            // Status "1" counts as success: the icon, the shown count and the item
                            // itself are updated locally, so a later rebind keeps the new count
                            // without reloading; for example, good 7 becomes 8 and isgood becomes
                            // 1. Any other status only shows the server's message.
                            if ("1".equals(bean.getA())) {
                                imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                                Util.toast(mContext, bean.getB());
                                tvLike.setText((item.getGood() + 1) + "");
                                item.setGood(item.getGood() + 1);
                                item.setIsgood(1);
                            } else {
                                Util.toast(mContext, bean.getB());
                            }

                        }
                    }.execute();
                }
            });
        }
    }

    /**
     * Binds one reply as the replier's name followed by the content, which is prefixed with a
     * full-width colon.
     */
    class CommetReplayAdapter extends BaseQuickAdapter<GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean, BaseViewHolder> {

        public CommetReplayAdapter(@Nullable List<GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean> data) {
            super(R.layout.item_comments_reply, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GameDtailsCommentResult.CBean.CommentsBean.ListsBean.ListscommentsBean item) {
            holder.setText(R.id.reply_name, item.getFull_name()).setText(R.id.reply_content, "：" + item.getContent());
        }
    }

    /**
     * Binds one strategy entry: the title in activity_name, and the start label tinted with a
     * fixed colour and given fixed text.
     */
    class DetailsStrategyAdapter extends BaseQuickAdapter<GameDtailsCommentResult.CBean.DatanewsBean.GlBean, BaseViewHolder> {

        public DetailsStrategyAdapter(@Nullable List<GameDtailsCommentResult.CBean.DatanewsBean.GlBean> data) {
            super(R.layout.item_game_activity, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameDtailsCommentResult.CBean.DatanewsBean.GlBean item) {
            helper.setText(R.id.activity_name, item.getPost_title());
            TextView start = helper.getView(R.id.start);
            start.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6fbffd")));
            start.setText("攻略");
        }
    }
}
