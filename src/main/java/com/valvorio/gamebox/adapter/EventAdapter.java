/*
 * Feeds a RecyclerView with news entries; each item_event row shows a rounded picture, a title and
 * a publish time. Tapping the picture hands the entry's open URL and id to the OnItemClickListener
 * given at construction. The list is held by reference and can be swapped through setData. The
 * context is taken from the first parent seen in onCreateViewHolder.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MessageNewsResult;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    private List<MessageNewsResult.ListsBean> mBeans;
    private Context mContext;
    private OnItemClickListener mListener;

    public EventAdapter(List<MessageNewsResult.ListsBean> beans, OnItemClickListener listener) {
        this.mBeans = beans;
        this.mListener = listener;
    }

    /**
     * Only swaps the reference; rows change once the caller notifies the adapter or the view
     * rebinds them.
     */
    public void setData(List<MessageNewsResult.ListsBean> beans){
        mBeans=beans;
    }
    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached from the first parent and reused for inflation and for Glide in every later bind.
        if (null == mContext) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event, parent, false);
        return new EventHolder(view);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        // A null or empty list, or a null entry, returns early and leaves the recycled row as it
        // was.
        if (null == mBeans || mBeans.isEmpty()) {
            return;
        }
        final MessageNewsResult.ListsBean bean = mBeans.get(position);
        if (null == bean) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.wancms_deal_default)
                .error(R.mipmap.wancms_deal_default).centerCrop();
        // RoundedCorners takes its radius in pixels, so corners are 10 px whatever the screen
        // density.
        options = options.transform(new RoundedCorners(10));

        // Without an open URL, the image is neither loaded nor made clickable; a recycled row's
        // image and listener are cleared.
        if(bean.getOpenurl()!=null){
            ImageView mImageView = holder.image;
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(bean.getPic1())
                    .apply(options)
                    .into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap on the picture reports the entry; the rest of the row gets no
                    // listener from this adapter.
                    mListener.onClick(bean.getOpenurl(), bean.getId());
                }
            });
        } else {
            Glide.with(mContext).clear(holder.image);
            holder.image.setOnClickListener(null);
        }

        // Both texts depend on the title check: with a null title, neither the time view nor the
        // title view is set.
        if(bean.getPost_title()!=null){
            holder.time.setText("发布时间："+bean.getPost_date());
            holder.title.setText(bean.getPost_title());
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
            image = itemView.findViewById(R.id.event_image);
            title = itemView.findViewById(R.id.event_title);
            time = itemView.findViewById(R.id.event_time);
        }
    }

    /**
     * Receives the entry's open URL first and its id second, on a picture tap.
     */
    public interface OnItemClickListener {
        void onClick(String url, String id);
    }

}
