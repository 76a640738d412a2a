/*
 * Binds game list rows: the name, an icon through Glide, an optional discount badge, a type word
 * and a row of coloured tag labels built from getGametype(). Each tag is a gametype_text view
 * whose background is a top-to-bottom gradient between the tag's two colour strings. Because rows
 * are recycled, the tag container is emptied before new tags are added.
 */
package com.valvorio.gamebox.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.AllGameResult;

import java.util.List;

public class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean, BaseViewHolder> {

    /**
     * Stays false unless the three-argument constructor sets it.
     */
    private boolean isH5=false;
    public GameAdapter(int layoutResId,@Nullable List<AllGameResult.ListsBean> data) {
        super(layoutResId, data);
    }
    public GameAdapter(int layoutResId,@Nullable List<AllGameResult.ListsBean> data,boolean ish5) {
        super(layoutResId, data);
        isH5=ish5;

    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
        helper.setText(R.id.tv_game_name, item.getGamename());
        ImageView iv = helper.getView(R.id.game_item_sdv);
        RequestOptions options = new RequestOptions().placeholder(mContext.getResources().getDrawable(R.mipmap.no_png)).error(mContext.getResources().getDrawable(R.mipmap.no_png));

        Glide.with(mContext).load(item.getPic1()).apply(options).into(iv);

        // In BaseViewHolder, setGone with true shows the view. A null or empty discount hides the
        // badge, so a recycled row never keeps another game's discount.
        if((item.getBox_discount()!=null&&!"".equals(item.getBox_discount()))){
            helper.setText(R.id.game_item_discount, item.getBox_discount()).setGone(R.id.game_item_discount, true);
        } else {
            helper.setGone(R.id.game_item_discount, false);
        }

        // A null type word is written as empty text rather than skipped, which clears any text
        // left by a recycled row.
        if(item.getTypeword()!=null)
            helper.setText(R.id.game_intro,item.getTypeword());
        else helper.setText(R.id.game_intro,"");

        helper.setText(R.id.tv_download,"下载");

        LinearLayout linearLayout = helper.getView(R.id.ll_benefit);
        // Without this, tags from earlier binds would pile up in the reused row.
        linearLayout.removeAllViews();
        // Tags come from getGametype(), when it is non-empty.
        if(item.getGametype()!=null&&item.getGametype().size()>0)
            for (int i = 0; i <item.getGametype().size(); i++) {
                addGameType(item.getGametype().get(i).getName(), item.getGametype().get(i).getColor1(), item.getGametype().get(i).getColor2(), linearLayout);
            }

    }

    private void addGameType(String txt,String color1, String color2, LinearLayout linearLayout) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.gametype_text,null);
        TextView textView = view.findViewById(R.id.gametype);
        textView.setText(txt);
        // Color.parseColor throws IllegalArgumentException for a colour string it does not
        // recognise.
        int[] colors = { Color.parseColor(color1), Color.parseColor(color2)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);    //创建drawable
        // Radius and margin are raw pixels: 3 px corners here and a 10 px right gap between tags
        // below.
        gd.setCornerRadius(3);

        textView.setBackground(gd);

        linearLayout.addView(textView);

        // Read after addView. The view was inflated with a null root, so its LinearLayout params
        // exist only once the container assigns defaults.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.rightMargin=10;
        textView.setLayoutParams(layoutParams);
    }

}
