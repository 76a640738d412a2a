/*
 * A plain stand-in for JShare's JShareInterface: the JiGuang share service and the social apps
 * behind it are not rebuilt here, so share() only logs what it was handed (tag "JShare") and reports
 * the action as complete to the listener.
 */
package cn.jiguang.share.android.api;

public class JShareInterface {

    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
    public static final String QQ = "QQ";
    public static final String QZONE = "QZone";
    public static final int ACTION_SHARE = 9;

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        android.util.Log.i("JShare", platform + " " + params.getTitle() + " " + params.getUrl());
        if (listener != null) {
            listener.onComplete(platform, ACTION_SHARE);
        }
    }
}
