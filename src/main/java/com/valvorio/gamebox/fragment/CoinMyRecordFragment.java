/*
 * Lists the user's treasure-hunt records of one type, fetched page by page from
 * NetWork.getCoinMyRecord into a BaseQuickAdapter with load-more. The type comes from the
 * arguments set in newInstance. The page counter advances only after a successful reply, so a
 * failed page is requested again on the next load-more. Tapping a row wraps that record as the "c"
 * of a JSON object and passes it to CoinBuyAnswerActivity.
 */
package com.valvorio.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.TreasureResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.CoinBuyAnswerActivity;

import java.util.List;

import okhttp3.Request;

/**
 * One page of CoinMyRecordActivity: the user's treasure hunts of one type ("0" 全部, "1" 进行中, "2" 已中奖,
 * "3" 未中奖); a row shows its codes in CoinBuyAnswerActivity.
 */
public class CoinMyRecordFragment extends BaseFragment {

    /**
     * Indexed by a record's state: state 1 shows 进行中, 2 shows 已中奖, 3 shows 未中奖, and state 0 adds
     * no text.
     */
    private static final String[] STATES = {"", "进行中", "已中奖", "未中奖"};
    private ListAdapter listAdapter;
    private String type;
    /**
     * Next page to request; starts at 1 and goes up by one per successful reply.
     */
    private int page = 1;

    public static CoinMyRecordFragment newInstance(String type) {
        CoinMyRecordFragment fragment = new CoinMyRecordFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_coin_my_record, container, false);
        // Read before getdata, whose request sends it.
        type = getArguments().getString("type");
        initView();
        getdata();
        return fragment_view;
    }

    private void initView() {
        RecyclerView list = fragment_view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new ListAdapter(null);
        list.setAdapter(listAdapter);
        // Load-more calls getdata with the current page; the adapter starts with no data and shows
        // layout_empty while empty.
        listAdapter.setOnLoadMoreListener(() -> getdata(), list);
        listAdapter.setEmptyView(R.layout.layout_empty);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Shown as a record: CoinBuyAnswerActivity reads the codes from "data" and hides 参与成功.
            Intent intent = new Intent(getContext(), CoinBuyAnswerActivity.class);
            intent.putExtra("issend", false);
            // The record is serialized with Gson and wrapped so the extra reads as {"c": record}.
            intent.putExtra("data", "{\"c\":" + new Gson().toJson(listAdapter.getItem(position)) + "}");
            startActivity(intent);
        });
    }

    private void getdata() {
        NetWork.getInstance().getCoinMyRecord(type, page, new OkHttpClientManager.ResultCallback<TreasureResult>() {
            @Override
            public void onError(Request request, Exception e) {
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(TreasureResult response) {
                // A null reply, or one without the c body, counts as a failed load and leaves page
                // unchanged.
                if (response == null || response.getC() == null) {
                    listAdapter.loadMoreFail();
                    return;
                }
                // The first page replaces whatever the adapter holds; later pages append.
                if (page == 1) {
                    listAdapter.setNewData(response.getC().getLists());
                } else {
                    listAdapter.addData(response.getC().getLists());
                }
                page++;
                // Example: with total_page 3, the replies for pages 1 and 2 call loadMoreComplete
                // and keep load-more on, while the reply for page 3 calls loadMoreEnd.
                if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                    listAdapter.loadMoreEnd();
                } else {
                    listAdapter.loadMoreComplete();
                }
            }
        });
    }

    class ListAdapter extends BaseQuickAdapter<TreasureResult.CBean.ListsBean, BaseViewHolder> {

        ListAdapter(@Nullable List<TreasureResult.CBean.ListsBean> data) {
            super(R.layout.item_treasure, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TreasureResult.CBean.ListsBean item) {
            ImageView image = helper.getView(R.id.treasure_image);
            Glide.with(image).load(item.getPic1()).into(image);
            helper.setText(R.id.treasure_title, item.getTitle());
            helper.setText(R.id.treasure_info, "期号:" + item.getQihao() + "  夺宝码" + item.getCountcodelists() + "个  "
                    + STATES[item.getState()]);
            helper.setGone(R.id.treasure_buy, false);
        }
    }
}
