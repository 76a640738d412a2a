/*
 * Shows a game's coupons as a paged list in a bottom dialog and lets a logged-in user claim one.
 * Pages come from NetWork.GameDjq through the shared pagecode and isOver fields. onCreate loads
 * page 1, and the adapter's load-more callback raises pagecode and fetches the next page; each
 * response either replaces the list (page 1) or extends it. A claim runs ReceiveCoupon on an
 * AsyncTask, and on success it resets paging and reloads from page 1 so item states refresh.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.GameDjqResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.MyCouponRecordActivity;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

public class GameDjqRecordDialog extends AlertDialog {
    private ImageView close;
    private RecyclerView coupon_list;
    private ListAdapter adapter;
    /**
     * 1-based page for the next request; raised before a load-more fetch and lowered again if that
     * fetch fails.
     */
    private int pagecode = 1;
    private String gid;
    /**
     * Edition sent with every request, fixed at construction to "0" or "3".
     */
    private String edition;
    /**
     * Set once the server reports the last page; load-more then ends instead of fetching.
     */
    private boolean  isOver=false;

    public GameDjqRecordDialog(@NonNull Context context, String id, String gameedition) {
        super(context, R.style.BottomAnimStyleGameDialog);
        this.gid=id;
        // Any value other than "0" maps to "3", for example "1" gives "3". gameedition must be
        // non-null because equals is called on it.
        if (gameedition.equals("0")){
            edition="0";
        }else{
            edition="3";
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content.
        requestWindowFeature( Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_djq_record_dialog);
        getWindow().setWindowAnimations(R.style.BottomAnimStyle);
        coupon_list = (RecyclerView) findViewById(R.id.coupon_list);
        coupon_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ListAdapter(null);
        coupon_list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once isOver is set, reaching the end only shows the end footer, with no network
                // call.
                if (isOver){
                    adapter.loadMoreEnd();
                }else{
                    pagecode=pagecode+1;
                    getdata();
                }
            }
        },coupon_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login is read from the global MyApplication.isLogined flag on each tap. Items
                // with status "1" open MyCouponRecordActivity; any other item is claimed by its
                // id.
                if (MyApplication.isLogined){
                    if (GameDjqRecordDialog.this.adapter.getData().get(position).getStatus().equals("1")) {
                        Util.skip(getContext(), MyCouponRecordActivity.class);
                    } else {
                        // GameDjqRecordDialog.this.adapter is used instead of the callback's
                        // adapter parameter, because that parameter is the raw BaseQuickAdapter
                        // type with untyped items.
                        ReceiveCoupon(GameDjqRecordDialog.this.adapter.getData().get(position).getId()+"" ,position,GameDjqRecordDialog.this.adapter);
                    }
                }else{
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                }

            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameDjqRecordDialog.this.dismiss();
            }
        });
        // First load with pagecode 1, which replaces the adapter's initial null data.
        getdata();

    }
    /**
     * doInBackground calls GetDataImpl.ReceiveDjq synchronously off the main thread, and
     * onPostExecute shows the outcome on the UI thread.
     */
    private void ReceiveCoupon(String id, int position, ListAdapter adapter) {
        new AsyncTask<Void, Void, ABCResult>() {
            private String cid=id;
            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(getContext()).ReceiveDjq(cid);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result != null) {
                    if ("1".equals(result.getA())) {
                        // Paging restarts at page 1 so the reload replaces the list rather than
                        // appending to it. isOver is cleared so load-more works again.
                        pagecode=1;
                        isOver=false;
                        getdata();
                        Toast.makeText(getContext(), "领取成功查看抵扣券可前往:首页->抵扣券大厅->我的抵扣券记录中查看", Toast.LENGTH_LONG).show();
                    } else {
                        // Any result other than "1" shows the server's message from getB().
                        Toast.makeText(getContext(), result.getB(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), "领取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public void getdata(){
        NetWork.getInstance().GameDjq(gid,pagecode + "", edition, new OkHttpClientManager.ResultCallback<GameDjqResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed next page is asked for again when the footer is tapped.
                if (pagecode > 1) {
                    pagecode = pagecode - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(GameDjqResult response) {
                // A null response or an empty list returns early and leaves the current list and
                // footer as they are.
                if (response==null||response.getC()==null||response.getC().getLists()==null||response.getC().getLists().size()<=0){
                    return;
                }
                // Page 1 replaces the data, including after a claim's reset. Later pages are
                // appended, for example page 2's items follow page 1's.
                if (pagecode==1){
                    adapter.setNewData(response.getC().getLists());
                }else{
                    adapter.getData().addAll(response.getC().getLists());
                }
                // Clears the loading footer so the next scroll to the end can ask for another
                // page.
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
                // The last page is detected by equal page numbers, for example now_page 3 of
                // total_page 3; a reload from page 1 resets isOver.
                if (response.getC().getNow_page()==response.getC().getTotal_page()){
                    isOver=true;
                    adapter.loadMoreEnd();
                }
            }
        });

    }


    /**
     * Binds each coupon to discount_item3: game name, validity, minimum spend and amount go into
     * text. The biao marker shows only when getFirst_charge() is 1, and the record button image
     * depends on whether status is "1".
     */
    class ListAdapter extends BaseQuickAdapter<GameDjqResult.CBean.ListsBean, BaseViewHolder> {

        public ListAdapter(@Nullable List<GameDjqResult.CBean.ListsBean> data) {
            super(R.layout.discount_item3, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameDjqResult.CBean.ListsBean item) {

            helper.setText(R.id.gamename, "仅限" + item.getGamename() + "使用");
            helper.setText(R.id.time, "有效期:" + item.getTime());
            helper.setText(R.id.need_number, "满" + item.getPay_money() + "元可用");
            helper.setText(R.id.number, "￥" + item.getCoupon_money());
            if (item.getFirst_charge() == 1) {
                helper.setVisible(R.id.biao,true);
            } else {
                helper.setVisible(R.id.biao,false);
            }
            if (item.getStatus().equals("1")) {
                helper.setImageResource(R.id.record_button, R.mipmap.coupon_record_button3);

            } else {
                helper.setImageResource(R.id.record_button, R.mipmap.coupon_record_button);
            }

        }
    }
}
