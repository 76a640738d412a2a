/*
 * Invite page: onCreate creates shareParams, binds the views and places the rule panel, then
 * requests the invite figures for MyApplication.id and fills the text views. Tapping the invite
 * button sends a logged-out user to LoginActivity; otherwise it fetches share content and opens a
 * ShareDialog whose link carries the user id. The back icon finishes the activity.
 */
package com.valvorio.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.ShareParams;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.dialog.ShareDialog;
import com.valvorio.gamebox.domain.InvateMessageResult;
import com.valvorio.gamebox.domain.InvateResult;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.DimensionUtil;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import okhttp3.Request;

//平台邀请有礼界面
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_invate;
    private Context context;

    private TextView tv_bigword;
    private ImageView iv_back;
    private TextView invate_tv_ruleconten;
    private TextView invate_tv_number;
    private LinearLayout invate_ll_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Kept for starting LoginActivity from the click handler.
        context = this;
        shareParams = new ShareParams();
        initView();
        getData();
        APPUtil.settoolbar(getWindow(),this);

    }

    /**
     * 请求页面简单数据
     */
    private void getData() {


        // Errors only print a stack trace and leave the texts as laid out; a reply without c is
        // also ignored.
        NetWork.getInstance().getInvateUrl(MyApplication.id,new OkHttpClientManager.ResultCallback<InvateResult>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(InvateResult result) {
                if (result.getC() == null) {
                    return;
                }
                // The number and money values are followed by a line break and their unit label.
                invate_tv_number.setText(result.getC().getNumber() + "\n个");
                invate_tv_ruleconten.setText(result.getC().getMoney() + "\n(平台币)");
                tv_bigword.setText(result.getC().getBigword());
            }
        });
    }

    private void initView() {
        btn_invate = findViewById(R.id.btn_invate);
        btn_invate.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // tv_bigword is bound to the view with id invate_tv_rulecontent, which is a different view
        // from invate_tv_ruleconten below, the one that shows the money.
        tv_bigword = findViewById(R.id.invate_tv_rulecontent);
        invate_tv_ruleconten = findViewById(R.id.invate_tv_ruleconten);
        invate_tv_number = findViewById(R.id.invate_tv_number);
        invate_ll_rule =  findViewById(R.id.invate_ll_rule);
        // The cast needs the panel's parent to be a RelativeLayout; the top margin is a third of
        // DimensionUtil.getHeight, e.g. 1920 gives 640.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invate_ll_rule.getLayoutParams();
        params.topMargin = DimensionUtil.getHeight(this) / 3;
        invate_ll_rule.setLayoutParams(params);
    }

    private ShareParams shareParams = null;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_invate:
                if (!MyApplication.isLogined) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Requested only for logged-in users; a failed request shows nothing.
                    NetWork.getInstance().getInvateMessage(new OkHttpClientManager.ResultCallback<InvateMessageResult>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(InvateMessageResult response) {
                            // a equal to 1 opens the share dialog with the title, excerpt and
                            // image from c, linking to URL_RELEASE plus welcome/index with the
                            // user id as uid; any other value shows a toast.
                            if (response.getA() == 1) {
                                new ShareDialog(InviteActivity.this)
                                        .setTitle(response.getC().getTitle())
                                        .setDescribe(response.getC().getExcerpt())
                                        .setImgUrl(response.getC().getImg())
                                        .setUrl(HttpUrl.URL_RELEASE + "welcome/index?uid=" + MyApplication.id)
                                        .show();

                            } else {
                                Util.toast(InviteActivity.this, "平台未填写邀请信息！");
                            }
                        }
                    });
                }
                break;
            // Clicks from any other view do nothing.
            default:
        }
    }
}
