/*
 * Shows one topic comment with its paged replies and lets a logged-in user reply to it. onCreate
 * reads the pid and topicId extras, builds the views and asks for page 1. Each response redraws
 * the main comment header and appends that page's replies to the comments list the adapter shows.
 * Scrolling to the end asks for the next page through the same getData, so the page field holds
 * the number of the next page to request. A reply the server accepts clears the list and restarts
 * from page 1.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.TopicSecondReplyAdapter;
import com.valvorio.gamebox.dialog.CommentDialog;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.TopicCommentDetail;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TopicCommentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both ids stay empty when the intent lacks them, and then getData and the reply click do
     * nothing.
     */
    private String topicId = "";
    private String pid = "";
    /**
     * Next page to request: every call site passes page++, so the request uses the current value
     * and the field moves one ahead, while failed loads roll it back.
     */
    private int page = 1;

    private ImageView userIcon, userVip;
    private TextView userName;
    private TextView commentContent;
    private TextView replyNum, replyTime, likeNum;
    private ImageView ivLike;
    private RecyclerView rvReply;
    private ConstraintLayout cl_comment;

    private TopicSecondReplyAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<TopicCommentDetail.CBean.ListsBean> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment_detail);
        context = this;

        // Missing extras become empty strings so the later equals checks never run on null.
        pid = getIntent().getStringExtra("pid") == null ? "" : getIntent().getStringExtra("pid");
        topicId = getIntent().getStringExtra("topicId") == null ? "" : getIntent().getStringExtra("topicId");

        initTitle(R.id.navigation_title, R.id.iv_back, "评论详情");
        initView();
        // Requests page 1 and leaves page at 2.
        getData(page++);
    }

    private void initView() {
        userIcon = (ImageView) findViewById(R.id.user_icon);
        userName = (TextView) findViewById(R.id.user_name);
        commentContent = (TextView) findViewById(R.id.comment_content);
        userVip = (ImageView) findViewById(R.id.user_vip);
        replyNum = (TextView) findViewById(R.id.reply_num);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        likeNum = (TextView) findViewById(R.id.like_num);
        replyTime = (TextView) findViewById(R.id.reply_time);
        rvReply = (RecyclerView) findViewById(R.id.rv_reply);
        cl_comment = (ConstraintLayout) findViewById(R.id.cl_comment);

        cl_comment.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TopicSecondReplyAdapter(R.layout.item_topic_reply, comments);
        rvReply.setLayoutManager(layoutManager);
        rvReply.setAdapter(adapter);

        // Called by the adapter when the list is scrolled to its end; the callbacks in getData
        // answer it with loadMoreComplete, loadMoreEnd or loadMoreFail.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(page++);
            }
        }, rvReply);


    }

    /**
     * The parameter shadows the field, so the callbacks write the field through the outer
     * instance; the main comment header is rewritten from every page's response, not only the
     * first.
     */
    private void getData(int page) {
        if (pid.equals("") || topicId.equals("")) {
            return;
        }

        NetWork.getInstance().getTopicCommentDetail(page, topicId, pid, new OkHttpClientManager.ResultCallback<TopicCommentDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again when the user taps the footer to retry.
                TopicCommentDetailActivity.this.page = page;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(TopicCommentDetail topicCommentDetail) {
                // A null body or missing main comment counts as a failure: the page field goes
                // back to the requested page, for example from 4 to 3 after page 3 fails, so the
                // retry asks for page 3 again.
                if (topicCommentDetail == null || topicCommentDetail.getC() == null || topicCommentDetail.getC().getMain() == null) {
                    TopicCommentDetailActivity.this.page = page;
                    adapter.loadMoreFail();
                    return;
                }

                // The default avatar shows while loading and when the image fails, and the picture
                // is cropped to a circle.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.user_logo)
                        .error(R.mipmap.user_logo)
                        .circleCrop();

                Glide.with(context).load(topicCommentDetail.getC().getMain().getAvatar())
                        .apply(options)
                        .into(userIcon);

                userName.setText(topicCommentDetail.getC().getMain().getFull_name());
                commentContent.setText(topicCommentDetail.getC().getMain().getContent());
                replyTime.setText(topicCommentDetail.getC().getMain().getCreatetime());
                replyNum.setText(topicCommentDetail.getC().getMain().getInteraction_bar().getCount());
                likeNum.setText(topicCommentDetail.getC().getMain().getGood() + "");
                if (topicCommentDetail.getC().getMain().getIsgood() == 1) {
                    //已点赞
                    ivLike.setImageResource(R.mipmap.ic_new_game_comment_like_select);
                } else {
                    ivLike.setImageResource(R.mipmap.ic_new_game_comment_like);
                }

                // Levels 0 to 5 map to wan_vip_1 to wan_vip_6, one step up, so level 2 shows
                // wan_vip_3; any other value leaves vipIcon at 0.
                int vipIcon = 0;
                switch (topicCommentDetail.getC().getMain().getSuperX()) {
                    case 5:
                        vipIcon = R.mipmap.wan_vip_6;
                        break;
                    case 4:
                        vipIcon = R.mipmap.wan_vip_5;
                        break;
                    case 3:
                        vipIcon = R.mipmap.wan_vip_4;
                        break;
                    case 2:
                        vipIcon = R.mipmap.wan_vip_3;
                        break;
                    case 1:
                        vipIcon = R.mipmap.wan_vip_2;
                        break;
                    case 0:
                        vipIcon = R.mipmap.wan_vip_1;
                        break;
                }

                userVip.setImageResource(vipIcon);

                // A missing or empty reply list adds one blank ListsBean to the adapter and stops
                // further loading; this happens on whichever page comes back empty.
                if (topicCommentDetail.getC().getLists() == null || topicCommentDetail.getC().getLists().size() == 0) {
                    comments.add(new TopicCommentDetail.CBean.ListsBean());
                    adapter.loadMoreEnd();
                } else {
                    comments.addAll(topicCommentDetail.getC().getLists());
                    // Loading ends once now_page reaches total_page: now_page 2 of 2 asks for
                    // nothing more, while now_page 1 of 3 lets the next scroll request page 2.
                    if (topicCommentDetail.getC().getNow_page() >= topicCommentDetail.getC().getTotal_page()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the main comment area is handled: without both ids it does nothing, a logged-out user
     * is sent to LoginActivity, and a logged-in user gets a CommentDialog whose confirmed text
     * goes to sendTopicComments.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_comment:
                if (pid.equals("") || topicId.equals("")) return;
                if (MyApplication.isLogined) {
                    new CommentDialog(this)
                            .setListener(new CommentDialog.OnListener() {
                                @Override
                                public void onConfirm(String content) {
                                    //评论
                                    sendTopicComments(content);
                                }
                            })
                            .show();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Text is checked before sending: an empty string, or anything shorter than five characters
     * such as a four-character reply, only shows a toast and sends nothing.
     */
    private void sendTopicComments(String content) {
        if ("".equals(content)) {
            Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (content.length() < 5) {
            Toast.makeText(context, "评论字数不少于5个字", Toast.LENGTH_SHORT).show();
            return;
        }

        // pid is sent along with topicId, so the reply is posted under the comment this screen
        // shows.
        NetWork.getInstance().sendTopicComment(topicId, content, pid, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult abcResult) {
                // The server's message b is shown whether or not the reply was accepted; only a
                // equal to "1" triggers the reload below.
                if (abcResult != null)
                    Toast.makeText(context, abcResult.getB(), Toast.LENGTH_SHORT).show();
                // A sent reply shows at once: the replies are loaded again from the first page.
                if (abcResult != null && "1".equals(abcResult.getA())) {
                    // Old replies are cleared before the reset so page 1 is not appended after
                    // them; page becomes 1, the request uses it and leaves page at 2.
                    comments.clear();
                    page = 1;
                    getData(page++);
                }
            }
        });
    }
}
