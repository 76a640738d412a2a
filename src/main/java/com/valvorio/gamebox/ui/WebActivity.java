package com.valvorio.gamebox.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvorio.gamebox.R;

/**
 * 网页支付页面: shows extra "url" under extra "title"; closing it answers result 600 so the
 * VIP screen reloads the platform-coin balance
 */
public class WebActivity extends Activity {

    private WebView webView;
    private TextView navigation_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setResult(600);
        initView();
    }

    private void initView() {
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
