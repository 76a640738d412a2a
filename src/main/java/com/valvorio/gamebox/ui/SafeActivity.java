/*
 * Account security page that shows the user's avatar, nickname, bound phone and real-name status,
 * and lets each be changed through dialogs. Each server call runs in its own AsyncTask: it fetches
 * in the background, then updates views and global MyApplication fields on the main thread.
 * isBinding() is the shared refresh. It runs on create, on every onStart and after phone binding
 * or identity submission, and it sets the state field and the identity label that onClick reads to
 * choose dialog modes. An avatar change goes through a permission check, camera or gallery,
 * onActivityResult, compression and upload, and ends with the new URL saved and shown.
 */
package com.valvorio.gamebox.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.dialog.BaseDialog;
import com.valvorio.gamebox.dialog.IdentifyDialog;
import com.valvorio.gamebox.dialog.NicknameDialog;
import com.valvorio.gamebox.dialog.PasswordDialog;
import com.valvorio.gamebox.dialog.PhoneDialog;
import com.valvorio.gamebox.domain.CheckBindResult;
import com.valvorio.gamebox.domain.CheckResult;
import com.valvorio.gamebox.domain.YzmResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.CompressHelper;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 账号安全页
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone-binding state from the last successful isBinding() reply, and 0 until one arrives.
     * onClick opens the phone dialog empty when it is 0 and prefilled with the shown number
     * otherwise.
     */
    private int state = 0;


    private ImageView ivUser;
    private TextView tvNickName, tvPhone, tvIdentity, tv_identity, phone, nichen, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);

        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);
        initView();
        isBinding();

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_identity = findViewById(R.id.tv_identity);
        phone = findViewById(R.id.phone);
        nichen = findViewById(R.id.nichen);
        password = findViewById(R.id.password);

        tv_identity.setText(LinearGradientFontSpan.getRadiusGradientSpan("实名认证", Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
        phone.setText(LinearGradientFontSpan.getRadiusGradientSpan("绑定手机", Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
        nichen.setText(LinearGradientFontSpan.getRadiusGradientSpan("昵称", Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
        password.setText(LinearGradientFontSpan.getRadiusGradientSpan("修改密码", Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));

        ivUser = (ImageView) findViewById(R.id.iv_user);

        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        // The nickname starts from the cached global role. modifyNickname updates both the label
        // and the global on success.
        tvNickName.setText(MyApplication.role);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvIdentity = (TextView) findViewById(R.id.tv_identify);
    }
    //查询是否绑定
    @SuppressLint("StaticFieldLeak")
    public void isBinding() {
        // The refresh only proceeds when the reply's result code is "1". A null reply or any other
        // code leaves every label unchanged.
        new AsyncTask<Void, Void, CheckBindResult>() {
            @Override
            protected CheckBindResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(SafeActivity.this).getcheckBindingUrl();
            }

            @Override
            protected void onPostExecute(CheckBindResult result) {
                super.onPostExecute(result);
                if (result == null) return;

                if ("1".equals(result.getA())) {
                    state = result.getC().getState();
                    tvPhone.setText(result.getC().getPhoneNumber());
                    // An empty phone number shows a not-bound label in red in place of the number.
                    if (result.getC().getPhoneNumber().equals("")) {
                        tvPhone.setText("未绑定");
                        tvPhone.setTextColor(Color.parseColor("#ff0000"));
                    }
                } else {return;}

                // A check value of 0 means not verified, and any other value counts as verified.
                // onClick later compares this label text to pick the identity dialog mode.
                if (result.getC().getCheck() == 0) {
                    tvIdentity.setText("未认证");
                } else {
                    tvIdentity.setText("已认证");
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void modifyNickname(final String nickname) {
        // The server message is toasted for every non-null reply. Only a "1" code updates the
        // label, the global role and the saved nickname, so a rejected name leaves all three as
        // they were.
        new AsyncTask<Void, Void, YzmResult>() {
            @Override
            protected YzmResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getChangeNameUrl(MyApplication.id, nickname);
            }

            @Override
            protected void onPostExecute(YzmResult result) {
                super.onPostExecute(result);
                if (result == null) return;
                Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(result.getA())) {
                    tvNickName.setText(nickname);
                    MyApplication.role = nickname;
                    Util.saveNickname(context, nickname);
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void modifyPassword(final String oldPwd, final String newPwd) {
        // A "1" code shows the server message with a request to log in again, logs the user out
        // and hands LoginActivity to Util.skip. Any other code only shows the message and stays on
        // this page.
        new AsyncTask<Void, Void, YzmResult>() {
            @Override
            protected YzmResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(SafeActivity.this).setPassUrl(oldPwd, newPwd, MyApplication.id);
            }

            @Override
            protected void onPostExecute(YzmResult result) {
                super.onPostExecute(result);
                if (result == null) return;

                if ("1".equals(result.getA())) {
                    Toast.makeText(SafeActivity.this, result.getB() + "，请重新登陆", Toast.LENGTH_SHORT).show();
                    MyApplication.logout();
                    Util.skip(context, LoginActivity.class);
                } else Toast.makeText(SafeActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    //实名认证
    @SuppressLint("StaticFieldLeak")
    private void identify(String name, String number) {
        // Name and ID number go to setAuthentication. A null reply gets a generic try-later toast.
        // Any other reply is toasted and isBinding() runs again, so the identity label follows the
        // server's answer whether or not verification passed.
        new AsyncTask<Void, Void, CheckResult>() {
            @Override
            protected CheckResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).setAuthentication(MyApplication.id, number, name);
            }

            @Override
            protected void onPostExecute(CheckResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    Util.toast(context, "后台好像开小差了，请稍后再试");
                    return;
                }
                Util.toast(context, result.getB());
                isBinding();
            }
        }.execute();
    }


    //头像
    private void modifyAvatar() {
        // Opens a three-button chooser. Each pick button dismisses the chooser right after
        // starting the camera, the album or the permission request, so a later grant starts the
        // action after the dialog is gone.
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_head_choose)
                .setOnClickListener(R.id.shooting, (dialog, view) -> {
                    // Taking a photo needs camera permission and storage permission (write, for the
                    // photo file in external storage). When all are granted the camera starts at
                    // once; otherwise it starts only after all are granted. A denial does nothing.
                    if (XXPermissions.isHasPermission(SafeActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        startCamera();
                    } else {
                        XXPermissions.with(SafeActivity.this)
                                .constantRequest()
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) startCamera();
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                    }
                                });
                    }
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.album, (dialog, view) -> {
                    // A gallery pick needs only read access to storage. As with the camera, a
                    // grant of every requested permission starts the picker, and a denial does
                    // nothing.
                    if (XXPermissions.isHasPermission(SafeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                        startAlbum();
                    else {
                        XXPermissions.with(SafeActivity.this)
                                .constantRequest()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) startAlbum();
                                    }
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                    }
                                });
                    } dialog.dismiss();
                })
                .setOnClickListener(R.id.btn_cancel, (dialog, view) -> {
                    dialog.dismiss();
                })
                .show();
    }
    /**
     * Target file for the camera photo. It is recreated for each shot and deleted after a
     * successful upload.
     */
    private File temporaryCameraFile;
    /**
     * These final int fields are set from constants, so Java treats them as constant variables and
     * allows them as case labels in onActivityResult.
     */
    public final int START_CAMERA_REQUEST_CODE = 0x20;
    public final int START_ALBUM_REQUEST_CODE = 0x21;
    /**
     * Length of the freshly created camera file, recorded so that onActivityResult can tell
     * whether the camera wrote a photo into it.
     */
    private long fileLength = 0;

    final void startCamera() {
        final PackageManager packageManager = getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Util.toast(this, "没找到摄像头");
            return;
        }
        // Fixed name in the root of external storage. Any earlier file is deleted and a new empty
        // one is created, so the recorded length starts at 0 and an old photo is not taken for a
        // new one.
        temporaryCameraFile = new File(Environment.getExternalStorageDirectory(), "temporary_camera" + ".jpeg");
        try {if (temporaryCameraFile.exists()) temporaryCameraFile.delete();
            temporaryCameraFile.createNewFile();
            fileLength = temporaryCameraFile.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = null;
        final Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context,
                    APPUtil.getPackageName(context) + ".fileProvider", temporaryCameraFile);
        } else uri = Uri.fromFile(temporaryCameraFile);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(getImageByCamera, START_CAMERA_REQUEST_CODE);
    }

    final void startAlbum() {
        final Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setType("image/*");
        startActivityForResult(getImage, START_ALBUM_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final File file;
        switch (requestCode) {
            case START_CAMERA_REQUEST_CODE:
                // The upload decision rests on the temp file's length rather than resultCode.
                // Example: the file is created empty, so fileLength is 0. If the camera writes
                // 850000 bytes, 850000 != 0 and the photo is compressed and uploaded. If the
                // length stays 0, nothing happens.
                if (temporaryCameraFile != null && !(temporaryCameraFile.length() == fileLength)) {
                    file = CompressHelper.getDefault(this).compressToFile(temporaryCameraFile);
                    uploadUserAvatar(file);
                }
                break;
            case START_ALBUM_REQUEST_CODE:
                // Both the returned Intent and its Uri must be non-null before the picked image is
                // compressed and uploaded.
                if (data != null) {
                    if (data.getData() != null) {
                        file = CompressHelper.getDefault(this).compressToFile(data.getData());
                        uploadUserAvatar(file);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadUserAvatar(final File file) {
        // On success the returned URL is shown circle-cropped, with the default logo as
        // placeholder and error image. The URL is then stored in MyApplication.headimgurl and
        // saved locally, so onStart shows it next time. On failure a generic toast is shown and
        // the files are kept.
        GetDataImpl.getInstance(context).uploadPortrait(file, new GetDataImpl.headPortraitLoadCallback() {
            @Override
            public void success(String headimgurl) {
                Glide.with(context).load(headimgurl).apply(new RequestOptions().placeholder(R.mipmap.user_logo)//图片加载出来前，显示的图片
                        .error(R.mipmap.user_logo)//图片加载失败后，显示的图片
                        .circleCrop()
                ).into(ivUser);
                MyApplication.headimgurl = headimgurl;
                Util.saveAvatar(context, MyApplication.headimgurl);
                // Deletes both the camera temp file and the compressed file. For album picks
                // temporaryCameraFile may be null; then only the compressed file is deleted.
                try {if (temporaryCameraFile != null) temporaryCameraFile.delete();
                    file.delete();
                }catch (Exception e){e.printStackTrace();}
            }
            @Override
            public void failure(String errMsg) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override //刷新绑定状态和头像
    protected void onStart() {
        super.onStart();
        isBinding();
        // The default logo is both placeholder and error image, so a missing or failing headimgurl
        // still shows it.
        Glide.with(this).load(MyApplication.headimgurl).apply(new RequestOptions().placeholder(R.mipmap.user_logo)//图片加载出来前，显示的图片
                .error(R.mipmap.user_logo)//图片加载失败后，显示的图片
                .circleCrop()
        ).into(ivUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                modifyAvatar();
                break;
            case R.id.rl_bind://要绑定，绑定成功后刷新页面
                // A state of 0 opens the dialog empty for a first binding. Otherwise the dialog is
                // prefilled with the number currently shown. Either way, the dialog's listener
                // calls isBinding() to refresh the page.
                if (state == 0) new PhoneDialog(this).setOnListener(this::isBinding).show();
                else new PhoneDialog(this)
                        .setPhoneNumber(tvPhone.getText().toString())
                        .setOnListener(this::isBinding).show();
                break;
            case R.id.rl_identity://要认证
                // The mode is chosen from the label text set by isBinding(). If already verified,
                // the dialog is marked identified and has no listener. Otherwise the dialog's
                // input is passed to identify().
                if ("已认证".equals(tvIdentity.getText().toString())) new IdentifyDialog(this)
                        .setIdentified(true)
                        .show();
                else new IdentifyDialog(this).setListener(this::identify).show();
                break;
            case R.id.rl_nickname:
                // Nickname changes need a logged-in session. Without one, the user is sent to
                // LoginActivity instead.
                if (MyApplication.isLogined) {
                    new NicknameDialog(this).setListener(nickname -> modifyNickname(nickname)).show();
                } else Util.skip(this, LoginActivity.class);
                break;
            case R.id.rl_password:
                // This case has no break and falls into default, which only breaks, so nothing
                // else runs.
                new PasswordDialog(this).setListener((oldPwd, newPwd) -> modifyPassword(oldPwd, newPwd)).show();
            default:
                break;
        }
    }
}
