/*
 * Tests the account security screen against the local test server, signed in as a newly registered
 * user with password 123456. setUp waits until the identity row reads 未认证, which shows the
 * account's data has been loaded. Each row opens a dialog, which open detects as a new latest
 * dialog. typeCode asks for an SMS code and types the one the server reports. The photo tests
 * declare a camera, grant chosen permissions and feed a result back, to check the request and
 * upload that follow.
 */
package com.valvorio.gamebox.account;

import static com.valvorio.gamebox.TestSupport.await;
import static com.valvorio.gamebox.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.ui.LoginActivity;
import com.valvorio.gamebox.ui.SafeActivity;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import server.Server;

/** Account security (J9–J14): phone, real name, nickname, password (then log out), avatar. */
@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {

    private SafeActivity safe;
    /**
     * Name of the registered user, needed to log in again after the password change.
     */
    private String name;

    @Before
    public void setUp() {
        TestSupport.startServer();
        name = TestSupport.newUser("s");
        safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        await(() -> "未认证".equals(text(safe, R.id.tv_identify)));
    }

    /** Taps a row and returns the dialog it opens. */
    private Dialog open(int row) {
        // Remembering the previous dialog lets the wait notice the new one even when earlier
        // dialogs are still recorded.
        Dialog before = ShadowDialog.getLatestDialog();
        safe.findViewById(row).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Asks for a code for the number in the dialog and types the code the server sent. */
    private static void typeCode(Dialog d, String phone) {
        d.findViewById(R.id.btn_code).performClick();
        // Waits for the send to finish before reading the code from the server.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(d, R.id.et_code, Server.smsCode(phone));
    }

    @Test
    public void bindsAndUnbindsAPhone() {
        assertEquals("未绑定", text(safe, R.id.tv_phone));
        String phone = TestSupport.fresh("139");
        Dialog bind = open(R.id.rl_bind);
        type(bind, R.id.et_phone, phone);
        typeCode(bind, phone);
        bind.findViewById(R.id.btn_confirm).performClick();
        await(() -> phone.equals(text(safe, R.id.tv_phone)));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Once a phone is bound, the same row opens with the number filled in and unbinds it after
        // a new code.
        Dialog unbind = open(R.id.rl_bind);
        assertEquals(phone, ((EditText) unbind.findViewById(R.id.et_phone)).getText().toString());
        typeCode(unbind, phone);
        unbind.findViewById(R.id.btn_confirm).performClick();
        await(() -> "未绑定".equals(text(safe, R.id.tv_phone)));
    }

    @Test
    public void verifiesRealNameThenShowsItReadOnly() {
        Dialog d = open(R.id.rl_identity);
        type(d, R.id.et_name, "张三");
        // A well-formed ID number, accepted by the app's check.
        type(d, R.id.et_id, "11010519491231002X");
        d.findViewById(R.id.btn_confirm).performClick();
        await(() -> "已认证".equals(text(safe, R.id.tv_identify)));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        Dialog shown = open(R.id.rl_identity);
        // Reopening shows the verified name in the dialog once it has loaded.
        await(() -> "张三".equals(((EditText) shown.findViewById(R.id.et_name)).getText().toString()));
    }

    @Test
    public void refusesABadIdNumber() {
        Dialog d = open(R.id.rl_identity);
        type(d, R.id.et_name, "张三");
        type(d, R.id.et_id, "110105194912310021");
        d.findViewById(R.id.btn_confirm).performClick();
        // Asserted without waiting, so the number is rejected before any reply could arrive; the
        // dialog stays open.
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }

    @Test
    public void changesTheNickname() {
        Dialog d = open(R.id.rl_nickname);
        type(d, R.id.et_nickname, "新昵称");
        d.findViewById(R.id.btn_confirm).performClick();
        await(() -> "新昵称".equals(text(safe, R.id.tv_nickname)));
        // The nickname is also kept in MyApplication.role.
        assertEquals("新昵称", MyApplication.role);
    }

    @Test
    public void changesThePasswordLogsOutAndLogsInAgain() {
        // Saves a login record first, so the test can check that logging out clears it.
        Util.saveLogin(safe, "1", MyApplication.id, name, name, "");
        Dialog d = open(R.id.rl_password);
        type(d, R.id.et_old_pwd, "123456");
        type(d, R.id.et_new_pwd, "654321");
        d.findViewById(R.id.btn_confirm).performClick();
        await(() -> !MyApplication.isLogined);
        assertEquals("密码修改成功，请重新登陆", ShadowToast.getTextOfLatestToast());
        // Logging out empties the saved login preferences.
        assertTrue(safe.getSharedPreferences(Util.LOGIN_PREFS, Context.MODE_PRIVATE).getAll().isEmpty());
        Intent next = shadowOf(safe).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The new password must work on the login screen the app opened.
        LoginTest.fill(login, R.id.btn_login, LoginTest.LOGIN, name, "654321");
        await(() -> MyApplication.isLogined);
    }

    @Test
    public void takingAPhotoAsksForWriteAccessForThePhotoFile() {
        shadowOf(safe.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Camera and read access are granted but write access is not, so the tap has to ask for
        // it.
        shadowOf(safe.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        open(R.id.iv_user).findViewById(R.id.shooting).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(safe).getLastRequestedPermission();
        assertNotNull("no permission asked for", asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(safe.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A zeroed int array reports every permission as granted, since PERMISSION_GRANTED is 0.
        safe.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Only after the grant does the camera capture intent start.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(safe).getNextStartedActivity().getAction());
    }

    @Test
    public void uploadsTheAvatarPickedFromTheAlbum() throws Exception {
        shadowOf(safe.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open(R.id.iv_user).findViewById(R.id.album).performClick();
        Intent pick = shadowOf(safe).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 64 by 64 PNG in the cache directory serves as the picked image.
        File image = new File(safe.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's Uri as the album result, as a gallery app would.
        shadowOf(safe).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Waits until MyApplication.headimgurl holds the server's upload address, which shows the
        // image was uploaded.
        await(() -> MyApplication.headimgurl.startsWith("http://sdk.example/upload/"));
    }
}
