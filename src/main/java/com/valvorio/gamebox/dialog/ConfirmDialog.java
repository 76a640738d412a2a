/*
 * Builds a two-button confirmation dialog on top of BaseDialogFragment.Builder. The constructor
 * inflates dialog_confirm and routes both button clicks to this class, setText fills the message,
 * and setListener stores the callback. A tap first dismisses when mAutoDismiss is set, then
 * reports onConfirm or onCancel with getDialog().
 */
package com.valvorio.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvorio.gamebox.R;

/**
 * 带确定和取消的提示对话框
 */
public class ConfirmDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    /**
     * Starts true, so each button tap closes the dialog before the listener is called.
     */
    private boolean mAutoDismiss = true;

    private OnListener mListener;

    public ConfirmDialog(FragmentActivity activity) {
        super(activity);

        setContentView(R.layout.dialog_confirm);

        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public ConfirmDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    public ConfirmDialog setText(String text) {
        tvContent.setText(text);
        return this;
    }

    public ConfirmDialog setText(int resId) {
        tvContent.setText(resId);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mAutoDismiss) {
            dismiss();
        }
        // Buttons are told apart by view id. The listener is optional: with none set, a tap does
        // nothing beyond the dismiss above.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
                break;
            default:
                break;
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);

    }

}
