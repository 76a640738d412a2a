/*
 * Builds a dialog the user cannot cancel and must answer with one of two buttons. Each tap first
 * dismisses the dialog and then calls the matching listener method, so setListener has to run
 * before the dialog is shown.
 */
package com.valvorio.gamebox.dialog;

import android.support.v4.app.FragmentActivity;

import com.valvorio.gamebox.R;

/**
 * 隐私政策对话框: shown on the first launch; agree goes on, disagree closes the app.
 */
public class PrivacyDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {

    /**
     * Null until setListener runs, and both click handlers call it without a check.
     */
    private OnListener mListener;

    public PrivacyDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            dismiss();
            mListener.onConfirm();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dismiss();
            mListener.onFinish();
        });
        setCancelable(false);
    }

    public PrivacyDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnListener {
        void onConfirm();

        void onFinish();
    }
}
