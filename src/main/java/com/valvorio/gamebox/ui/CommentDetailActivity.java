/*
 * Shows one game comment and pages through its replies. The comment arrives as a sticky EventBus
 * event after the views are built. onComment keeps it in comment, fills the header and requests
 * the first page. Replies accumulate in the replies list the adapter displays, and page holds the
 * next page number because each request uses page++. A sent reply clears the list and restarts
 * from page 1, with ish5 and gid from the intent going with every request.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.GameDetailsCommentsAdapter;
import com.valvorio.gamebox.dialog.CommentDialog;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.CommentsResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;
import com.valvorio.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A game comment (the sticky bean CommentsFragment posts) with its replies, paged, which can be
 * liked; a logged-in user replies through CommentDialog. Extras "ish5" and "gid".
 */
public class CommentDetailActivity extends BaseActivity {

    private boolean ish5;
    private String gid;
    private CommentsResult.CBean.ListsBean comment;
    /**
     * Next page to request. The post-increment at each call means the first request asks for 1 and
     * leaves 2.
     */
    private int page = 1;
    private CircleImageView detail_avatar;
    private TextView detail_name, detail_time, detail_content, detail_good;
    private RecyclerView rv_reply;
    private GameDetailsCommentsAdapter adapter;
    /**
     * This is the same list instance the adapter was built with, so addAll followed by
     * notifyDataSetChanged is how replies appear.
     */
    private List<CommentsResult.CBean.ListsBean> replies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // The extras are read before initView because the adapter is built with gid and ish5.
        ish5 = getIntent().getBooleanExtra("ish5", false);
        gid = getIntent().getStringExtra("gid");
        initTitle("评论详情");
        initView();
        // Registration comes last because a pending sticky comment is delivered during register,
        // and onComment needs the views and adapter.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        detail_avatar = (CircleImageView) findViewById(R.id.detail_avatar);
        detail_name = (TextView) findViewById(R.id.detail_name);
        detail_time = (TextView) findViewById(R.id.detail_time);
        detail_content = (TextView) findViewById(R.id.detail_content);
        detail_good = (TextView) findViewById(R.id.detail_good);
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        adapter = new GameDetailsCommentsAdapter(R.layout.rv_comments_item, replies, gid, ish5);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        rv_reply.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current page and then advances it: after page 1, this asks for 2 and
                // leaves 3.
                getData(page++);
            }
        }, rv_reply);
        findViewById(R.id.detail_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login screen instead of the dialog.
                if (!MyApplication.isLogined) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                new CommentDialog(CommentDetailActivity.this).setListener(new CommentDialog.OnListener() {
                    @Override
                    public void onConfirm(String content) {
                        sendReply(content);
                    }
                }).show();
            }
        });
    }

    @Subscribe(sticky = true)
    public void onComment(CommentsResult.CBean.ListsBean bean) {
        // Stored because getData and sendReply read its id, so both need this event to have
        // arrived first.
        comment = bean;
        Glide.with(context).load(bean.getAvatar())
                .apply(new RequestOptions().error(R.mipmap.user_logo).placeholder(R.mipmap.user_logo))
                .into(detail_avatar);
        detail_name.setText(bean.getFull_name());
        detail_time.setText(bean.getCreatetime());
        detail_content.setText(bean.getContent());
        detail_good.setText("赞 " + bean.getGood());
        getData(page++);
    }

    private void getData(int page) {
        NetWork.getInstance().getCommentReplies(ish5, gid, comment.getId(), page,
                new OkHttpClientManager.ResultCallback<CommentsResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(CommentsResult result) {
                        // A null reply or an a other than "1" marks the load as failed.
                        if (result == null || !"1".equals(result.getA())) {
                            adapter.loadMoreFail();
                            return;
                        }
                        // Replies are only appended here; the list is emptied only in sendReply.
                        replies.addAll(result.getC().getLists());
                        adapter.notifyDataSetChanged();
                        // Once now_page reaches total_page, for example 2 of 2, further loading is
                        // turned off.
                        if (result.getC().getNow_page() >= result.getC().getTotal_page()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }

    private void sendReply(String content) {
        // An empty string is refused locally with a toast, and no request is made.
        if (content.isEmpty()) {
            Util.toast(context, "评论不能为空");
            return;
        }
        NetWork.getInstance().replyGameComment(ish5, gid, comment.getId(), content,
                new OkHttpClientManager.ResultCallback<ABResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Util.toast(context, "发送失败");
                    }

                    @Override
                    public void onResponse(ABResult result) {
                        // The server's message is shown whether or not the reply succeeded.
                        Util.toast(context, result.getB());
                        if ("1".equals(result.getA())) {
                            // On success the replies are refetched from page 1 so the new reply
                            // appears. Clearing first keeps the old rows from being duplicated.
                            replies.clear();
                            page = 1;
                            getData(page++);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
