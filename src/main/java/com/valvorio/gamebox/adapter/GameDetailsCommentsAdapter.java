/*
 * Binds each top-level comment on a game's detail page to a list row and lets the user like it.
 * convert fills the text fields and loads the avatar. It picks a membership badge, builds a nested
 * list of replies, and shows a more-replies label and a reward row depending on counts. It also
 * attaches a like click that posts to the server off the main thread, sending the constructor's
 * game id with the comment's own id. A successful like updates both the row's views and the bound
 * item, so a later rebind of that item shows the liked state and new count.
 */
package com.valvorio.gamebox.adapter;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.Util;
import com.valvorio.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情评论列表适配器.
 */

public class GameDetailsCommentsAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {



    /**
     * Game id sent with each like request from this list.
     */
    private String gid;



    public GameDetailsCommentsAdapter(int layoutResId, @Nullable List<CommentsResult.CBean.ListsBean>
            data,String gid) {
        super(layoutResId, data);
        this.gid = gid;
    }

    private boolean ish5 = false;


    public GameDetailsCommentsAdapter(int layoutResId, @Nullable List<CommentsResult.CBean.ListsBean>
            data,String gid,boolean ish5) {
        super(layoutResId, data);
        this.gid = gid;
        this.ish5 = ish5;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        // Given to the reply list when the item has no replies, so a recycled row does not keep
        // showing an earlier comment's replies.
        List<CommentsResult.CBean.ListsBean.listscomments> emptyReplies = new ArrayList<>();

        helper.setText(R.id.rv_comments_tv_username, item.getFull_name())
                .setText(R.id.rv_comments_tv_comments, item.getContent())
                .setText(R.id.rv_comments_tv_time, item.getCreatetime())
                .setText(R.id.comment_num,item.getNumber_reply());



        // Glide shows the default user logo while loading and when the avatar URL fails or is
        // missing.
        CircleImageView iv = helper.getView(R.id.rv_comments_iv_usericon);
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions()
                .error(R.mipmap.user_logo)
                .placeholder(R.mipmap.user_logo))
                .into(iv);

        // Levels 0 to 5 map to the badges vip_1 to vip_6, so the badge number is the level plus
        // one. For -1 or any other value the badge is cleared, as the row may be recycled.
        switch (item.getSupermemberlevel()){
            case -1:
            default:
                ImageView iv_none = helper.getView(R.id.rv_comments_iv_vip);
                iv_none.setImageDrawable(null);
                break;
            case 0:
                helper.setImageResource(R.id.rv_comments_iv_vip, R.mipmap.wan_vip_1);
                break;
            case 1:
                helper.setImageResource(R.id.rv_comments_iv_vip, R.mipmap.wan_vip_2);
                break;
            case 2:
                helper.setImageResource(R.id.rv_comments_iv_vip, R.mipmap.wan_vip_3);
                break;
            case 3:
                helper.setImageResource(R.id.rv_comments_iv_vip, R.mipmap.wan_vip_4);
                break;
            case 4:
                helper.setImageResource(R.id.rv_comments_iv_vip, R.mipmap.wan_vip_5);
                break;
            case 5:
                helper.setImageResource(R.id.rv_comments_iv_vip, R.mipmap.wan_vip_6);
                break;


        }




        if (item.getListscomments() != null){
            List<CommentsResult.CBean.ListsBean.listscomments> replyList = item.getListscomments();  //获取回复数据
            //数据处理，防止回复这一栏没有数据的话多处空白
            helper.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
            // A new reply adapter and layout manager are set on each bind, replacing whatever the
            // recycled row held before.
            RecyclerView  rv = helper.getView(R.id.rv_reply);          //获取组件
            CommetReplayAdapter commetsReplayAdapter = new CommetReplayAdapter(replyList);


            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置布局管理器
            rv.setLayoutManager(layoutManager);
            //设置adapter
            rv.setAdapter(commetsReplayAdapter);

        }else {
            // With no reply data the reply block is removed from layout, not just hidden, so it
            // takes no space.
            helper.getView(R.id.ll_reply).setVisibility(View.GONE);
            RecyclerView  rv = helper.getView(R.id.rv_reply);          //获取组件
            CommetReplayAdapter commetsReplayAdapter = new CommetReplayAdapter(emptyReplies);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置布局管理器
            rv.setLayoutManager(layoutManager);
            //设置adapter
            rv.setAdapter(commetsReplayAdapter);

        }

        // number_reply must be a decimal integer string: "0" up to "3" hide the more-replies label
        // and "4" or above show it; e.g. "7" shows it, "2" hides it.
        if (!item.getNumber_reply().equals("0")) {
          if (Integer.valueOf(item.getNumber_reply()) < 4){
              helper.getView(R.id.tv_reply_num).setVisibility(View.GONE);
          }else {
              helper.getView(R.id.tv_reply_num).setVisibility(View.VISIBLE);
          }
        }else {
            helper.getView(R.id.tv_reply_num).setVisibility(View.GONE);
        }

              // 点赞数与回复数
        helper.setText(R.id.rv_comments_tv_praise, item.getGood())
                .setText(R.id.rv_comments_tv_comments_count, item.getNumber_reply());

        //判断Score 是否为 null 如果不是null进行赋值
        if (item.getScore() != null){
            //判断打赏金额时候不为0 如果不是 就赋值
            if (!item.getScore().equals("0")){
                // The reward row appears only when score is present and not the string "0"; e.g.
                // "50" shows the row with 50 as its coin text.
                helper.getView(R.id.rl_reward).setVisibility(View.VISIBLE);
                helper.setText(R.id.rv_comments_tv_coin, item.getScore());
            }else {
                helper.getView(R.id.rl_reward).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.rl_reward).setVisibility(View.GONE);
        }


        //点赞功能
        final TextView tvLike = (TextView) helper.getView(R.id.comment_item_like_num);

        tvLike.setText(item.getGood());

        final ImageView imgLike = (ImageView) helper.getView(R.id.comment_item_like);
        // Both branches set the icon, so a recycled row never keeps the previous comment's liked
        // state.
        if (item.getIsgood() == 1) {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
        } else {
            imgLike.setImageResource(R.mipmap.ic_new_game_comment_like);
        }
        final LinearLayout parentLayout = (LinearLayout) helper.getView(R.id.comment_item_like_parent);

                // A new listener is attached on each bind, replacing the one set for the row's
                // previous item.
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // doInBackground makes the network call on a background thread and
                        // onPostExecute handles the result on the main thread, where views may be
                        // changed.
                        new AsyncTask<Void, Void, ABResult>() {

                            @Override
                            protected ABResult doInBackground(Void... voids) {
                                return GetDataImpl.getInstance(mContext).likeCommentUrl(gid, item.getId());
                            }

                            @Override
                            protected void onPostExecute(ABResult result) {
                                super.onPostExecute(result);
                                // A null result leaves the row unchanged and shows no message.
                                if (result == null) {
                                    return;
                                }

                                // A 为 1 表示成功
                                if (result.getA().equals("1")) {
                                    imgLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                                    Util.toast(mContext, result.getB());
                                    // The count is read from the item, not the view, and raised by
                                    // one; e.g. good "12" becomes "13" in both the view and the
                                    // item, so good must parse as an integer.
                                    tvLike.setText((Integer.parseInt(item.getGood()) + 1) + "");
                                    item.setGood((Integer.parseInt(item.getGood()) + 1) + "");

                                    // Marking the item liked makes the next bind of this item show
                                    // the selected icon.
                                    item.setIsgood(1);
                                } else {
                                    // On failure only B's message is shown; icon and count stay as
                                    // they were.
                                    Util.toast(mContext, result.getB());
                                }
                            }
                        }.execute();



                    }
                });


    }
}
