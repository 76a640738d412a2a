package com.valvorio.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.YzmResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.Util;
import com.valvorio.gamebox.view.CountdownView;

import okhttp3.Request;

/**
 * 绑定手机对话框: binds a phone with an SMS code; with a number set (already bound) it unbinds it the
 * same way. The listener runs after a successful bind or unbind.
 */
public class PhoneDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> implements View.OnClickListener {

    private TextView tvTitle;
    private EditText etPhone;
    private EditText etCode;
    private CountdownView btnCode;
    private TextView btnConfirm;

    /** True when the dialog unbinds the number it was given. */
    private boolean unbind = false;

    private OnListener mListener;

    public PhoneDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_phone);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /** The bound number: the dialog then unbinds it. */
    public PhoneDialog setPhoneNumber(String phoneNumber) {
        unbind = true;
        etPhone.setText(phoneNumber);
        etPhone.setEnabled(false);
        tvTitle.setText("解除绑定");
        btnConfirm.setText("解除绑定");
        return this;
    }

    public PhoneDialog setOnListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_code:
                if (phone.length() != 11) {
                    btnCode.resetState();
                    Util.toast(getContext(), "请输入11位手机号码");
                    return;
                }
                // type "3": a code for binding or unbinding a phone ("5" is the forgotten password's)
                NetWork.getInstance().requestYzmUrl(phone, "3", reply(false));
                break;
            case R.id.btn_confirm:
                String code = etCode.getText().toString();
                if (phone.length() != 11) {
                    Util.toast(getContext(), "请输入11位手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Util.toast(getContext(), "请输入验证码");
                    return;
                }
                if (unbind) NetWork.getInstance().getchangeBinding(phone, code, reply(true));
                else NetWork.getInstance().getBinding(phone, code, reply(true));
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * The reply to a code request (done false: a refusal or a failure resets the code button) or to the
     * (un)binding (done true: success closes the dialog and runs the listener).
     */
    private OkHttpClientManager.ResultCallback<YzmResult> reply(final boolean done) {
        return new OkHttpClientManager.ResultCallback<YzmResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(getContext(), "网络异常，请稍后再试");
                if (!done) btnCode.resetState();
            }

            @Override
            public void onResponse(YzmResult result) {
                if (result == null) return;
                Util.toast(getContext(), result.getB());
                if (!"1".equals(result.getA())) {
                    if (!done) btnCode.resetState();
                } else if (done) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onBinding();
                    }
                }
            }
        };
    }

    public interface OnListener {

        void onBinding();

    }
}
