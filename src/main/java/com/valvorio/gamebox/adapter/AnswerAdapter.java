package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CommentsResult;

import java.util.List;

/**
 * The questions of a game's Q&A (AnswerActivity): the question, who asked it and when, and how
 * many answers it has.
 */
public class AnswerAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {

    public AnswerAdapter(@Nullable List<CommentsResult.CBean.ListsBean> data) {
        super(R.layout.item_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentsResult.CBean.ListsBean item) {
        holder.setText(R.id.answer_question, item.getContent())
                .setText(R.id.answer_user, item.getFull_name() + "  " + item.getCreatetime())
                .setText(R.id.answer_count, item.getNumber_reply() + "个回答");
    }
}
