/*
 * Collects an account name and password, checks them locally, and signs in through GetDataImpl on
 * a background AsyncTask. A successful sign-in stores the credentials through UserLoginInfoDao and
 * Util, publishes the user's details in MyApplication's static fields, returns result code 200 and
 * closes the screen. The quick-register path runs as a chain: the server issues an account name, a
 * random password is made on the device, the pair is registered, and then the login button is
 * clicked programmatically so the same checks and sign-in code run. Registration started from here
 * uses request code 100.
 */
package com.valvorio.gamebox.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.db.UserLoginInfoDao;
import com.valvorio.gamebox.domain.RealLoginResult;
import com.valvorio.gamebox.domain.RegisterResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private Button btn_forget;
    private Button btn_register;
    private Button btn_login;
    private Button btn_login_quick;
    private EditText et_username;
    private EditText et_password;

    protected LayoutInflater inflater;

    /**
     * These are set from the text fields on each login click. The login callback reads them later,
     * saving them to the DAO and passing the password to Util.savePwd.
     */
    private String username;
    private String password;

    /**
     * find() reports a match if any single character falls in this range, so one such character
     * anywhere rejects the input. Characters outside the range, such as spaces or punctuation, are
     * not caught by this pattern.
     */
    private Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");//过滤中文的正则

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        APPUtil.settoolbar(getWindow(), this);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView() {
        initTitle("登录");
        btn_forget = (Button) findViewById(R.id.btn_forget);
        btn_forget.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_login_quick = (Button) findViewById(R.id.btn_login_quick);
        btn_login_quick.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    public void onClick(View v) {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every click, before the switch on the view id.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (v.getId()) {
            case R.id.btn_forget:
                Intent forget = new Intent(context, ForgetPwdActivity.class);
                startActivity(forget);
                break;

            case R.id.btn_register:
                Intent register = new Intent(context, RegisterActivity.class);
                startActivityForResult(register, 100);
                break;
            case R.id.btn_login:
                username = et_username.getText().toString();
                password = et_password.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is checked before content. A 5-character name fails here, while a
                // 7-character name holding one character from the range passes this branch and
                // fails the pattern check below. Both cases show the same message.
                if (username.length() < 6 || username.length() > 12) {
                    Toast.makeText(context, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                } else if (pat.matcher(username).find()) {
                    Toast.makeText(context, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();//有中文
                    return;
                }
                if (password.length() < 6 || password.length() > 12) {
                    Toast.makeText(context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                } else if (pat.matcher(password).find()) {
                    Toast.makeText(context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();//有中文
                    return;
                }

                // The request runs off the main thread. onPostExecute runs back on the main
                // thread, where toasts, setResult and finish() can be used.
                new AsyncTask<Void, Void, RealLoginResult>() {
                    @Override
                    protected RealLoginResult doInBackground(Void... params) {
                        return GetDataImpl.getInstance(context).requestLoginUrl(username, password, APPUtil.getAgentId(context));
                    }

                    @Override
                    protected void onPostExecute(RealLoginResult result) {
                        super.onPostExecute(result);
                        // A null result is reported as a wrong password. A reply whose status
                        // field is null is dropped without any message.
                        if (result == null) {
                            Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.getA() == null) {
                            return;
                        }
                        // Status "1" means success. Any stored entry for this name is deleted
                        // before saving, so the DAO ends up holding the newest password for the
                        // account.
                        if ("1".equals(result.getA())) {
                            if (!UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(username)) {
                                UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                            } else {
                                UserLoginInfoDao.getInstance(context).deleteUserLoginByName(username);
                                UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                            }

                            Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                            // The shared signed-in state is filled from the server's reply, not
                            // from the typed name.
                            MyApplication.username = result.getC().getUsername();
                            MyApplication.id = result.getC().getId();
                            MyApplication.isLogined = true;
                            MyApplication.role = result.getC().getNicename();
                            MyApplication.headimgurl = result.getC().getAvatar();
                            Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role, MyApplication.headimgurl);
                            Util.savePwd(context, password);
                            // Code 200 tells the calling screen that sign-in succeeded. It is the
                            // same code this activity checks for in onActivityResult.
                            setResult(200);
                            finish();
                        } else {
                            Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
                break;
            case R.id.btn_login_quick:
                QuickRegister();
                // Quick-register and forgot-password stay disabled while the chain runs. They are
                // enabled again on QuickRegister's failure paths or at the start of
                // normalRegister's callback.
                btn_login_quick.setClickable(false);
                btn_forget.setClickable(false);
                Toast.makeText(LoginActivity.this, "正在注册,请稍后...", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for a new account. When the reply's "z" field is 1, it takes the account
     * name from "b", makes a password, fills both text fields and passes the pair to
     * normalRegister.
     */
    public void QuickRegister() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return GetDataImpl.getInstance(LoginActivity.this).QuickRegister();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty reply skips parsing. A JSON parse error resets result to empty, so the
                // single check below handles both cases with one message and re-enables the
                // buttons.
                if (!result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("z") == 1) {
                            // 每个账号一个随机密码（8位英文或数字），连同账号提示给用户
                            String pwd = new BigInteger(40, new SecureRandom()).setBit(40).toString(32).substring(1);
                            et_username.setText(jsonObject.getString("b"));
                            et_password.setText(pwd);
                            Toast.makeText(LoginActivity.this, "账号：" + jsonObject.getString("b") + "\n密码：" + pwd + "\n请牢记", Toast.LENGTH_LONG).show();
                            // Until this call, the password exists only on the device;
                            // normalRegister sends it together with the issued account name.
                            normalRegister(jsonObject.getString("b"), pwd);
                        } else {
                            btn_login_quick.setClickable(true);
                            btn_forget.setClickable(true);
                            // On any status other than 1, the server's text in "c" is shown as it
                            // is.
                            Toast.makeText(LoginActivity.this, "" + jsonObject.getString("c"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = "";
                    }
                }
                if (result.equals("")) {//空或无法解析的回复
                    btn_login_quick.setClickable(true);
                    btn_forget.setClickable(true);
                    Toast.makeText(LoginActivity.this, "注册失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void normalRegister(final String username, final String password) {
        new AsyncTask<Void, Void, RegisterResult>() {
            @Override
            protected RegisterResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(LoginActivity.this).requestNormalRegisterUrl(username, password, APPUtil.getAgentId(LoginActivity.this));
            }

            @Override
            protected void onPostExecute(RegisterResult result) {
                // The buttons are re-enabled before anything else, so every outcome restores them,
                // including a null result.
                btn_forget.setClickable(true);
                btn_login_quick.setClickable(true);
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                if (result.getA() == 1) {
                    btn_login.performClick();//自动输入完后模拟登陆点击事件
                } else {
                    Util.toast(LoginActivity.this, result.getB());
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the registration screen. When it ends with code 200, this screen closes
        // too; any other result keeps it open for signing in.
        if (requestCode == 100 && resultCode == 200) {
            finish();
        }
    }
}
