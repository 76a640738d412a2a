/*
 * Concrete password reset binding that keeps four EditTexts in two-way sync with a
 * ForgetPwdActivity.DataBean. setData stores the bean, sets dirty bit 1 and schedules a rebind;
 * executeBindings later copies the bean's password, confirmation, phone and code into the inputs,
 * while text watchers attached on the first pass send every edit back through the bean's setters.
 * Dirty bit 2, set by invalidateAll, forces both the text copy and the watcher setup, and the lock
 * on this guards only the flag word.
 */
package com.valvorio.gamebox.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.ui.ForgetPwdActivity;
import com.valvorio.gamebox.view.CountdownView;
import com.valvorio.gamebox.view.Navigation;

public class ActivityForgetPwdBindingImpl extends ActivityForgetPwdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the bean changed and bit 2 means a full rebind; the constructor's invalidateAll
     * overwrites this starting value with 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Reverse direction of the binding: fires on each edit of the password field and writes the
     * new string into the current bean, or drops it when no bean is set.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(ActivityForgetPwdBindingImpl.this.etPassword);
            // Reads the field once so that the null check and the setter call use the same bean
            // even if setData runs in between.
            ForgetPwdActivity.DataBean dataBean = mData;
            if(dataBean != null) {
                dataBean.setPassword(text);
            }
        }
    };
    private InverseBindingListener etPasswordConfirmandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(ActivityForgetPwdBindingImpl.this.etPasswordConfirm);
            ForgetPwdActivity.DataBean dataBean = mData;
            if(dataBean != null) {
                dataBean.setPassword2(text);
            }
        }
    };
    private InverseBindingListener etUsernameandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(ActivityForgetPwdBindingImpl.this.etUsername);
            ForgetPwdActivity.DataBean dataBean = mData;
            if(dataBean != null) {
                dataBean.setPhone(text);
            }
        }
    };
    private InverseBindingListener etVerifyandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(ActivityForgetPwdBindingImpl.this.etVerify);
            ForgetPwdActivity.DataBean dataBean = mData;
            if(dataBean != null) {
                dataBean.setCode(text);
            }
        }
    };

    public ActivityForgetPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 4 are the four EditTexts, and 5 to 8 come from the id
        // table below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityForgetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[8], (CountdownView) bindings[7], (EditText) bindings[3], (EditText) bindings[4], (EditText) bindings[1], (EditText) bindings[2], (LinearLayout) bindings[6], (Navigation) bindings[5]);
        this.etPassword.setTag(null);
        this.etPasswordConfirm.setTag(null);
        this.etUsername.setTag(null);
        this.etVerify.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is accepted, as the bean; any other id is refused with false and nothing is
        // stored.
        if(2 == variableId) {
            this.setData((ForgetPwdActivity.DataBean)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable ForgetPwdActivity.DataBean data) {
        // The field is written before the flag, so the next executeBindings pass reads this bean.
        this.mData = data;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        // Schedules the pass rather than running it, so several setData calls before a frame
        // collapse into one rebind.
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and reset under the lock, so changes made during this pass set
            // fresh bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ForgetPwdActivity.DataBean data = this.mData;
        String password = null;
        String phone = null;
        String password2 = null;
        String code = null;
        // Mask 3 selects either bit: e.g. after setData alone the flags are 1, and 1 & 3 = 1, so
        // the texts are rewritten, but 1 & 2 = 0, so the watchers are not attached again.
        long textDirtyFlags = dirtyFlags & 3L;
        if(textDirtyFlags != 0L) {
            // With no bean, all four values stay null and the inputs are set to null text.
            if(data != null) {
                password = data.getPassword();
                phone = data.getPhone();
                password2 = data.getPassword2();
                code = data.getCode();
            }
        }

        if(textDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.etPassword, password);
            TextViewBindingAdapter.setText(this.etPasswordConfirm, password2);
            TextViewBindingAdapter.setText(this.etUsername, phone);
            TextViewBindingAdapter.setText(this.etVerify, code);
        }

        // Runs on the first pass (flags 2) after the texts are written, so that initial write does
        // not reach the inverse listeners.
        if((dirtyFlags & 2L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, this.etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPasswordConfirm, null, null, null, this.etPasswordConfirmandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etUsername, null, null, null, this.etUsernameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etVerify, null, null, null, this.etVerifyandroidTextAttrChanged);
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation, 5);
        sViewsWithIds.put(R.id.ll_code, 6);
        sViewsWithIds.put(R.id.btn_verify, 7);
        sViewsWithIds.put(R.id.btn_register, 8);
    }
}
