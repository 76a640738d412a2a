/*
 * Shows each past topic as its title next to a fixed default picture; no topic image is loaded.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.PastTopicResult;

import java.util.List;

/**
 * The past topics (PastTopicActivity): a placeholder picture and the topic's title.
 */
public class TopicAdapter extends BaseQuickAdapter<PastTopicResult.PostsBean, BaseViewHolder> {

    /**
     * The caller chooses the row layout, which must hold the topic_title and topic_image views.
     */
    public TopicAdapter(int layoutResId, @Nullable List<PastTopicResult.PostsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PastTopicResult.PostsBean item) {
        holder.setText(R.id.topic_title, item.getPost_title())
                .setImageResource(R.id.topic_image, R.mipmap.wancms_default_pic);
    }
}
