/*
 * Sells VIP membership packages and pays for them through WeChat or Alipay. onCreate loads the
 * package list into vipdatas, shown by VipAdapter with the row at Select highlighted, and fetches
 * the user's platform coin balance. The submit button makes pay copy the chosen package and user
 * details into fields, then wxpay or zfbpay ask the server for an order on a background thread.
 * When the server answers type "2" a WebActivity opens its URL; otherwise the order goes to the
 * WeChat SDK or to Alipay's PayTask on the thread pool, whose result comes back through handler.
 * The balance is fetched again after an Alipay success or when a returning activity reports result
 * code 600.
 */
package com.valvorio.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CheckPtbResult;
import com.valvorio.gamebox.domain.PayResult;
import com.valvorio.gamebox.domain.ResultCode;
import com.valvorio.gamebox.domain.VipPayListResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.LogUtils;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.ThreadPoolManager;
import com.valvorio.gamebox.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP充值
 *
 * @Title: VIPActivity.java
 * @Description: VIP充值
 */
public class VIPActivity extends Activity implements View.OnClickListener {
    /**
     * Index into vipdatas of the chosen package, starting at the first; pay reads it and
     * VipAdapter uses it to pick each row's background.
     */
    private int Select = 0;


    /**
     * Chosen payment method, WeChat by default; only the two method buttons change it.
     */
    private boolean iswx = true;

    private RecyclerView vip_list;
    private VipAdapter vipAdapter;
    private List<VipPayListResult> vipdatas = new ArrayList<VipPayListResult>();

    private TextView wx_pay;
    private TextView zfb_pay;

    private ImageView sumbit;

    private ImageView user_icon;
    private TextView user_name;
    private TextView ptb_number;

    /**
     * These order fields are filled by pay right before an order task starts and are read by that
     * task's background thread, so they hold the last order asked for.
     */
    private String payType;//支付方式：wx或zfb
    private String price;//金额
    private String payerName;//用户名
    private String platform;//android或者ios
    private String outTradeNo;//随机的订单号
    private String imei;//IMEI
    private String appId;
    private String agentId;
    private String selectedPosition;
    private String number;
    private String revert;//获得的平台币
    private String discount_price;

    /**
     * Created on the first WeChat order that reaches the SDK step and kept for later ones.
     */
    private IWXAPI WXapi;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_vip);

        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);

        findViewById(R.id.vip_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openWeb(VIPActivity.this, "会员说明", "https://api.example/cdcloud3/Supermember/huiyuan");
            }
        });

        user_icon = (ImageView) findViewById(R.id.user_icon);

        // The avatar gets rounded corners of radius 100 and falls back to the default logo on
        // error.
        Glide.with(this)
                .load(MyApplication.headimgurl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(100)))
                .error(R.mipmap.user_logo)
                .into(user_icon);

        user_name = (TextView) findViewById(R.id.user_name);
        user_name.setText(MyApplication.username);

        sumbit = (ImageView) findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);

        ptb_number = (TextView) findViewById(R.id.ptb_number);

        vip_list = (RecyclerView) findViewById(R.id.vip_list);
        vip_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        vipAdapter = new VipAdapter(vipdatas);
        // A tap stores the row and redraws every row, so the highlight moves from the old row to
        // the new one.
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Select = position;
                vipAdapter.notifyDataSetChanged();
            }
        });

        vip_list.setAdapter(vipAdapter);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wx_pay = (TextView) findViewById(R.id.wx_pay);
        zfb_pay = (TextView) findViewById(R.id.zfb_pay);

        wx_pay.setOnClickListener(this);
        zfb_pay.setOnClickListener(this);

        // Both loads run asynchronously and independently; the submit button refuses to pay until
        // the package list has arrived.
        getVip();
        getPtb();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbit:
                // pay reads vipdatas.get(Select), which would fail on an empty list, so the tap
                // stops here.
                if (vipdatas.isEmpty()) {//会员套餐未加载或加载失败
                    Util.toast(this, "未获取到会员套餐");
                    break;
                }
                // Submit stays disabled until the order task's onPostExecute turns it back on, so
                // a second tap cannot start another order while one is pending.
                sumbit.setClickable(false);
                pay();

                break;
            case R.id.wx_pay:
                wx_pay.setBackgroundResource(R.mipmap.vip_pay_select_bg);
                zfb_pay.setBackgroundResource(R.mipmap.vip_pay_no);
                iswx = true;
                break;
            case R.id.zfb_pay:
                wx_pay.setBackgroundResource(R.mipmap.vip_pay_no);
                zfb_pay.setBackgroundResource(R.mipmap.vip_pay_select_bg);
                iswx = false;
                break;
        }
    }

    /**
     * Copies the selected package and user details into the order fields, then hands off to the
     * chosen method; the price is turned to text with + "", and selectedPosition is Select as a
     * string, for example "2" for the third row.
     */
    public void pay() {
        if (iswx) {
            payType = "wx";
        } else {
            payType = "zfb";
        }
        price = vipdatas.get(Select).getPrice() + "";
        payerName = MyApplication.username;
        platform = "android";
        // Each tap makes a fresh order number, so a retry never reuses the last one.
        outTradeNo = getOutTradeNo();
        imei = MyApplication.getImei();
        appId = MyApplication.appId;
        agentId = APPUtil.getAgentId(this);
        selectedPosition = Select + "";
        number = vipdatas.get(Select).getNumber();
        revert = vipdatas.get(Select).getRevert();
        discount_price = vipdatas.get(Select).getDiscount_price();

        if (iswx) {

            wxpay();
        } else {
            zfbpay();
        }

    }


    /**
     * Requests a WeChat order in the background; any exception there becomes a null result, which
     * onPostExecute reports with a toast.
     */
    public void wxpay() {
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... voids) {
                try {
                    return GetDataImpl.getInstance(getApplicationContext()).wechatVip(payType,
                            price,
                            payerName,
                            platform,
                            outTradeNo,
                            imei,
                            appId,
                            agentId,
                            selectedPosition,
                            number,
                            revert,
                            discount_price);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                sumbit.setClickable(true);
                if (resultCode == null) {

                    Util.toast(VIPActivity.this, "微信本地服务器错误！");

                    return;
                }

                // Code "1" means the server made the order; type "2" means data is a URL opened in
                // WebActivity with request code 600, and any other type means data is JSON holding
                // WeChat's pay parameters.
                if ("1".equals(resultCode.code)) {
                    if (resultCode.type.equals("2")) {
                        Intent intent = new Intent(VIPActivity.this, WebActivity.class);
                        intent.putExtra("title", "充值");
                        intent.putExtra("url", resultCode.data);
                        VIPActivity.this.startActivityForResult(intent, 600);
                    } else {
                        LogUtils.e("微信支付服务器返回数据：：：：：" + resultCode.data);

                        if (WXapi == null) {
                            WXapi = WXAPIFactory.createWXAPI(VIPActivity.this, "", true);
                        }

                        // Without WeChat installed the order stops here, after submit was already
                        // re-enabled.
                        if (!WXapi.isWXAppInstalled()) {
                            Toast.makeText(VIPActivity.this, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        WXapi.registerApp("");

                        PayReq req = new PayReq();

                        try {
                            // Every parameter is read with getString, so a missing key throws
                            // JSONException and the order stops with a toast before sendReq.
                            JSONObject json = new JSONObject(resultCode.data);
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            req.extData = "app data"; // optional
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Util.toast(VIPActivity.this, "服务端异常请稍后重试！");
                            return;
                        }

                        // If the SDK refuses the request, the toast shows and the activity closes.
                        if (!WXapi.sendReq(req)) {
                            Toast.makeText(VIPActivity.this, "签名失败!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(VIPActivity.this, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Same flow as wxpay but for Alipay: a null result from alipayVip is reported with a toast,
     * and success with a type other than "2" hands data to payTask.
     */
    public void zfbpay() {
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... voids) {
                return GetDataImpl.getInstance(VIPActivity.this).alipayVip(payType,
                        price,
                        payerName,
                        platform,
                        outTradeNo,
                        imei,
                        appId,
                        agentId,
                        selectedPosition,
                        number,
                        revert,
                        discount_price);
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                sumbit.setClickable(true);

                if (resultCode == null) {
                    Util.toast(VIPActivity.this, "支付宝本地服务器错误！");
                    return;
                }


                if ("1".equals(resultCode.code)) {
                    if (resultCode.type.equals("2")) {
                        Intent intent = new Intent(VIPActivity.this, WebActivity.class);
                        intent.putExtra("title", "充值");
                        intent.putExtra("url", resultCode.data);
                        VIPActivity.this.startActivityForResult(intent, 600);
                    } else {
                        LogUtils.e("支付宝支付服务器返回数据：：：：：" + resultCode.data);

                        try {
                            //订单信息放入json对象后再取出
                            JSONObject order_info = new JSONObject();
                            // The value read back equals resultCode.data; when data is null, put
                            // removes the key, getString throws JSONException and the toast shows
                            // instead.
                            order_info.put("PRIVATE", resultCode.data);
                            payTask(order_info.getString("PRIVATE"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Util.toast(VIPActivity.this, "服务端异常请稍后重试！");
                        }
                    }

                } else {
                    Util.toast(VIPActivity.this, resultCode.msg);
                }
            }
        }.execute();
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a pool thread; its result map is
     * posted to handler as message 1000 so the UI is only touched on the main thread. The catch
     * only covers handing the task to the pool.
     */
    private void payTask(String order_info){
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(VIPActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(order_info, true);

                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = result;
                    handler.sendMessage(msg);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(VIPActivity.this, "支付失败" + e, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Created as a field while the activity is constructed, so with the no-argument constructor it
     * is bound to the main thread's looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Status "9000" counts as success and refreshes the coin balance; any other
                    // status shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。9000支付成功
                        Util.toast(VIPActivity.this, "支付成功！");
                        getPtb();
                    } else {
                        Util.toast(VIPActivity.this, "支付失败！");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Appends the server's packages to vipdatas; it runs once from onCreate, so on error the list
     * stays empty and submit refuses to pay.
     */
    public void getVip() {
        NetWork.getInstance().getVipList(new OkHttpClientManager.ResultCallback<List<VipPayListResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(VIPActivity.this, "会员套餐获取失败");
            }

            @Override
            public void onResponse(List<VipPayListResult> vipPayListResults) {
                vipdatas.addAll(vipPayListResults);
                vipAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the balance by username in the background; the text is set only when the result and
     * its money value are present, otherwise the old text stays.
     */
    public void getPtb() {

        new AsyncTask<Void, Void, CheckPtbResult>() {

            @Override
            protected CheckPtbResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(VIPActivity.this).getptbGold(MyApplication.username);
            }

            @Override
            protected void onPostExecute(CheckPtbResult s) {
                super.onPostExecute(s);

                if (s != null && s.getC() != null) {
                    if (s.getC().getMoney() != null) {
                        ptb_number.setText(s.getC().getMoney());
                    }
                    s.getC().getGold();
                }
            }
        }.execute();
    }

    /**
     * Builds "yx" plus the current time in milliseconds plus a four-digit number: nextInt(9999)
     * gives 0 to 9998, % 9000 folds that to 0 to 8999, and + 1000 gives 1000 to 9999, so 9500
     * becomes 500 and then 1500.
     */
    private String getOutTradeNo() {
        Random random = new Random();
        return "yx" + System.currentTimeMillis() + ((random.nextInt(9999) % 9000) + 1000);
    }


    /**
     * Inner class so convert can read Select from the activity when drawing each row.
     */
    class VipAdapter extends BaseQuickAdapter<VipPayListResult, BaseViewHolder> {

        public VipAdapter(@Nullable List<VipPayListResult> data) {
            super(R.layout.vip_vlaue_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipPayListResult item) {
            // Only the first five positions set an icon here; rows from position 5 on get none
            // from this switch.
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setImageResource(R.id.vip_icon, R.mipmap.vip_icon_1);
                    break;
                case 1:
                    helper.setImageResource(R.id.vip_icon, R.mipmap.vip_icon_2);
                    break;
                case 2:
                    helper.setImageResource(R.id.vip_icon, R.mipmap.vip_icon_3);
                    break;
                case 3:
                    helper.setImageResource(R.id.vip_icon, R.mipmap.vip_icon_4);
                    break;
                case 4:
                    helper.setImageResource(R.id.vip_icon, R.mipmap.vip_icon_5);
                    break;
            }
            helper.setText(R.id.vip_name, item.getDuration());
            // The price gets a yuan sign, and revert is shown as the platform coins returned with
            // the package.
            helper.setText(R.id.vip_value, "￥" + item.getPrice());
            helper.setText(R.id.vip_ptb, "返" + item.getRevert() + "平台币");

            // The selected row gets vip_item_bg2 and all others vip_item_bg1, which is why an item
            // click redraws every row.
            if (helper.getAdapterPosition() == Select) {
                helper.setBackgroundRes(R.id.re, R.mipmap.vip_item_bg2);
            } else {
                helper.setBackgroundRes(R.id.re, R.mipmap.vip_item_bg1);
            }
        }
    }

    /**
     * The coin balance is refreshed only when the returning activity sets result code 600; the
     * request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 600) {
            getPtb();
        }
    }

}
