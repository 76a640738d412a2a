package com.valvorio.gamebox.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells the listener which page of a paged RecyclerView has come to rest, for positions 0 to
 * lastPosition.
 */
public class RecycViewFixedPoint {

    public interface Listener {
        void jump(int position);
    }

    public RecycViewFixedPoint(RecyclerView recyclerView, final int lastPosition, final Listener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && position <= lastPosition) {
                    listener.jump(position);
                }
            }
        });
    }
}
