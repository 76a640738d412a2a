/*
 * Binds the home page's recommended games to rows showing a tag label, name, type, short welfare
 * text and cover image.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MainDataResult;

import java.util.List;

/**
 * 首页推荐游戏
 */

public class GameRecommendAdapter extends BaseQuickAdapter<MainDataResult.JpBean,BaseViewHolder> {

    public GameRecommendAdapter(int layoutResId, @Nullable List<MainDataResult.JpBean> data) {
        super(layoutResId, data);
    }

    /**
     * Only delegates to the base class, so rows are created as BaseQuickAdapter does by default.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper,MainDataResult.JpBean item) {
        // setGone here shows the tag label when game_tag is non-empty and removes it from layout
        // otherwise.
        helper.setText(R.id.vip_text,item.getGame_tag())
                .setGone(R.id.vip_text,!TextUtils.isEmpty(item.getGame_tag()));

        helper.setText(R.id.tv_name, item.getGamename())
                .setText(R.id.tv_type, item.getGametype());

        helper.setText(R.id.tv_download, item.getShortwelfare());


        // Missing or failed covers show the no_png placeholder.
        Glide.with(mContext)
                .load(item.getPic1())
                .apply(new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png))
                .into((ImageView) helper.getView(R.id.iv_game));

    }
}
