/*
 * Shows the list of past topics fetched once from the server. Tapping a topic returns its id to
 * the calling screen under the extra "topicId" with result code 777, then closes this screen.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.TopicAdapter;
import com.valvorio.gamebox.domain.PastTopicResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PastTopicActivity extends BaseActivity {

    private ImageView tvBack;

    private TextView navigationTitle;

    private RecyclerView rv_past_topic;

    private TopicAdapter adapter;

    /**
     * Shared by reference with the adapter, so getData adds to it directly and then only needs to
     * notify the adapter.
     */
    private List<PastTopicResult.PostsBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_topic);
        context = this;

        tvBack = (ImageView)findViewById(R.id.iv_back);
        tvBack.setOnClickListener((view) -> finish());

        navigationTitle = (TextView)findViewById(R.id.navigation_title);
        navigationTitle.setText("往期话题");

        rv_past_topic = (RecyclerView)findViewById(R.id.rv_past_topic);
        rv_past_topic.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Built before the data arrives, so the list starts empty and fills when the response
        // comes back.
        adapter = new TopicAdapter(R.layout.item_topic, data);

        LinearLayoutManager topicLayoutManager = new LinearLayoutManager(this);
        topicLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_past_topic.setLayoutManager(topicLayoutManager);
        rv_past_topic.setAdapter(adapter);
        getData();
        // The position indexes the same list the adapter shows, so it always selects the tapped
        // topic.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("topicId", data.get(position).getId());
            setResult(777, intent);
            finish();
        });
    }

    /**
     * 获取往期话题
     *
     */
    private void getData() {
        // One request with no paging; after an error the list is left as it was.
        NetWork.getInstance().getPastTopic(new OkHttpClientManager.ResultCallback<PastTopicResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(PastTopicResult response) {
                // Posts are appended, never replaced, because the list is filled only once, on
                // creation.
                if (response != null && response.getPosts() != null) {
                    data.addAll(response.getPosts());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
