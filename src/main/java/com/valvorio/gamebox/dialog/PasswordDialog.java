/*
 * Asks for the old and new passwords in a fragment-backed dialog and passes both to the listener
 * once neither is empty. The close icon and the confirm button share one click handler.
 */
package com.valvorio.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.Util;

/**
 * 修改密码对话框: the old password and the new one
 */
public class PasswordDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private EditText etOldPwd;
    private EditText etNewPwd;

    private OnListener mListener;

    public PasswordDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_password);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public PasswordDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Both passwords are passed as typed, without trimming, so spaces count as content.
            String oldPwd = etOldPwd.getText().toString();
            String newPwd = etNewPwd.getText().toString();
            // The checks run in order and stop at the first empty field, leaving the dialog open.
            // For example, an old password "abc" with an empty new one shows 请输入新密码.
            if (TextUtils.isEmpty(oldPwd)) {
                Util.toast(getContext(), "请输入原密码");
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                Util.toast(getContext(), "请输入新密码");
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(oldPwd, newPwd);
            }
        }
        // Reached after a confirm with both fields filled, or by any other click such as the close
        // icon.
        dismiss();
    }

    public interface OnListener {

        void onConfirm(String oldPwd, String newPwd);

    }
}
