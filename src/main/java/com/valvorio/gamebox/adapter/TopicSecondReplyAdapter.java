/*
 * Shows each reply to a topic comment with its author, text, time and round avatar, loading the
 * avatar from its address.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.TopicCommentDetail;
import com.valvorio.gamebox.view.CircleImageView;

import java.util.List;

/**
 * The replies to a topic comment (TopicCommentDetailActivity). The screen adds one empty bean when
 * there are no replies; that row says so.
 */
public class TopicSecondReplyAdapter extends BaseQuickAdapter<TopicCommentDetail.CBean.ListsBean, BaseViewHolder> {

    public TopicSecondReplyAdapter(int layoutResId, @Nullable List<TopicCommentDetail.CBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicCommentDetail.CBean.ListsBean item) {
        // The empty placeholder bean has null content, so its row reads 暂无回复, while its name and
        // time are set as given even if null.
        holder.setText(R.id.reply_name, item.getFull_name())
                .setText(R.id.reply_content, item.getContent() == null ? "暂无回复" : item.getContent())
                .setText(R.id.reply_time, item.getCreatetime());
        CircleImageView avatar = holder.getView(R.id.reply_avatar);
        // The user logo stands in while the avatar loads and when the load fails, so a row without
        // an avatar still shows a picture.
        Glide.with(mContext).load(item.getAvatar())
                .apply(new RequestOptions().error(R.mipmap.user_logo).placeholder(R.mipmap.user_logo))
                .into(avatar);
    }
}
