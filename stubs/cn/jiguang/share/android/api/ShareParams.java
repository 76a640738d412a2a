/*
 * A plain stand-in for JShare's ShareParams (the JiGuang share service is not rebuilt here): the
 * content handed to JShareInterface.share.
 */
package cn.jiguang.share.android.api;

public class ShareParams {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 3;

    private int shareType = SHARE_WEBPAGE;
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
