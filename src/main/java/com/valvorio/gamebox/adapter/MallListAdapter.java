/*
 * Fills each cell of the mall's goods grid with the item's picture, name, price in gold and
 * remaining stock.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MallExchangeResult;

import java.util.List;

/**
 * The mall's goods grid (ExchangeActivity, MallFragment): image, name, price in gold and stock.
 */
public class MallListAdapter extends BaseQuickAdapter<MallExchangeResult.CBean.ListsBean, BaseViewHolder> {

    public MallListAdapter(@Nullable List<MallExchangeResult.CBean.ListsBean> data) {
        super(R.layout.activity_mall_gv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallExchangeResult.CBean.ListsBean item) {
        ImageView image = helper.getView(R.id.mall_item_sdv);
        // Glide is bound to the image view itself, so the load follows that view's life and a
        // recycled cell gets the new item's picture.
        Glide.with(image).load(item.getImage()).into(image);
        helper.setText(R.id.mall_item_tv_name, item.getName());
        // Example: a price of 100 and a quantity of 5 show "100金币" and "剩余5件".
        helper.setText(R.id.mall_item_tv_score, item.getPrice() + "金币");
        helper.setText(R.id.mall_item_tv_surplus, "剩余" + item.getQuantity() + "件");
    }
}
