/*
 * Supplies styled text lines to an AdapterView, building one single-line TextView per position
 * from the held list of SpannableString. The list is held by reference: setData swaps it, and
 * getData returns that same object. Changes made through either are seen on the next getView call.
 */
package com.valvorio.gamebox.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FlipperAdapter extends BaseAdapter {

    private List<SpannableString> data;
    private Context mContext;

    public FlipperAdapter(List<SpannableString> data, Context context){
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a particular line, after
        // setData.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh TextView is built on every call, and the recycled view argument is not reused.
        TextView textView = new TextView(mContext);
        textView.setText(data.get(i));
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // A long line is cut to a single line with an ellipsis at its end.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        return textView;
    }

    public List<SpannableString> getData(){
        return data;
    }

    public void setData(List<SpannableString> data){
        this.data = data;
    }
}
