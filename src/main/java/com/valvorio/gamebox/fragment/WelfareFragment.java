/*
 * Shows the welfare section for one game: a horizontal list of coupons to claim, free and paid
 * gift lists behind a two-tab switch, an activity list, a rebate text, a description text and a
 * button that opens the rebate screen. onCreateView builds every view and adapter and then calls
 * getdata. The single network reply from getdata refills the lists the adapters were built around
 * and sets both texts. Tapping a coupon runs ReceiveCoupon, which claims it on a background thread
 * and removes its row on success.
 */
package com.valvorio.gamebox.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.DetailGiftAdapter;
import com.valvorio.gamebox.adapter.DetailsActivityAdapter;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.WelfareResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.MessageDetailsActivity;
import com.valvorio.gamebox.ui.RebateActivity;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class WelfareFragment extends BaseFragment {

    private View view;
    private DjqAdapter djqAdapter;
    private TabLayout giftTab;//礼包
    private DetailGiftAdapter giftAdapter;
    private RecyclerView listGift;
    /**
     * Backs the gift adapter from creation and is the list the first tab puts back; getdata
     * refills this same object rather than replacing it.
     */
    private List<WelfareResult.CBean.CardBean> giftDatas = new ArrayList<>();
    /**
     * Shown when any tab other than the first is selected, and refilled in place by getdata like
     * the free list.
     */
    private List<WelfareResult.CBean.CardBean> giftPayDatas = new ArrayList<>();//付费礼包
    private DetailsActivityAdapter activityAdapter;
    private RecyclerView listActivity;
    private TextView jianjie_tv_fuli, fanli;
    private String gid;
    private Button apply_fanli_btn;
    private RecyclerView djq_list;
    /**
     * Defaults to false until onCreate reads it from the arguments; it goes to the data request,
     * the gift adapter and the rebate screen.
     */
    private boolean ish5 = false;
    /**
     * Shared with activityAdapter, and the item click reads the tapped entry from it by position,
     * so the two must hold the same list.
     */
    private List<WelfareResult.CBean.ListsBean> dataActivity = new ArrayList<>();


    /**
     * The game id and H5 flag are set on fields and also go into the arguments, so a fragment
     * recreated by the system gets both back in onCreate.
     */
    public static WelfareFragment newInstance(String gameid, boolean isH5) {
        WelfareFragment fragment = new WelfareFragment();
        fragment.gid = gameid;
        fragment.ish5 = isH5;
        Bundle bundle = new Bundle();
        bundle.putString("gid", gameid);
        bundle.putBoolean("h5", isH5);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance sets; the values read here replace whatever the
        // fields held.
        gid = getArguments().getString("gid");
        ish5 = getArguments().getBoolean("h5");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welfare, container, false);
        // The views and adapters must exist before getdata runs, because its reply writes into
        // fanli, jianjie_tv_fuli and all three adapters.
        initView();
        initDjq();
        getdata();
        return view;
    }

    private void initDjq() {
        djq_list = (RecyclerView) view.findViewById(R.id.djq_list);
        djq_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no coupons; getdata later fills it through setNewData, which replaces the
        // whole list.
        djqAdapter = new DjqAdapter(null);
        djq_list.setAdapter(djqAdapter);
        // Sends the tapped coupon's id as a string along with its position; a tap while logged out
        // only shows a toast asking the user to log in first.
        djqAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(MyApplication.isLogined) {
                ReceiveCoupon(djqAdapter.getItem(position).getId() + "", position);
            }else{
                Toast.makeText(context,"需要登录后才可领取抵扣券。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        apply_fanli_btn = (Button) view.findViewById(R.id.apply_fanli_btn);
        // Logged-in users go straight to RebateActivity with this game's id and H5 flag; otherwise
        // Util.skipWithLogin is called with RebateActivity as the target.
        apply_fanli_btn.setOnClickListener(view -> {
            if (MyApplication.isLogined) {
                RebateActivity.startSelf(context, gid, ish5);
            } else {
                Util.skipWithLogin(context, RebateActivity.class);
            }
        });
        jianjie_tv_fuli = (TextView) view.findViewById(R.id.jianjie_tv_fuli);
        fanli = (TextView) view.findViewById(R.id.fanli);
        initGift();
        initActivity();
    }

    private void initActivity() {
        listActivity = (RecyclerView) view.findViewById(R.id.jianjie_activity);
        activityAdapter = new DetailsActivityAdapter(R.layout.item_game_activity, dataActivity);
        listActivity.setHasFixedSize(true);
        listActivity.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listActivity.setLayoutManager(manager);
        listActivity.setAdapter(activityAdapter);
        listActivity.setNestedScrollingEnabled(false);
        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry's open url is passed as the "url" extra; position indexes dataActivity
                // directly, which matches the adapter because both use that one list.
                Intent intent = new Intent(context, MessageDetailsActivity.class);
                intent.putExtra("url", dataActivity.get(position).getOpenurl());
                startActivity(intent);
            }
        });
    }

    private void initGift() {

        giftTab = (TabLayout) view.findViewById(R.id.gift_tab);
        giftTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows free gifts and every other position shows the paid ones;
                // setNewData gives the adapter the field list itself, so later in-place refills in
                // getdata reach whichever tab is active.
                if (tab.getPosition() == 0) {
                    giftAdapter.setNewData(giftDatas);
                } else {
                    giftAdapter.setNewData(giftPayDatas);
                }

            }

            // Unselecting and reselecting need no action, because selecting the other tab already
            // swaps the list.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        listGift = (RecyclerView) view.findViewById(R.id.jianjie_gift);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listGift.setLayoutManager(manager);
        giftAdapter = new DetailGiftAdapter(R.layout.item_detail_gift, giftDatas, ish5);
        listGift.setAdapter(giftAdapter);
        listGift.setNestedScrollingEnabled(false);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // the adapter holds whichever list the selected tab shows
                WelfareResult.CBean.CardBean data = (WelfareResult.CBean.CardBean) adapter.getItem(position);
                //礼包领取提示dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_details, null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                builder.create();
                ImageView game_icon = (ImageView) dialogView.findViewById(R.id.game_icon);
                // Any exception from the image load is caught and ignored, so the dialog still
                // opens with its text fields filled.
                try {
                   Glide.with(context).load(data.getCard_image()).into(game_icon);
                } catch (Exception e) {

                }

                ((TextView) dialogView.findViewById(R.id.game_name)).setText(data.getName());
                ((TextView) dialogView.findViewById(R.id.gift_deadline)).setText("有效期至:" + data.getEnd_time());
                ((TextView) dialogView.findViewById(R.id.gift_info)).setText(data.getExcerpt());
                ((TextView) dialogView.findViewById(R.id.gift_use_info)).setText(data.getCard_context());
                Button receive_btn = (Button) dialogView.findViewById(R.id.receive_btn);

                // show() returns the dialog on screen, and the button's listener captures it, so
                // the listener can only be set after this call; the button only closes the dialog.
                AlertDialog alert = builder.show();
                receive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                });
            }
        });
        // Binding gives the adapter its RecyclerView, which the empty layout set next is inflated
        // into; that layout shows while the current list has no items.
        giftAdapter.bindToRecyclerView(listGift);
        giftAdapter.setEmptyView(R.layout.layout_empty);
    }


    /**
     * Can be called again to refresh; an error, a reply whose A is not "1", or a null C leaves
     * everything on screen as it was.
     */
    public void getdata() {
        NetWork.getInstance().getGameDateilsFuli(ish5, gid, MyApplication.imei, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<WelfareResult>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(WelfareResult response) {
                if (response != null && "1".equals(response.getA())) {
                    if (response.getC() != null) {
                        // A missing or empty list leaves the earlier items in place instead of
                        // clearing them; the card, paid-card and coupon checks below work the same
                        // way.
                        if (response.getC().getLists() != null && response.getC().getLists().size() > 0) {
                            // Items replace the earlier ones, so a view made again for this
                            // fragment, which calls getdata again, shows no duplicates.
                            dataActivity.clear();
                            dataActivity.addAll(response.getC().getLists());
                            activityAdapter.notifyDataSetChanged();
                        }
                        if (response.getC().getCard() != null && response.getC().getCard().size() > 0) {
                            // giftDatas is the list the adapter was built with, so refilling it
                            // and notifying refreshes the free tab in place.
                            giftDatas.clear();
                            giftDatas.addAll(response.getC().getCard());
                            giftAdapter.notifyDataSetChanged();
                        }
                        if (response.getC().getCardpay() != null && response.getC().getCardpay().size() > 0) {
                            // The paid tab may already be selected and showing this list.
                            giftPayDatas.clear();
                            giftPayDatas.addAll(response.getC().getCardpay());
                            giftAdapter.notifyDataSetChanged();
                        }
                        if (response.getC().getCoupons() != null && response.getC().getCoupons().size() > 0) {
                            // setNewData swaps in a new coupon list, so a coupon held by a pending
                            // claim may no longer be found in it.
                            djqAdapter.setNewData(response.getC().getCoupons());
                        }

                        // Both texts are set whenever C is present, even when every list above was
                        // empty.
                        fanli.setText(response.getC().getFanli());
                        jianjie_tv_fuli.setText(response.getC().getBox_content());
                    }
                }
            }
        });
    }

    class DjqAdapter extends BaseQuickAdapter<WelfareResult.CBean.CouponsBean, BaseViewHolder> {

        public DjqAdapter(@Nullable List<WelfareResult.CBean.CouponsBean> data) {
            super(R.layout.discount_item3, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WelfareResult.CBean.CouponsBean item) {
            helper.setText(R.id.coupon_number, item.getCoupon_money() + "");
            // Shows the minimum spend: for example, a pay_money of 100 gives "满100可以用".
            helper.setText(R.id.need_number, "满" + item.getPay_money() + "可以用");
            helper.setText(R.id.time, item.getTime());
        }
    }

    //领取抵扣券
    private void ReceiveCoupon(final String cid, final int position) {
        // The claim request runs off the main thread; a null result is treated as a network
        // failure. The coupon is held so that its row is found again when the reply comes, after
        // other claims may have shifted the positions.
        final WelfareResult.CBean.CouponsBean coupon = djqAdapter.getItem(position);
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                // Runs on a worker thread; onPostExecute gets the result on the main thread, where
                // the toasts and row removal touch the views.
                return GetDataImpl.getInstance(context).ReceiveDjq(cid);
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                super.onPostExecute(abcResult);
                if (abcResult != null) {
                    // The server's message B is shown on every non-null reply, success or not;
                    // only A equal to "1" removes the row.
                    Toast.makeText(context, abcResult.getB(), Toast.LENGTH_SHORT).show();
                    if ("1".equals(abcResult.getA())) {
                        // Looked up by object rather than by the saved position. If claims for
                        // rows 1 and 2 are both pending and the first succeeds, the second coupon
                        // moves to index 1; a result of -1 removes nothing.
                        int at = djqAdapter.getData().indexOf(coupon);
                        if (at >= 0) {
                            djqAdapter.remove(at);
                        }
                    }
                } else {
                    Toast.makeText(context, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
