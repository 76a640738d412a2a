/*
 * A plain stand-in for JShare's PlatActionListener (the share service is not rebuilt here): the
 * outcome of JShareInterface.share for a platform name.
 */
package cn.jiguang.share.android.api;

public interface PlatActionListener {

    void onComplete(String platform, int action);

    void onError(String platform, int action, int errorCode, Throwable error);

    void onCancel(String platform, int action);
}
