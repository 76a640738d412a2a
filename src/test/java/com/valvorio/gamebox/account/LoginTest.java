/*
 * Checks the login screen, and the screens it opens, against the local test server, with each test
 * on a newly built LoginActivity. Accounts are made per test through fresh names and
 * TestSupport.register. fill types into fields by id and taps a button. Each outcome is shown by
 * the expected toasts, MyApplication's login state, the stored account and result code 200.
 * Replies arrive on background threads, so outcomes that follow a request are awaited, while the
 * local input checks are asserted at once.
 */
package com.valvorio.gamebox.account;

import static com.valvorio.gamebox.TestSupport.await;
import static com.valvorio.gamebox.TestSupport.fresh;
import static com.valvorio.gamebox.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.db.UserLoginInfoDao;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.ForgetPwdActivity;
import com.valvorio.gamebox.ui.LoginActivity;
import com.valvorio.gamebox.ui.RegisterActivity;
import com.valvorio.gamebox.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** From the login screen (J5–J8): log in, one-tap register, register, reset the password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the texts into the fields of these ids, then taps the button. */
    static void fill(Activity a, int button, int[] ids, String... texts) {
        // Pairs texts with ids by index and ignores extra texts, so a case row can carry its
        // expected toast at the end; fewer texts than ids throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
        a.findViewById(button).performClick();
    }

    /**
     * Username and password field ids, also reused for RegisterActivity and by SafeActivityTest.
     */
    static final int[] LOGIN = {R.id.et_username, R.id.et_pwd};

    @Test
    public void logsInSavesTheAccountAndReturns200() {
        String name = fresh("u");
        // Creates the account on the server with password 123456 before the screen logs in with
        // it.
        register(name);
        fill(login, R.id.btn_login, LOGIN, name, "123456");
        await(login::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.isLogined);
        assertEquals(name, MyApplication.username);
        assertTrue(UserLoginInfoDao.getInstance(login).findUserLoginInfoByName(name));
        // 200 is the result code the login screen returns to its caller on success.
        assertEquals(200, shadowOf(login).getResultCode());
    }

    @Test
    public void loginChecksInputAndShowsTheServersRefusal() {
        // Each row holds a username, a password and the expected toast. The toast is asserted
        // without waiting, so these checks happen in the app before any reply.
        String[][] cases = {{"", "123456", "请输入账号"}, {"tester01", "", "请输入密码"},
                {"test1", "123456", "账号只能由6到12位英文或数字组成"}, {"tester01中文", "123456", "账号只能由6到12位英文或数字组成"},
                {"tester01", "1234567890123", "密码只能由6到12位英文或数字组成"}, {"tester01", "密码123456", "密码只能由6到12位英文或数字组成"}};
        for (String[] c : cases) {
            fill(login, R.id.btn_login, LOGIN, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Well-formed input reaches the server, and its refusal comes back asynchronously, hence
        // the await; the screen stays open.
        fill(login, R.id.btn_login, LOGIN, "tester01", "wrong1");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void oneTapRegisterMakesAnAccountAndLogsIn() {
        login.findViewById(R.id.btn_login_quick).performClick();
        // Shown at once on tap, before the registration reply.
        assertEquals("正在注册,请稍后...", ShadowToast.getTextOfLatestToast());
        await(login::isFinishing);
        // The generated account is read back from the fields the screen filled in.
        String name = ((EditText) login.findViewById(R.id.et_username)).getText().toString();
        String password = ((EditText) login.findViewById(R.id.et_pwd)).getText().toString();
        assertEquals(name, MyApplication.username);
        assertEquals(200, shadowOf(login).getResultCode());
        // the account gets a password of its own, not one fixed in the app; the user is shown it and can log in with it
        assertNotEquals("123456", password);
        assertTrue(ShadowToast.showedToast("账号：" + name + "\n密码：" + password + "\n请牢记"));
        // "1" in the login reply's A field means the server accepted the name and password.
        assertEquals("1", GetDataImpl.getInstance(null).requestLoginUrl(name, password, "").getA());
    }

    @Test
    public void registerLogsInAndClosesLoginToo() {
        login.findViewById(R.id.btn_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String name = fresh("r");
        fill(register, R.id.btn_register, LOGIN, name, "abc123");
        await(register::isFinishing);
        assertEquals(name, MyApplication.username);
        assertTrue(UserLoginInfoDao.getInstance(login).findUserLoginInfoByName(name));
        // Feeds the register screen's result code back to login, which is expected to finish as
        // well.
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    /**
     * The field order matches the first four columns of the reset cases: phone, code, new
     * password, confirmation.
     */
    static final int[] RESET = {R.id.et_username, R.id.et_verify, R.id.et_password, R.id.et_password_confirm};

    private ForgetPwdActivity openForget() {
        login.findViewById(R.id.btn_forget).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        return forget;
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        String name = fresh("f");
        // "138" plus eight digits gives an 11-digit number, e.g. 13812345678.
        String phone = fresh("138");
        String id = register(name);
        OkHttpClientManager.postSync(HttpUrl.yzm_url, "phone", phone, "type", "3");
        // Binds the number to the account with the code the server reports, so that the reset by
        // phone can find the account.
        OkHttpClientManager.postSync(HttpUrl.getBinding, "uid", id, "phone", phone, "code", Server.smsCode(phone));

        ForgetPwdActivity forget = openForget();
        fill(forget, R.id.btn_verify, new int[]{R.id.et_username}, phone);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The verify button is disabled once a code has been sent.
        assertFalse(forget.findViewById(R.id.btn_verify).isEnabled());
        fill(forget, R.id.btn_register, RESET, phone, Server.smsCode(phone), "abc789", "abc789");
        await(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The new password logs in, which shows the reset reached the server.
        assertEquals("1", GetDataImpl.getInstance(null).requestLoginUrl(name, "abc789", "").getA());
    }

    @Test
    public void resetChecksTheFormInOrder() {
        ForgetPwdActivity forget = openForget();
        String p = "13800000000";
        // Each row gets past the checks before it and fails one more, so the toasts trace the
        // order in which the form is checked; the fifth column is the toast, which fill skips.
        String[][] cases = {{"1380000", "", "", "", "请输入11位手机号码"}, {p, "", "", "", "请输入新密码"},
                {p, "", "abc123", "", "请再次输入密码"}, {p, "", "abc123", "abc123", "请输入验证码"},
                {p, "123456", "abc", "abc", "密码只能由6到12位英文或数字组成"}, {p, "123456", "abc123", "密码abc123", "密码只能由6到12位英文或数字组成"},
                {p, "123456", "abc123", "abc124", "两次输入的密码不一致"}, {p, "12345", "abc123", "abc123", "验证码格式错误"}};
        for (String[] c : cases) {
            fill(forget, R.id.btn_register, RESET, c);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // a number bound to no account: the server refuses the code, and the button can be tapped again
        forget.findViewById(R.id.btn_verify).performClick();
        // Both must hold: the refusal toast, and the verify button enabled again.
        await(() -> "该手机号未绑定账号".equals(ShadowToast.getTextOfLatestToast()) && forget.findViewById(R.id.btn_verify).isEnabled());
    }
}
