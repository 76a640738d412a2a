/*
 * Abstract binding for the password reset layout: it exposes four text inputs, a CountdownView, a
 * button, a linear row and the navigation view as final fields, plus a bindable
 * ForgetPwdActivity.DataBean that the concrete subclass writes into the inputs and reads back from
 * them. Static inflate and bind factories build the subclass for R.layout.activity_forget_pwd, and
 * the short overloads fill in the library's default component.
 */
package com.valvorio.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.ui.ForgetPwdActivity;
import com.valvorio.gamebox.view.CountdownView;
import com.valvorio.gamebox.view.Navigation;

public abstract class ActivityForgetPwdBinding extends ViewDataBinding {
    @NonNull
    public final Button btnRegister;
    @NonNull
    public final CountdownView btnVerify;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPasswordConfirm;
    @NonNull
    public final EditText etUsername;
    @NonNull
    public final EditText etVerify;
    @NonNull
    public final LinearLayout llCode;
    @NonNull
    public final Navigation navigation;
    /**
     * Null until setData supplies a bean; while it is null, the subclass clears the inputs and
     * drops typed text.
     */
    @Bindable
    protected ForgetPwdActivity.DataBean mData;

    /**
     * Receives the views already resolved from the layout; nothing is bound here, since binding
     * waits for the subclass's first pass.
     */
    protected ActivityForgetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnRegister, CountdownView btnVerify, EditText etPassword, EditText etPasswordConfirm, EditText etUsername, EditText etVerify, LinearLayout llCode, Navigation navigation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRegister = btnRegister;
        this.btnVerify = btnVerify;
        this.etPassword = etPassword;
        this.etPasswordConfirm = etPasswordConfirm;
        this.etUsername = etUsername;
        this.etVerify = etVerify;
        this.llCode = llCode;
        this.navigation = navigation;
    }

    /**
     * Returns the last bean given to setData, or null.
     */
    @Nullable
    public ForgetPwdActivity.DataBean getData() {
        return this.mData;
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_forget_pwd, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the caller adds the returned root itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_forget_pwd, null, false, component);
    }

    public static ActivityForgetPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityForgetPwdBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view of this layout rather than inflating a new one.
        return (ActivityForgetPwdBinding) bind(component, view, R.layout.activity_forget_pwd);
    }

    /**
     * Implemented by the subclass, which stores the bean, marks its text bindings dirty and
     * schedules a rebind.
     */
    public abstract void setData(@Nullable ForgetPwdActivity.DataBean data);
}
