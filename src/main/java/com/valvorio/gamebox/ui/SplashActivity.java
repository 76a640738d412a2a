package com.valvorio.gamebox.ui;

import android.os.Bundle;

import com.valvorio.gamebox.util.Util;

/**
 * 启动页: the launcher; opens the main screen and closes itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.skip(this, MainActivity.class);
        finish();
    }
}
