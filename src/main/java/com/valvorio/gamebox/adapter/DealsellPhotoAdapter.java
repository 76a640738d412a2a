/*
 * Shows the complaint screenshot grid, with each bean's flag choosing the cell. Flag 1 is the add
 * cell, drawn from a bundled image with its delete button gone. Any other flag is a picked
 * picture, loaded from its file path with its delete button shown.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.DealsellPhotoBean;

import java.io.File;
import java.util.List;

/**
 * 投诉截图Adapter: flag 1 is the add cell, flag 2 a chosen picture with its delete button
 */
public class DealsellPhotoAdapter extends BaseQuickAdapter<DealsellPhotoBean, BaseViewHolder> {

    public DealsellPhotoAdapter(int layoutResId, @Nullable List<DealsellPhotoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellPhotoBean item) {
        // Registered on every bind, so a recycled row still reports taps on both views to the
        // screen's item-child click listener.
        helper.addOnClickListener(R.id.image_photo, R.id.image_delete);
        if (item.getFlag() == 1) {
            helper.setImageResource(R.id.image_photo, R.mipmap.wancms_deal_default);
            helper.setGone(R.id.image_delete, false);
        } else {
            // A missing or unreadable file shows the default picture instead of leaving the cell
            // blank.
            Glide.with(mContext)
                    .load(new File(item.getPath()))
                    .error(R.mipmap.wancms_default_pic)
                    .into((ImageView) helper.getView(R.id.image_photo));
            helper.setGone(R.id.image_delete, true);
        }
    }
}
