/*
 * Shows one topic and its comments. getData asks NetWork.getTopicDetail for one page of the topic
 * held in topicId. Each successful reply rewrites the heading and text, stores the topic's id back
 * into topicId, and appends that page's comments to the list the adapter shares. page holds the
 * next page to ask for and is advanced with page++ at each call site. Picking a topic in
 * PastTopicActivity sets topicId, clears the comments and starts again from page 1.
 */
package com.valvorio.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CommentsResult;
import com.valvorio.gamebox.domain.TopicResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.PastTopicActivity;
import com.valvorio.gamebox.ui.TopicCommentDetailActivity;
import com.valvorio.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 话题 (a page of the community tab): the current topic and its comments, paged. A comment opens
 * TopicCommentDetailActivity; 往期话题 opens PastTopicActivity, whose chosen topic (result 777)
 * replaces the shown one.
 */
public class TopicFragment extends BaseFragment {

    /**
     * Empty until the first successful reply stores the shown topic's id; later pages and the
     * comment screen use that id.
     */
    private String topicId = "";
    /**
     * Next page number to request; getData(page++) sends the current value and leaves page one
     * higher.
     */
    private int page = 1;
    private TextView topic_name, topic_content;
    private RecyclerView rv_topic;
    private TopicCommentAdapter adapter;
    /**
     * Shared with the adapter, so changes here are followed by notifyDataSetChanged.
     */
    private List<CommentsResult.CBean.ListsBean> comments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_topic, container, false);
        initView();
        // Example: page is 1, so page 1 is requested and page becomes 2 before the reply arrives.
        getData(page++);
        return fragment_view;
    }

    private void initView() {
        topic_name = (TextView) fragment_view.findViewById(R.id.topic_name);
        topic_content = (TextView) fragment_view.findViewById(R.id.topic_content);
        rv_topic = (RecyclerView) fragment_view.findViewById(R.id.rv_topic);
        fragment_view.findViewById(R.id.past_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 777; onActivityResult checks only the result code, which is also
                // 777.
                startActivityForResult(new Intent(context, PastTopicActivity.class), 777);
            }
        });
        adapter = new TopicCommentAdapter(comments);
        rv_topic.setLayoutManager(new LinearLayoutManager(context));
        rv_topic.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(page++);
            }
        }, rv_topic);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, TopicCommentDetailActivity.class);
                // position indexes comments directly, which works because comments is the
                // adapter's data list.
                intent.putExtra("pid", comments.get(position).getId());
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        });
    }

    private void getData(int pageNum) {
        NetWork.getInstance().getTopicDetail(topicId, pageNum, new OkHttpClientManager.ResultCallback<TopicResult>() {
            @Override
            public void onError(Request request, Exception e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(TopicResult result) {
                if (result == null || !SUCCEED.equals(result.getA())) {
                    adapter.loadMoreFail();
                    return;
                }
                topicId = result.getC().getId();
                topic_name.setText("#" + result.getC().getPost_title() + "#");
                topic_content.setText(result.getC().getPost_content());
                // This local page shadows the int field page; it holds the reply's comment page.
                CommentsResult.CBean page = result.getC().getComments();
                comments.addAll(page.getLists());
                adapter.notifyDataSetChanged();
                // Example: now_page 1 of total_page 3 leaves load-more on, so scrolling down calls
                // getData(2).
                if (page.getNow_page() >= page.getTotal_page()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both result code 777 and a returned intent; anything else leaves the current topic
        // in place.
        if (resultCode == 777 && data != null) {
            topicId = data.getStringExtra("topicId");
            comments.clear();
            // Reset before the request so the new topic starts at page 1, and the next load-more
            // asks for page 2.
            page = 1;
            getData(page++);
        }
    }

    /** A comment of the topic: avatar, name, text, time. */
    class TopicCommentAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {

        TopicCommentAdapter(List<CommentsResult.CBean.ListsBean> data) {
            super(R.layout.item_topic_reply, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CommentsResult.CBean.ListsBean item) {
            // The time line ends with the reply count after 回复.
            holder.setText(R.id.reply_name, item.getFull_name())
                    .setText(R.id.reply_content, item.getContent())
                    .setText(R.id.reply_time, item.getCreatetime() + "  回复 " + item.getNumber_reply());
            CircleImageView avatar = holder.getView(R.id.reply_avatar);
            // Glide uses the adapter's mContext; user_logo shows while the avatar loads and when
            // it fails to load.
            Glide.with(mContext).load(item.getAvatar())
                    .apply(new RequestOptions().error(R.mipmap.user_logo).placeholder(R.mipmap.user_logo))
                    .into(avatar);
        }
    }
}
