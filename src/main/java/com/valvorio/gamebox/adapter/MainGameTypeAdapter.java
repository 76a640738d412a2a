/*
 * Shows the home page's game types as coloured text chips, the colour picked by row position. Each
 * bind first resets the background so a recycled chip does not keep another position's colour,
 * then styles it by position and sets the type name.
 */
package com.valvorio.gamebox.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MainDataResult;

import java.util.List;

/**
 * 首页游戏类型适配器
 */

public class MainGameTypeAdapter extends BaseQuickAdapter<MainDataResult.GamestypesallBean, BaseViewHolder> {

    public MainGameTypeAdapter(@Nullable List<MainDataResult.GamestypesallBean> data) {
        super(R.layout.type_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper , MainDataResult.GamestypesallBean item) {
       final TextView view  =  helper.getView(R.id.tv);
       // The colour is chosen by position. Position 0 gets a red-to-white gradient with rounded
       // corners, positions 1 to 7 get a tint, and later positions the layout's colour; a
       // recycled view is first given back the layout's background without a tint.
       view.setBackgroundColor(Color.parseColor("#FF802F"));
       // setBackgroundTintList needs API 21; clearing it keeps a tint left from another position
       // off this chip, including the gradient at position 0.
       view.setBackgroundTintList(null);
       // getPosition is the row's position at bind time, so the same type can get another colour
       // if the list order changes.
       switch (helper.getPosition()){
           case 0:
               int[] colors = {android.graphics.Color.parseColor("#ff0000"), android.graphics.Color.WHITE};
               GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
               // 设置圆角半径
               drawable.setCornerRadius(10);
               view.setBackground(drawable);
               break;
           case 1:
               // Positions 1 to 7 keep the orange colour drawable and tint it, each with its own
               // colour.
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d287d8")));
               break;
           case 2:
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#72c578")));
               break;
           case 3:
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f29876")));
               break;
           case 4:
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4797de")));
               break;
           case 5:
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4ccedc")));
               break;
           case 6:
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f6b647")));
               break;
           case 7:
               view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ed7670")));
               break;
       }

        view.setText(item.getName());


    }
}
