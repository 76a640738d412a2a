/*
 * Asks for a new nickname in a fragment-backed dialog and hands the trimmed text to the listener.
 * The close icon and the confirm button share one click handler.
 */
package com.valvorio.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.Util;

/**
 * 修改昵称对话框
 */
public class NicknameDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private EditText etNickname;

    private OnListener mListener;

    public NicknameDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_nickname);
        etNickname = findViewById(R.id.et_nickname);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public NicknameDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reads the field; any other click, such as the close icon, just
        // closes the dialog.
        if (v.getId() == R.id.btn_confirm) {
            String nickname = etNickname.getText().toString().trim();
            // An empty or all-space name shows a toast and leaves the dialog open, because the
            // return skips dismiss().
            if (TextUtils.isEmpty(nickname)) {
                Util.toast(getContext(), "请输入昵称");
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(nickname);
            }
        }
        dismiss();
    }

    public interface OnListener {

        void onConfirm(String nickname);

    }
}
