/*
 * Shows a builder-made BaseDialog inside a DialogFragment. The Builder's show() creates the
 * dialog, hands it to a new fragment, copies the cancelable flag and shows the fragment;
 * onCreateDialog then returns the prepared dialog.
 */
package com.valvorio.gamebox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * A DialogFragment that shows a BaseDialog made by its Builder, so that the dialog follows the
 * screen's life cycle.
 */
public class BaseDialogFragment extends DialogFragment {

    private BaseDialog mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mDialog;
    }

    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> {

        private final FragmentActivity mActivity;

        public Builder(FragmentActivity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        public BaseDialog show() {
            BaseDialogFragment fragment = new BaseDialogFragment();
            fragment.mDialog = create();
            // The fragment applies its own cancelable flag to its dialog, so the builder's value
            // has to be copied here.
            fragment.setCancelable(isCancelable());
            fragment.show(mActivity.getSupportFragmentManager(), getClass().getName());
            return fragment.mDialog;
        }
    }
}
