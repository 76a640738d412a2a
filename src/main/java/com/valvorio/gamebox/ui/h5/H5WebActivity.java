package com.valvorio.gamebox.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.ui.BaseActivity;

/**
 * H5游戏: plays an H5 game in a WebView at its open address (its web address when it has none).
 */
public class H5WebActivity extends BaseActivity {

    public static void startself(Context context, String gamename, String weburl, String openurl) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("gamename", gamename);
        intent.putExtra("weburl", weburl);
        intent.putExtra("openurl", openurl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_web);
        initTitle(getIntent().getStringExtra("gamename"));
        WebView web = (WebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient());
        String openurl = getIntent().getStringExtra("openurl");
        web.loadUrl(TextUtils.isEmpty(openurl) ? getIntent().getStringExtra("weburl") : openurl);
    }
}
