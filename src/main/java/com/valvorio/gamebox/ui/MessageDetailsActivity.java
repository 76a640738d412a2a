/*
 * Shows a web page in a WebView, with a header title and a back button that closes the screen.
 * startSelf passes only the url extra, so the title keeps its default unless a caller adds a title
 * extra itself. Links to http and https pages load inside the WebView. tel, mqq and mqqapi links
 * are handed to other apps, and links with any other scheme do nothing.
 */
package com.valvorio.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.APPUtil;

public class MessageDetailsActivity extends BaseActivity {
    private TextView navigation_title;
    private ImageView tv_back;
    private String title = "资讯详情";
    private WebView webView;
    private String url;

    /**
     * Starts the screen from any Context and adds no title extra.
     */
    public static void startSelf(Context comtext, String url) {
        Intent intent = new Intent(comtext, MessageDetailsActivity.class);
        intent.putExtra("url", url);
        comtext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        // This is read before initView because loadUrl uses this field.
        url = getIntent().getStringExtra("url");
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }
        initView();
        APPUtil.settoolbar(getWindow(), this);

    }

    private void initView() {
        webView = (WebView) findViewById(R.id.message_webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //在开始加载网页时会回调

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {//如果是以http或者https开头，就表明跳转的是H5页面，交给webview处理就行
                    return false;
                }
                if (url.startsWith("tel:")) {//如果是以tel开头，就打开拨号页面
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (url.startsWith("mqq:")) {//如果是以mqq开头，就跳转到QQ
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (url.startsWith("mqqapi:")) {//如果是以mqqapi开头，就跳转到QQ
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //在网页加载结束时调用
            }

        });

        webView.loadUrl(url);


        // The header text is the default or the title extra chosen in onCreate.
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText(title);
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
