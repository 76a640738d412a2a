/*
 * Lists bookable games page by page and opens a game's detail screen on tap. The page field holds
 * the next page to request: initView and the load-more listener each pass its current value to
 * getData and then increment it. getData's callbacks set the field back to the requested page when
 * the request fails or returns no list, so the next load-more retries that page. Replies are
 * appended to the adapter, and comparing now_page with total_page decides whether load-more stays
 * open.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.BookGameListResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class BookGameFastActivity extends BaseFastActivity {
    private RecyclerView rv;
    /**
     * This is the list handed to the adapter, and the item click reads the tapped position from
     * it.
     */
    private List<BookGameListResult.ListsBean> data = new ArrayList<>();
    private BookGameAdapter adapter;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("预约游戏");
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookGameAdapter(data);
        rv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter advances at once; a failed request sets it back.
                getData(page++);
            }
        }, rv);

        adapter.setEmptyView(R.layout.layout_empty);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                intent.putExtra("gid", data.get(position).getId());
                intent.putExtra("book", data.get(position).getBooking());
                mContext.startActivity(intent);
            }
        });

        // Loads page 1 and leaves page at 2 for the first load-more.
        getData(page++);
    }

    /**
     * The parameter is the page this call asked for, kept so that the callbacks can restore the
     * counter. The field of the same name is reached through BookGameFastActivity.this.
     */
    private void getData(final int page) {
        NetWork.getInstance().getBookGameList(page, new OkHttpClientManager.ResultCallback<BookGameListResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // For example, a load-more sends page 3 and leaves the field at 4; an error here
                // sets it back to 3.
                BookGameFastActivity.this.page = page;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(BookGameListResult response) {
                // A null response or null list, like onError, marks load-more as failed and sets
                // the page counter back, so that a retry asks for the same page.
                if (response != null && response.getLists() != null) {
                    adapter.addData(response.getLists());
                    // When now_page is at or past total_page, load-more ends and no further page
                    // is requested.
                    if (response.getNow_page() >= response.getTotal_page()) {
                        //数据全部加载完毕
                        adapter.loadMoreEnd();
                    } else {
                        //成功获取更多数据
                        adapter.loadMoreComplete();
                    }
                } else {
                    BookGameFastActivity.this.page = page;
                    adapter.loadMoreFail();
                }
            }

        });
    }

    class BookGameAdapter extends BaseQuickAdapter<BookGameListResult.ListsBean, BaseViewHolder> {
        public BookGameAdapter(List<BookGameListResult.ListsBean> data) {
            super(R.layout.game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookGameListResult.ListsBean item) {
            // The no_png image shows while the icon loads and also if the load fails.
            Glide.with(mContext).load(item.getPic1()).apply(new RequestOptions().error(R.mipmap.no_png).placeholder(R.mipmap.no_png)).into((ImageView) helper.getView(R.id.game_item_sdv));
            helper.setText(R.id.tv_game_name, item.getGamename()).setText(R.id.game_intro, item.getExcerpt());
            // A null or empty discount hides the badge and clears its text, so a recycled row
            // never keeps an earlier game's discount.
            if (item.getBox_discount() != null && !item.getBox_discount().equals("")) {
                helper.setText(R.id.game_item_discount, item.getBox_discount()).setGone(R.id.game_item_discount, true);
            } else {
                helper.setText(R.id.game_item_discount, "").setGone(R.id.game_item_discount, false);
            }

            // Only the string "1" counts as booked. Any other value, null included, shows the
            // plain booking label.
            if ("1".equals(item.getBooking())) {
                helper.setText(R.id.tv_download, "已预约");
            } else {
                helper.setText(R.id.tv_download, "预约");
            }

            LinearLayout layout = helper.getView(R.id.ll_benefit);
            // Clears the benefit words left from this view's previous item, then adds one per fuli
            // entry in order, passing each entry's index.
            layout.removeAllViews();
            for (int i = 0; i < item.getFuli().size(); i++) {
                Util.addBenefitWord(mContext, i, item.getFuli().get(i), layout);
            }
        }
    }

}
