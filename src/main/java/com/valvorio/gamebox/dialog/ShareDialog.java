/*
 * Collects share content through chained setters. When one of four platform buttons is tapped, it
 * packs that content into a web-page ShareParams and hands it to JShareInterface, with this dialog
 * as the result listener. The fields are read only at tap time, so every setter must run before a
 * platform is tapped. The result callbacks toast through the held Activity's runOnUiThread, so the
 * toast appears on the main thread whatever thread reports the result.
 */
package com.valvorio.gamebox.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.Util;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.ShareParams;

/**
 * 分享对话框: shows the title and hands the web page (title, text, image, link) to the chosen
 * platform through JShare.
 */
public class ShareDialog extends BaseDialog.Builder<ShareDialog> implements PlatActionListener {

    /**
     * Kept as an Activity, not just a context, because runOnUiThread is an Activity method.
     */
    private final Activity activity;
    private String title;
    private String describe;
    private String imgUrl;
    private String url;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_wechat).setOnClickListener(v -> share(JShareInterface.WECHAT));
        findViewById(R.id.share_moments).setOnClickListener(v -> share(JShareInterface.WECHAT_MOMENTS));
        findViewById(R.id.share_qq).setOnClickListener(v -> share(JShareInterface.QQ));
        findViewById(R.id.share_qzone).setOnClickListener(v -> share(JShareInterface.QZONE));
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.share_title)).setText(title);
        return this;
    }

    public ShareDialog setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public ShareDialog setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Builds fresh params on each tap from the current field values, so a setter called after a
     * tap affects only the next share.
     */
    private void share(String platform) {
        ShareParams params = new ShareParams();
        params.setShareType(ShareParams.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(describe);
        params.setImageUrl(imgUrl);
        params.setUrl(url);
        JShareInterface.share(platform, params, this);
        // Closes at once after the share call, without waiting for a result; the outcome shows
        // only through the toasts below.
        dismiss();
    }

    @Override
    public void onComplete(String platform, int action) {
        activity.runOnUiThread(() -> Util.toast(activity, "分享成功"));
    }

    @Override
    public void onError(String platform, int action, int errorCode, Throwable error) {
        activity.runOnUiThread(() -> Util.toast(activity, "分享失败"));
    }

    @Override
    public void onCancel(String platform, int action) {
        activity.runOnUiThread(() -> Util.toast(activity, "分享已取消"));
    }
}
