package com.valvorio.gamebox.ui;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of screens that give their layout by getLayoutId() and set it up in initView().
 */
public abstract class BaseFastActivity extends BaseActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
