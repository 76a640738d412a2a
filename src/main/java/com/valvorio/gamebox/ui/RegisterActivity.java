/*
 * Hosts sign-up: it titles the page, applies the shared toolbar styling and places a
 * RegisterFragment in the body container, so the form itself lives in that fragment.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.fragment.RegisterFragment;
import com.valvorio.gamebox.util.APPUtil;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitle("注册");
        APPUtil.settoolbar(getWindow(), this);
        initView();
    }

    private void initView() {
        RegisterFragment fragment = new RegisterFragment();
        // replace() keeps a single fragment in R.id.body, and this runs on every onCreate,
        // including recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
