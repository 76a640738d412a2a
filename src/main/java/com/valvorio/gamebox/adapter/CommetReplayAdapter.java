package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CommentsResult;

import java.util.List;

/**
 * The replies under a comment (or the answers to a question): the name, a full-width colon and
 * the content.
 */
public class CommetReplayAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean.listscomments, BaseViewHolder> {

    public CommetReplayAdapter(@Nullable List<CommentsResult.CBean.ListsBean.listscomments> data) {
        super(R.layout.item_comments_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentsResult.CBean.ListsBean.listscomments item) {
        holder.setText(R.id.reply_name, item.getFull_name()).setText(R.id.reply_content, "：" + item.getContent());
    }
}
