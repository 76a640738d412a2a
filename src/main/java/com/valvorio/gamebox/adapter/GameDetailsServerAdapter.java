/*
 * Lists a game's servers with their opening time, name and a status button, and forwards taps to a
 * caller-supplied listener. onCreateViewHolder inflates one row layout and ItemViewHolder caches
 * its three views. onBindViewHolder fills them from datas and, when a listener is set, wires the
 * button click, row click and row long press to it. Listeners are attached only during binding, so
 * setOnItemClickListener must be called before rows are bound for them to respond.
 */
package com.valvorio.gamebox.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.NewServerResult;

import java.util.List;

/**
 *
 * 游戏详情开服列表适配器
 */

public class GameDetailsServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context; //上下文
    private OnItemClickListener onItemClickListener;

    /**
     * Held by reference; getItemCount and the click handlers read it directly, so changes to it
     * must be followed by a notify call.
     */
    List<NewServerResult> datas;

    public GameDetailsServerAdapter(Context context, List<NewServerResult> datas) {
        this.context = context;
        this.datas = datas;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gamedetail_server,
                parent, false);
        //这个方法定义item的宽高，这里使用RecyclerView.LayoutParams是因为它的父布局是RecyclerView
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    /**
     * setBackground needs API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (holder instanceof ItemViewHolder){
            ((ItemViewHolder) holder).tvTime.setText(datas.get(i).getStart_time());  //开服时间
            ((ItemViewHolder) holder).tvServerName.setText(datas.get(i).getServername());   //服务器名字
            ((ItemViewHolder) holder).btn.setText(datas.get(i).getServestop());  //根据服务器状态 令按钮文字变化

            // The background follows the text just set from servestop: "已开服" (opened) gets the
            // opened image, any other text the not-opened image.
            if (((ItemViewHolder) holder).btn.getText().equals("已开服")){
                ((ItemViewHolder) holder).btn.setBackground(context.getResources().getDrawable(R.mipmap.kf_iskf));
            }else {
                ((ItemViewHolder) holder).btn.setBackground(context.getResources().getDrawable(R.mipmap.kf_unkf));
            }



        if (onItemClickListener != null){
            ((ItemViewHolder) holder).btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // The position is read when the click happens rather than captured from i, so
                    // it follows the row's current place after items move.
                    int pos = holder.getLayoutPosition();
                    // Only the button click passes the row's data item to the listener.
                    onItemClickListener.onButtonItemClick(holder.itemView, pos,datas.get(pos));
                }
            });

            /*当列表项的view被点击时，调用我们之前定义好的接口方法onItemClick()*/
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });


            //当列表项的view被长按时，调用我们之前定义好的接口方法onItemLongClick()
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onButtonItemClick(View view, int pos, NewServerResult result);
    }

    /**
     * Holds a row's views, looked up once per inflated row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView tvTime,tvServerName;
        Button btn;

        public ItemViewHolder(View view){
            super(view);
            tvTime = view.findViewById(R.id.kf_date);
            tvServerName = view.findViewById(R.id.kf_name);
            btn = view.findViewById(R.id.kf_hint_btn);
        }
    }
}
