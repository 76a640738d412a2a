/*
 * Shows one mall item, chosen by the "id" intent extra, with its title taken from the "name"
 * extra. The details load through a NetWork callback that fills the image and text views from the
 * first item returned. The exchange button runs GetDataImpl's exchange call on an AsyncTask
 * background thread, then shows the server's message as a toast.
 */
package com.valvorio.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.MallDetialResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.LogUtils;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import okhttp3.Request;

public class MallDetailActivity extends BaseActivity {

    private ImageView malldetail_sdv;
    private TextView malldetail_tv_name;
    private String gid;
    private TextView malldetail_tv_inventory;
    private TextView malldetail_tv_score;
    private TextView malldetail_tv_content;
    private Button malldetail_btn_exchage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        // Set before initView and initData, because their callbacks and the AsyncTask use context.
        context = this;
        initView();
        initTitle(R.id.navigation_title, R.id.iv_back, getIntent().getStringExtra("name"));
        // Kept in a field because the exchange click reads it later. It is null if the intent has
        // no "id" extra.
        gid = getIntent().getStringExtra("id");
        initData(gid);
        APPUtil.settoolbar(getWindow(), this);

    }

    private void initView() {
        malldetail_sdv = (ImageView) findViewById(R.id.malldetail_sdv);
        malldetail_tv_name = (TextView) findViewById(R.id.malldetail_tv_name);
        malldetail_tv_inventory = (TextView) findViewById(R.id.malldetail_tv_inventory);
        malldetail_tv_score = (TextView) findViewById(R.id.malldetail_tv_score);
        malldetail_tv_content = (TextView) findViewById(R.id.malldetail_tv_content);
        malldetail_btn_exchage = (Button) findViewById(R.id.malldetail_btn_exchage);

        malldetail_btn_exchage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AsyncTask<Void, Void, ABCResult>() {

                    @Override
                    protected ABCResult doInBackground(Void... voids) {
                        // Runs off the main thread. It sends the item id and MyApplication.id, the
                        // current user's id.
                        return GetDataImpl.getInstance(context).getExchageGiftUrl(gid, MyApplication.id);
                    }

                    @Override
                    protected void onPostExecute(ABCResult abcResult) {
                        super.onPostExecute(abcResult);
                        // A null result ends silently. Otherwise the server's message b is shown
                        // whether the exchange succeeded or not.
                        if (abcResult == null) {
                            return;
                        }
                        LogUtils.e(abcResult.toString());
                        Util.toast(context, abcResult.getB());
                    }
                }.execute();
            }
        });
    }

    private void initData(String id) {


        NetWork.getInstance().getMallDetailUrl(id, new OkHttpClientManager.ResultCallback<MallDetialResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failures only show a toast. The views keep their layout defaults.
                Util.toast(context, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(MallDetialResult response) {
                if (response == null) {
                    return;
                }
                // Only code "1" fills the views, and only the first element of c is read. Any
                // other code leaves the screen unchanged.
                if ("1".equals(response.getA())) {
                    Glide.with(context)
                            .load(response.getC().get(0).getImage())
                            .into(malldetail_sdv);
                    malldetail_tv_name.setText(response.getC().get(0).getName());
                    malldetail_tv_inventory.setText("库存" + response.getC().get(0).getQuantity());
                    malldetail_tv_score.setText(response.getC().get(0).getPrice() + "金币");
                    malldetail_tv_content.setText(response.getC().get(0).getDetails());
                }

            }
        });

    }
}
