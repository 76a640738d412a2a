/*
 * Shows a paged list of coupons and lets the user claim one with a tap. onCreate builds the views,
 * then runs initList, then makes the first getData call, which needs the adapter that initList
 * creates. Load-more requests raise pagecode and call getData, which appends each page to datas,
 * the list the adapter holds, and stops once the server's current page reaches its total. A claim
 * runs ReceiveDjq on a background task and removes the claimed coupon from the list on success.
 */
package com.valvorio.gamebox.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.dialog.LoadDialog;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.CounponHallResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CouponHallActivity extends BaseActivity {

    private TextView my_discount;

    private ImageView back;
    private RelativeLayout top_re;

    private RecyclerView discount_list;
    private DiscountAdapter couponAdapter;
    /**
     * Adapter's backing list; each page is appended in place.
     */
    private List<CounponHallResult.CBean.ListsBean> datas = new ArrayList<>();

    private LoadDialog loadDialog;

    /**
     * Next page to ask for, starting at 1; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pagecode = 1;

    /**
     * Set once the last page has arrived; later load-more requests end at once without a network
     * call.
     */
    private boolean isOver = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_hall);
        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);
        loadDialog = new LoadDialog(CouponHallActivity.this);
        initview();
        initList();
        getData();
    }

    private void initList()
    {
        discount_list = (RecyclerView)findViewById(R.id.discount_list);
        discount_list.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        couponAdapter = new DiscountAdapter(datas);
        discount_list.setAdapter(couponAdapter);
        couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isOver)
                    couponAdapter.loadMoreEnd();
                else {
                    pagecode++;
                    getData();
                }
            }
        },discount_list);
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id and position are captured at click time. On success the coupon at that
                // position is removed from the adapter, wherever it stands by then.
                ReceiveCoupon(datas.get(position).getId()+"",position,couponAdapter);
            }
        });
        couponAdapter.setEmptyView(R.layout.layout_empty);
    }
    private void initview()
    {
        my_discount = (TextView)findViewById(R.id.my_discount);
        my_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.skipWithLogin(CouponHallActivity.this, MyCouponRecordActivity.class);
            }
        });

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
    }

    public void getData()
    {
        NetWork.getInstance().getCounponHallData(pagecode + "", new OkHttpClientManager.ResultCallback<CounponHallResult>() {
            @Override
            public void onError(Request request, Exception e) {
                loadDialog.dismiss();
                // The failed page is asked for again when the footer is tapped.
                if (pagecode > 1)
                    pagecode--;
                couponAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(CounponHallResult response) {
                loadDialog.dismiss();
                // Results are added only when A is "1" and the list is non-empty. An empty page
                // ends loading; a failed one is handled like a network error.
                if(response!=null&&"1".equals(response.getA())&&response.getC()!=null&&response.getC().getLists()!=null&&response.getC().getLists().size()>0)
                {
                    datas.addAll(response.getC().getLists());
                    couponAdapter.notifyDataSetChanged();
                    // With now_page 3 and total_page 3 loading ends. With now_page 2 of 3 the
                    // footer is reset, so the next scroll to the end asks for page 3.
                    if (response.getC().getNow_page() >= response.getC().getTotal_page()) {
                        isOver = true;
                        couponAdapter.loadMoreEnd();
                    } else {
                        couponAdapter.loadMoreComplete();
                    }
                } else if (response != null && "1".equals(response.getA())) {
                    // A successful reply with no items ends loading without setting isOver.
                    couponAdapter.loadMoreEnd();
                } else {
                    // Runs the error path directly; its arguments are not read there, so nulls are
                    // passed.
                    onError(null, null);
                }
            }
        });
    }

    private void ReceiveCoupon(final String cid, final int position, final DiscountAdapter adapter) {//领取抵扣券
        // The coupon object is captured now so its row can be found by identity after the task
        // finishes.
        final CounponHallResult.CBean.ListsBean coupon = adapter.getData().get(position);
        // ReceiveDjq runs in doInBackground off the main thread, while the toasts and the list
        // change happen in onPostExecute on the main thread.
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(CouponHallActivity.this).ReceiveDjq(cid);
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                super.onPostExecute(abcResult);
                if (abcResult != null) {
                    // getA() is called without a null check. Only a result of "1" removes the row
                    // (looked up again, as an earlier claim may have moved it); any other value
                    // shows the server's message from getB().
                    if (abcResult.getA().equals("1")) {
                        adapter.remove(adapter.getData().indexOf(coupon));
                        Toast.makeText(CouponHallActivity.this, "领取成功查看抵扣券可前往:首页->抵扣券大厅->我的抵扣券记录中查看", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(CouponHallActivity.this, abcResult.getB(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(CouponHallActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    class DiscountAdapter extends BaseQuickAdapter<CounponHallResult.CBean.ListsBean,BaseViewHolder>{

        public DiscountAdapter(@Nullable List<CounponHallResult.CBean.ListsBean> data) {
            super(R.layout.discount_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CounponHallResult.CBean.ListsBean item) {
            TextView game_name = helper.getView(R.id.game_name);//游戏名
            TextView discount_number = helper.getView(R.id.discount_number);//多张券
            game_name.setText(LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
            // left is total minus used: 20 and 5 give "15", and the text then reads 共20张券剩余15张.
            String left = item.getTotal_number()-item.getUsed()+"";
            String all = "共" + item.getTotal_number() + "张券剩余" + left +"张";
            SpannableStringBuilder alls = new SpannableStringBuilder(all);
            // The first red span covers the total after the one-character prefix, [1,3) for "20".
            // The second starts after the prefix, the total and the four characters before the
            // remainder: 5+2 = 7, giving [7,9) for "15".
            alls.setSpan(new ForegroundColorSpan(Color.RED),1,1+(item.getTotal_number()+"").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alls.setSpan(new ForegroundColorSpan(Color.RED),5+(item.getTotal_number()+"").length(),5+(item.getTotal_number()+"").length()+left.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            discount_number.setText(alls);
            helper.setText(R.id.discount_name,item.getName());//抵扣券名称
        }
    }
}
