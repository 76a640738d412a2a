/*
 * Binds filtered game rows: the game name, the getOtherpay() value in the discount view, the flag
 * in the tag view, and the picture loaded through Glide.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.FilterGameBean;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterGameBean.CBean, BaseViewHolder> {

    public FilterAdapter(int layoutResId, @Nullable List<FilterGameBean.CBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterGameBean.CBean item) {
        helper.setText(R.id.item_filter_game_name,item.getGamename());
        helper.setText(R.id.item_filter_discount,item.getOtherpay());
        helper.setText(R.id.item_filter_tag,item.getFlag());
        // Loaded with Glide's default request, with no placeholder, error drawable or
        // transformation set.
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.filter_game));
    }
}
