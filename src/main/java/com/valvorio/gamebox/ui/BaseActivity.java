package com.valvorio.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valvorio.gamebox.R;

/**
 * Base of most screens: keeps the screen as `context` and fills the title bar (a TextView
 * navigation_title and a back view iv_back in the screen's layout).
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    protected void initTitle(String title) {
        initTitle(R.id.navigation_title, R.id.iv_back, title);
    }

    /**
     * Shows the title in the view titleId; a tap on the view backId closes the screen.
     */
    protected void initTitle(int titleId, int backId, String title) {
        ((TextView) findViewById(titleId)).setText(title);
        findViewById(backId).setOnClickListener(v -> finish());
    }
}
