/*
 * Gives subclasses a bound layout. onCreate inflates the layout named by getLayoutId through
 * DataBindingUtil, keeps the binding in mBinding and then calls initView, so initView can already
 * use mBinding.
 */
package com.valvorio.gamebox.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valvorio.gamebox.util.Util;

/**
 * Base of screens whose layout is bound through data binding: mBinding is the layout's binding.
 */
public abstract class BaseDataBindingActivity<B extends ViewDataBinding> extends AppCompatActivity {

    protected B mBinding;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This call both installs the layout and returns its binding, so it has to run before
        // initView.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void toast(String text) {
        Util.toast(this, text);
    }
}
