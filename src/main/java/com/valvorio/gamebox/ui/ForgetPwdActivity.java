/*
 * Resets a forgotten password by phone number. The user first requests a verification code, then
 * submits the phone, the code and the new password entered twice. Form state lives in a DataBean
 * set on the binding; its fields start as empty strings, so the checks in onClick can call
 * length() on them without null checks. The verify button requests a code only for an 11-digit
 * phone and resets its own state whenever the request is refused or fails. The submit button runs
 * a fixed chain of checks, and if all pass, the Reset task sends the request in the background and
 * closes the screen on status "1".
 */
package com.valvorio.gamebox.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.databinding.ActivityForgetPwdBinding;
import com.valvorio.gamebox.domain.YzmResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.Util;

import java.util.regex.Pattern;

import okhttp3.Request;

public class ForgetPwdActivity extends BaseDataBindingActivity<ActivityForgetPwdBinding> implements View.OnClickListener {

    //过滤中文
    private Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");

    @Override
    protected void initView() {
        // The bean must be set here, or every mBinding.getData() call in onClick would return
        // null.
        mBinding.setData(new DataBean());
    }

    private void getCode() {
        NetWork.getInstance().requestYzmUrl(mBinding.getData().getPhone(), "5", new OkHttpClientManager.ResultCallback<YzmResult>() {

            @Override
            public void onError(Request request, Exception e) {
                // Resetting the button on error lets the user request a code again right away.
                Util.toast(mContext, "获取验证码失败，请稍后再试");
                mBinding.btnVerify.resetState();
            }

            @Override
            public void onResponse(YzmResult result) {
                // A null result shows no message and leaves the button as it is.
                if (result == null) return;
                Util.toast(mContext, result.getB());
                // The server text is shown for every status, but only a status other than "1"
                // resets the button; after success it stays as it is.
                if (!"1".equals(result.getA())) {
                    mBinding.btnVerify.resetState();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                // Only the length is checked here, not whether the characters are digits.
                if (mBinding.getData().getPhone().length() != 11) {
                    mBinding.btnVerify.resetState();
                    toast("请输入11位手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.btn_register:
                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one message.
                if (mBinding.getData().phone.length() != 11) {
                    toast("请输入11位手机号码");
                    return;
                }
                if (TextUtils.isEmpty(mBinding.getData().getPassword())) {
                    toast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(mBinding.getData().getPassword2())) {
                    toast("请再次输入密码");
                    return;
                }
                if (TextUtils.isEmpty(mBinding.getData().getCode())) {
                    toast("请输入验证码");
                    return;
                }
                // Example: "abc12" fails at 5 characters, "abcdefg1" passes at 8, and any
                // 13-character password fails.
                if (mBinding.getData().getPassword().length() < 6 || mBinding.getData().getPassword().length() > 12 || pat.matcher(mBinding.getData().getPassword()).find()) {
                    toast("密码只能由6到12位英文或数字组成");
                    return;
                }
                // The confirmation is checked on its own, so this message can appear even when
                // only the second entry is malformed.
                if (mBinding.getData().getPassword2().length() < 6 || mBinding.getData().getPassword2().length() > 12 || pat.matcher(mBinding.getData().getPassword2()).find()) {
                    toast("密码只能由6到12位英文或数字组成");
                    return;
                }
                if (!mBinding.getData().getPassword().equals(mBinding.getData().getPassword2())) {
                    toast("两次输入的密码不一致");
                    return;
                }
                // Even a non-empty code must be exactly 6 characters long to be sent.
                if (mBinding.getData().getCode().length() != 6) {
                    toast("验证码格式错误");
                    return;
                }
                new Reset().execute();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }


    @SuppressLint("StaticFieldLeak")
    class Reset extends AsyncTask<Void, Void, YzmResult> {

        @Override
        protected YzmResult doInBackground(Void... voids) {
            // The bean is read on the worker thread when the task runs, not captured at click
            // time; the agent id from APPUtil is sent along with the form values.
            return GetDataImpl.getInstance(mContext).requestForgetPwdUrl(mBinding.getData().getPhone(), mBinding.getData().getCode(), mBinding.getData().getPassword(),
                    mBinding.getData().getPassword2(), APPUtil.getAgentId(mContext));
        }

        @Override
        protected void onPostExecute(YzmResult result) {
            super.onPostExecute(result);
            if (result == null) return;
            Toast.makeText(mContext, result.getB(), Toast.LENGTH_SHORT).show();
            // Only status "1" closes the screen; any other status leaves the filled form in place
            // so the user can try again.
            if ("1".equals(result.getA()))
                finish();
        }
    }

    /**
     * Object set on the layout binding. Every field defaults to an empty string rather than null,
     * which the length checks in onClick depend on.
     */
    public static class DataBean {
        private String phone = "";
        private String code = "";
        private String password = "";
        private String password2 = "";

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword2() {
            return password2;
        }

        public void setPassword2(String password2) {
            this.password2 = password2;
        }
    }

}
