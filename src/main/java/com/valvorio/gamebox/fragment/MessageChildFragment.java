/*
 * Shows one tab of messages as a paged list that can be pulled to refresh, fetched with the tab
 * index taken from the fragment arguments. Index 4 uses EventGameAdapter with an inline click
 * handler, and any other index uses EventAdapter with this fragment as its listener. Both adapters
 * are handed the same datas list, which getAllMessageData fills: page 1 replaces its contents and
 * later pages are appended. A swipe reloads page 1, and stopping a scroll on the last item asks
 * for the next page. loadingPage keeps one request in charge at a time, isDataOver stops paging
 * after the last page, and a click opens MessageDetailsActivity with the item's url.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.EventAdapter;
import com.valvorio.gamebox.adapter.EventGameAdapter;
import com.valvorio.gamebox.domain.EventBean;
import com.valvorio.gamebox.domain.MessageNewsResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.MessageDetailsActivity;
import com.valvorio.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MessageChildFragment extends BaseFragment implements EventAdapter.OnItemClickListener, EventGameAdapter.OnItemClickListener {
    private EventAdapter eventAdapter;
    private EventGameAdapter eventGameAdapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Tab index from the arguments: 4 selects the game adapter, and the value is also sent with
     * every page request.
     */
    private int index;
    private List<EventBean.ListsBean> mBeans;
    private LinearLayoutManager mLayoutManager;
    /**
     * Written by onScrolled and read by onScrollStateChanged to tell whether the list stopped on
     * its last row.
     */
    private int lastVisibleItem = 0;
    private int pagecode=1;//页码
    private boolean isDataOver=false;//数据是否加载完成
    /**
     * Also used by the callbacks to drop replies for any page other than the one requested most
     * recently.
     */
    private int loadingPage=0;//正在加载的页码，0为没有

    /**
     * The index goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static Fragment getInstance(int index) {
        Fragment fragment = new MessageChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the index stays 0, so the EventAdapter branch is used.
            index = bundle.getInt("index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_message_child, container, false);
        initView();
        return fragment_view;
    }

    /**
     * Filled in place by getAllMessageData, and each change is followed by notifyDataSetChanged on
     * whichever adapter was built.
     */
    private List<MessageNewsResult.ListsBean> datas = new ArrayList<>();

    private void initView() {
        mBeans = new ArrayList<>();
        if (index == 4) {
            eventGameAdapter = new EventGameAdapter(datas, new EventGameAdapter.OnItemClickListener() {
                @Override
                public void onClick(String url, String title) {
                    MessageDetailsActivity.startSelf(getContext(), url);
                }
            });
        } else {
            // Clicks from this adapter arrive in onClick at the bottom of the class.
            eventAdapter = new EventAdapter(datas, this);
        }
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.message_rv);
        refreshLayout = (SwipeRefreshLayout) fragment_view.findViewById(R.id.message_srl);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                // A refresh clears the end-of-data flag so that bottom scrolls can load pages
                // again.
                isDataOver=false;
                getAllMessageData(1);
                // The page counter goes back to 1, so the next bottom scroll asks for page 2.
                pagecode=1;

            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑到底部加载更多
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (index == 4) {
                    // Loads the next page only when scrolling has stopped on the last item, the
                    // last page has not been reached yet and no page is loading. For example, with
                    // 10 items, lastVisibleItem 9 gives 9 + 1 == 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == eventGameAdapter.getItemCount()
                            &&!isDataOver&&loadingPage==0) {//判断是否还有数据
                        // The counter moves forward before the request and is rolled back by
                        // onError if that page fails.
                        pagecode++;
                        // Hides any pull-to-refresh spinner while a page load starts from the
                        // bottom of the list.
                        refreshLayout.setRefreshing(false);
                        LogUtils.e("onScrollStateChanged刷新");
                        getAllMessageData(pagecode);
                    }
                } else {
                    // Same rule as the game branch, counted against the EventAdapter's item count.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == eventAdapter.getItemCount()
                            &&!isDataOver&&loadingPage==0) {//判断是否还有数据
                        pagecode++;
                        refreshLayout.setRefreshing(false);
                        LogUtils.e("onScrollStateChanged刷新");
                        getAllMessageData(pagecode);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refreshed on every scroll step, so it holds the final position once the state
                // becomes idle.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (index == 4) {
            recyclerView.setAdapter(eventGameAdapter);
        } else {
            recyclerView.setAdapter(eventAdapter);
        }

     // The first page is fetched as soon as the views are built (again when a pager rebuilds them),
     // and paging starts over from it.
     isDataOver=false;
     pagecode=1;
     getAllMessageData(1);
    }
/**
 * 获取数据
 * */
    private void getAllMessageData(final int pagecode) {
        // Only the reply for the page asked for last is taken; a refresh drops a page still loading.
        loadingPage=pagecode;
        // The parameter pagecode shadows the field, so the callbacks compare against the page this
        // request asked for, and they reach the field through MessageChildFragment.this.
        NetWork.getInstance().getGameMessageUrl(index, pagecode, new OkHttpClientManager.ResultCallback<MessageNewsResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // For example, if page 3 is in flight and the user refreshes, loadingPage becomes
                // 1, and the reply for page 3 ends here without touching the list.
                if (loadingPage != pagecode) {
                    return;
                }
                loadingPage=0;
                // The failed page is asked for again by the next scroll to the bottom.
                MessageChildFragment.this.pagecode=Math.max(1, pagecode-1);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(MessageNewsResult response) {
                if (loadingPage != pagecode) {
                    return;
                }
                loadingPage=0;
                // A null reply leaves the list and isDataOver unchanged.
                if (response == null) {
                    return;
                }
                // For example, now_page 5 with total_page 5 sets the flag, and bottom scrolls stop
                // loading until a refresh clears it.
                if(response.getNow_page()== response.getTotal_page()){
                    isDataOver=true;
                }
                LogUtils.e(response.getNow_page()+"传的值="+response.getTotal_page());
                if (response != null && response.getLists() != null) {
                    // Page 1 replaces the list, while any later page is appended to it; a refresh
                    // keeps the old items until the new ones arrive.
                    if(pagecode==1){
                        datas.clear();
                    }
                    datas.addAll(response.getLists());
                    if (index == 4) {
                        eventGameAdapter.notifyDataSetChanged();
                    } else {
                        eventAdapter.notifyDataSetChanged();
                    }
                    // The spinner is stopped here only when the reply carried a list.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Called by EventAdapter for every tab except 4, and opens the detail screen with the item's
     * url; the title is not used.
     */
    @Override
    public void onClick(String url, String title) {
        MessageDetailsActivity.startSelf(getContext(), url);
    }
}
