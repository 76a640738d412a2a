/*
 * Shows a game's gift packs as a paged list in a bottom dialog. A logged-in user can copy the code
 * of an item with status "1" or claim any other item. pagecode and isOver are shared by getdata,
 * the load-more listener and the claim callback; page 1 replaces the list and later pages are
 * appended. receiveGift runs getCodeUrl on an AsyncTask, passes the returned code to
 * Util.copyString on success and then reloads from page 1.
 */
package com.valvorio.gamebox.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.GameGiftDialogResult;
import com.valvorio.gamebox.domain.GiftCode;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

public class GameGiftRecordDialog extends AlertDialog {


    private ListAdapter adapter;
    private ImageView close;
    /**
     * 1-based page for the next request; raised by load-more and lowered again when that request
     * fails.
     */
    private int pagecode=1;
    private RecyclerView gift_list;
    private String gid;
    /**
     * Passed unchanged to NetWork.GameGift, and compared with "1" to get the boolean flag for a
     * claim.
     */
    private String h5;
    /**
     * Becomes true when now_page equals total_page; only a successful claim sets it back to false.
     */
    private boolean isOver=false;

    public GameGiftRecordDialog(@NonNull Context context, String id, String ish5) {
        super(context, R.style.BottomAnimStyleGameDialog);
        this.gid = id;
        this.h5 = ish5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_gift_record_dialog);
        getWindow().setWindowAnimations(R.style.BottomAnimStyle);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameGiftRecordDialog.this.dismiss();
            }
        });
        gift_list = (RecyclerView) findViewById(R.id.gift_list);
        gift_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with null data; the first getdata response fills it.
        adapter = new ListAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                               if (MyApplication.isLogined){
                                                   // Items with status "1" copy their card text again.
                                                   // Others are claimed by gift id, with h5 turned into
                                                   // a boolean.
                                                   if (GameGiftRecordDialog.this.adapter.getData().get(position).getStatus().equals("1")){
                                                       Util.copyString(getContext(), GameGiftRecordDialog.this.adapter.getData().get(position).getCard());
                                                       Toast.makeText(getContext(), "已复制礼包码", Toast.LENGTH_SHORT).show();
                                                   }else {
                                                       receiveGift(GameGiftRecordDialog.this.adapter.getData().get(position).getId() + "", "1".equals(h5), position, GameGiftRecordDialog.this.adapter);
                                                   }
                                               }else{
                                                   Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                                               }

                                           }
                                       }
        );
        // While isOver is set, the listener only ends the footer; otherwise it moves pagecode
        // forward one page and fetches it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isOver){
                   adapter.loadMoreEnd();
                }else{
                    pagecode=pagecode+1;
                    getdata();
                }
            }
        },gift_list);
        gift_list.setAdapter(adapter);
        // First load uses pagecode 1, so the response replaces the empty list.
        getdata();


    }

    public void getdata() {
        NetWork.getInstance().GameGift(pagecode + "", gid, h5, new OkHttpClientManager.ResultCallback<GameGiftDialogResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed next page is asked for again when the footer is tapped.
                if (pagecode > 1) {
                    pagecode = pagecode - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(GameGiftDialogResult response) {
                // An empty or missing list returns without touching the adapter, so the footer
                // keeps its current state.
                if (response==null||response.getLists()==null||response.getLists().size()<=0){
                    return;
                }
                // Page 1 replaces the data, also after a claim reset; any later page is added
                // after the rows already shown.
                if (pagecode==1){
                    adapter.setNewData(response.getLists());
                }else{
                    adapter.getData().addAll(response.getLists());
                }
                adapter.loadMoreComplete();
                // The last page is reached when now_page equals total_page, for example 2 of 2.
                // loadMoreEnd then shows the end footer, and isOver stops further fetches.
                if (response.getNow_page() == (response.getTotal_page())) {
                    isOver = true;
                    adapter.loadMoreEnd();
                }
                // Refreshes all rows, which also covers items added straight into getData() above.
                adapter.notifyDataSetChanged();

            }


        });
    }
    /**
     * giftId is the gift's own id, not the dialog's game id gid.
     */
    private void receiveGift(String giftId, boolean ish5, int position, GameGiftRecordDialog.ListAdapter adapter) {
        new AsyncTask<Void, Void, GiftCode>() {
            private String id = giftId;
            private boolean ish = ish5;

            @Override
            protected GiftCode doInBackground(Void... voids) {
                // Sends the gift id together with the global MyApplication.id and the boolean
                // flag, synchronously on the background thread.
                return GetDataImpl.getInstance(getContext()).getCodeUrl(id + "", MyApplication.id, ish);

            }


            @Override
            protected void onPostExecute(GiftCode result) {
                super.onPostExecute(result);
                // A null result returns without any toast, unlike a rejected claim.
                if (result == null) {
                    return;
                }
                // When A is 1, the code from getC() is copied first. The list is then reloaded
                // from page 1 with isOver cleared, so the item shows its new status.
                if (result.getA() == 1) {
                    Util.copyString(getContext(), result.getC().getCode());
                    Toast.makeText(getContext(), "领取成功,已复制礼包码", Toast.LENGTH_SHORT).show();
                    pagecode=1;
                    isOver=false;
                    getdata();
                } else {
                    // A rejected claim shows getB() when it is non-empty; otherwise it shows a
                    // generic failure message.
                    if (result.getB() == null) {
                        Toast.makeText(getContext(), "领取失败", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(getContext(),result.getB() == null||result.getB().equals("")?"领取失败": result.getB(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }.execute();
    }


    /**
     * Binds each gift to gift_item: name and content go into text, and Glide loads the image with
     * gift_item_image as the error fallback. The biao marker shows only when getEveryday() is "1",
     * and the record button image is chosen by whether status is "1".
     */
    class ListAdapter extends BaseQuickAdapter<GameGiftDialogResult.ListsBean, BaseViewHolder> {

        public ListAdapter(@Nullable List<GameGiftDialogResult.ListsBean> data) {
            super(R.layout.gift_item, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, GameGiftDialogResult.ListsBean item) {

            helper.setText(R.id.gamename, item.getName());
            helper.setText(R.id.content, item.getCard_context());
            ImageView image = helper.getView(R.id.image);
            Glide.with(getContext()).load(item.getCard_image()).error(R.mipmap.gift_item_image).into(image);
            if ("1".equals(item.getEveryday())) {
                helper.setVisible(R.id.biao,true);
            } else {
                helper.setVisible(R.id.biao,false);
            }
            if (item.getStatus().equals("1")) {

                helper.setImageResource(R.id.record_button, R.mipmap.coupon_record_button2);
            }else{
                helper.setImageResource(R.id.record_button, R.mipmap.coupon_record_button4);
            }

        }
    }
}
