/*
 * Typed handle over the bill layout: the abstract base exposes its back image, the radio group
 * with its two buttons and the list view as final fields, and static factories either inflate
 * R.layout.activity_bill or attach to a view already inflated from it. The shorter overloads fetch
 * the process-wide default binding component and delegate to the component-taking variants, which
 * hand the layout id to the library so that it produces the concrete subclass.
 */
package com.valvorio.gamebox.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvorio.gamebox.R;

public abstract class ActivityBillBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final RadioButton rad1;
    @NonNull
    public final RadioButton rad2;
    @NonNull
    public final RadioGroup radg;
    @NonNull
    public final RecyclerView rv;

    /**
     * Subclasses pass views already resolved from the inflated tree; the base stores them
     * unchanged and keeps no other state of its own.
     */
    protected ActivityBillBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, RadioButton rad1, RadioButton rad2, RadioGroup radg, RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.rad1 = rad1;
        this.rad2 = rad2;
        this.radg = radg;
        this.rv = rv;
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_bill, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the returned root is detached and the caller
        // decides where to add it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_bill, null, false, component);
    }

    public static ActivityBillBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBillBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view that already holds this layout instead of inflating; the cast assumes
        // the library returned a binding for R.layout.activity_bill.
        return (ActivityBillBinding)bind(component, view, R.layout.activity_bill);
    }
}
