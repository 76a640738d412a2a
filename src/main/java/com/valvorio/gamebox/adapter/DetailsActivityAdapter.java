/*
 * Shows one text row per activity article on a game's welfare page, using a row layout chosen by
 * the caller.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.WelfareResult;

import java.util.List;

/**
 * A game's activity rows on its welfare page: the title of each activity article.
 */
public class DetailsActivityAdapter extends BaseQuickAdapter<WelfareResult.CBean.ListsBean, BaseViewHolder> {

    /**
     * The layout passed in must contain an activity_name text view, which is the only view bound.
     */
    public DetailsActivityAdapter(int layoutResId, @Nullable List<WelfareResult.CBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareResult.CBean.ListsBean item) {
        helper.setText(R.id.activity_name, item.getPost_title());
    }
}
