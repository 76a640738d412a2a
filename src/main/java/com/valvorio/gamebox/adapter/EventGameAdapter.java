/*
 * Shows the same news entry type as EventAdapter, laid out from item_eventgame: each row has a
 * picture, a title and a date. A tap anywhere on the row passes the entry's open URL and id to the
 * OnItemClickListener. The data list is held by reference and swapped through setData. The context
 * comes from the first parent seen in onCreateViewHolder.
 */
package com.valvorio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MessageNewsResult;

import java.util.List;

public class EventGameAdapter extends RecyclerView.Adapter<EventGameAdapter.EventHolder> {

    private List<MessageNewsResult.ListsBean> mBeans;
    private Context mContext;
    private OnItemClickListener mListener;

    public EventGameAdapter(List<MessageNewsResult.ListsBean> beans, OnItemClickListener listener) {
        this.mBeans = beans;
        this.mListener = listener;
    }

    /**
     * Replaces the reference only; nothing is redrawn until the adapter is notified.
     */
    public void setData(List<MessageNewsResult.ListsBean> beans){
        mBeans=beans;
    }
    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached once from the first parent and used for inflation and for Glide in every bind.
        if (null == mContext) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_eventgame, parent, false);
        return new EventHolder(view);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        // Null or empty lists and null entries return early, leaving the recycled row untouched.
        if (null == mBeans || mBeans.isEmpty()) {
            return;
        }
        final MessageNewsResult.ListsBean bean = mBeans.get(position);
        if (null == bean) {
            return;
        }
        // No transformation is set on these options; cropping is requested on the Glide request
        // itself with centerCrop.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);

        // Rows without an open URL skip both the image load and the click listener; a recycled
        // row's image and listener are cleared.
        if(bean.getOpenurl()!=null){
            ImageView mImageView = holder.image;
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(bean.getPic1()).centerCrop()
                    .apply(options)
                    .into(mImageView);
            // The listener goes on the whole item view, whereas in EventAdapter only the picture
            // is clickable.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick(bean.getOpenurl(), bean.getId());
                }
            });
        } else {
            Glide.with(mContext).clear(holder.image);
            holder.itemView.setOnClickListener(null);
        }

        // Title and date are set independently, each only when non-null; a null value leaves that
        // view's earlier text in place.
        if(bean.getPost_title()!=null){
            holder.title.setText(bean.getPost_title());
        }
        if(bean.getPost_date()!=null){
            holder.time.setText(bean.getPost_date());
        }

    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    class EventHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView time;


        public EventHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.game_item_sdv);
            title = itemView.findViewById(R.id.event_game_title);
            time = itemView.findViewById(R.id.event_times);
        }
    }

    /**
     * Called with the entry's open URL first and its id second.
     */
    public interface OnItemClickListener {
        void onClick(String url, String id);
    }

}
