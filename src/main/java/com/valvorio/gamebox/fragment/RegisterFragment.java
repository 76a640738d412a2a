/*
 * Registers a new account from the entered name and password, then signs it in. onClick checks
 * that both fields are non-empty, and register() sends the request on an AsyncTask. Only a reply
 * whose a is 1 leads to login(), a second AsyncTask. A successful login stores the credentials in
 * UserLoginInfoDao, copies the user's fields into MyApplication's static fields and Util's saved
 * login, then sets result 200 on the host activity and finishes it.
 */
package com.valvorio.gamebox.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.db.UserLoginInfoDao;
import com.valvorio.gamebox.domain.RealLoginResult;
import com.valvorio.gamebox.domain.RegisterResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

/**
 * 账号注册: registers an account and password, then logs the new account in as LoginActivity does
 * and returns 200, so LoginActivity closes too.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_username;
    private EditText et_password;
    private Button btn_register;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_register, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {
        et_username = (EditText) fragment_view.findViewById(R.id.et_username);
        et_password = (EditText) fragment_view.findViewById(R.id.et_pwd);
        btn_register = (Button) fragment_view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // A blank field stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(username)) {
            Util.toast(context, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Util.toast(context, "请输入密码");
            return;
        }
        register(username, password);
    }

    @SuppressLint("StaticFieldLeak")
    private void register(final String username, final String password) {
        new AsyncTask<Void, Void, RegisterResult>() {
            @Override
            protected RegisterResult doInBackground(Void... params) {
                // Runs off the main thread; onPostExecute then handles the reply on the main
                // thread.
                return GetDataImpl.getInstance(context).requestNormalRegisterUrl(username, password, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(RegisterResult result) {
                // A null result shows a generic failure; any a other than 1 shows the server's
                // message b.
                if (result == null) {
                    Util.toast(context, "注册失败，请稍后再试");
                } else if (result.getA() == 1) {
                    login(username, password);
                } else {
                    Util.toast(context, result.getB());
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void login(final String username, final String password) {
        new AsyncTask<Void, Void, RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).requestLoginUrl(username, password, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(RealLoginResult result) {
                // Any failure shows a toast and returns before anything is saved, so a failed
                // login leaves no stored state.
                if (result == null || !"1".equals(result.getA())) {
                    Util.toast(context, result == null ? "登录失败，请稍后再试" : result.getB());
                    return;
                }
                UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                Util.toast(context, "注册成功");
                MyApplication.username = result.getC().getUsername();
                MyApplication.id = result.getC().getId();
                MyApplication.isLogined = true;
                MyApplication.role = result.getC().getNicename();
                MyApplication.headimgurl = result.getC().getAvatar();
                // Saves the same values just placed in MyApplication, with "1" as the first
                // argument.
                Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role, MyApplication.headimgurl);
                Util.savePwd(context, password);
                // setResult and finish act on the host activity; finishing it closes this fragment
                // along with it.
                context.setResult(200);
                context.finish();
            }
        }.execute();
    }
}
