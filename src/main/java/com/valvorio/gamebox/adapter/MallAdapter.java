/*
 * Feeds the store page's grid with goods, each cell showing an image, name, price in coins and
 * remaining quantity. getView builds the cell from datas at that position and routes taps to the
 * listener set through setOnItemClickListener.
 */
package com.valvorio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MallResult;

import java.util.List;

/**
 * Description : 应用商城页面的GridView适配器
 */

public class MallAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<MallResult.CBean> datas;
    private OnItemClickListener mOnItemClickListener;

    public MallAdapter(Context context, List<MallResult.CBean> datas) {
        //根据context上下文加载布局
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
        // datas is held by reference, so changes show after notifyDataSetChanged.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read datas themselves, using the position
        // passed to the click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View itemView;
        itemView = mInflater.inflate(R.layout.activity_mall_gv_item, null);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be set before any cell is tapped.
                mOnItemClickListener.onItemClick(itemView, position);
            }
        });
        //为商城GridView的item添加数据
        ImageView iconImg = (ImageView) itemView.findViewById(R.id.mall_item_sdv);
        // Glide.with(iconImg) ties the image load to that view's lifecycle.
        Glide.with(iconImg).load(datas.get(position).getImage()).into(iconImg);


        TextView itemName = (TextView) itemView.findViewById(R.id.mall_item_tv_name);
        itemName.setText(datas.get(position).getName());
        TextView score = (TextView) itemView.findViewById(R.id.mall_item_tv_score);
        // Price and quantity get units appended, e.g. 200 becomes "200金币" and 5 becomes "5件".
        score.setText(datas.get(position).getPrice() + "金币");
        TextView surplus = (TextView) itemView.findViewById(R.id.mall_item_tv_surplus);
        surplus.setText(datas.get(position).getQuantity() + "件");
        return itemView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
