/*
 * Runs the app's main screen: a four-page ViewPager kept in step with a bottom RadioGroup, plus a
 * "today's game" banner that the TabFragment fills through the jumpView callback. Startup is a
 * chain: privacy consent stored in SharedPreferences, then an update check, then either the update
 * dialog or the advertisement dialog. An update download goes through DownloadManager, and a
 * Handler polls it every 100 ms to drive the update dialog's progress bar and label.
 * Unread-message state reaches TabFragment and DealFragment through sticky EventBus
 * MessageReadBean events and through direct changeMessage calls.
 */
package com.valvorio.gamebox.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.dialog.MainJumpDialog;
import com.valvorio.gamebox.dialog.PrivacyDialog;
import com.valvorio.gamebox.dialog.UpdateDialog;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.MainDataResult;
import com.valvorio.gamebox.domain.MessageReadBean;
import com.valvorio.gamebox.domain.SlideResult;
import com.valvorio.gamebox.domain.UpdateResult;
import com.valvorio.gamebox.fragment.DealFragment;
import com.valvorio.gamebox.fragment.TabFragment;
import com.valvorio.gamebox.fragment.UserFragment;
import com.valvorio.gamebox.fragment.WishesServerFragment;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.DownloadBroadcast;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.LogUtils;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 主界面Activity
public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RelativeLayout day;
    private ImageView today_game_icon;
    private TextView today_game_name, today_game_inf, today_number, tv_vip;
    private RelativeLayout day_jump;// 跳转游戏详情
    private DownloadBroadcast mDownloadBroadcast;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private DealFragment dealFragment;
    private ViewPager mViewPager;
    private UpdateDialog updateDialog;
    private RadioGroup radioG;
    private Context context;
    private long exitTime = 0;
    private long mDownloadId = 0;
    private boolean isshow = true;
    private ProgressBar progressBar;
    private TabFragment tabFragment;
    private TextView tvProgress;
    /**
     * One shared instance, so that startQuery, the runnable's own re-posting and every
     * removeCallbacks call all act on the same object; removing a different instance would not
     * stop the loop.
     */
    private final QueryRunnable mQueryProgressRunnable = new QueryRunnable();
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread. Message 1001 carries downloaded bytes in arg1 and total bytes in
     * arg2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    if (progressBar != null) {
                        progressBar.setProgress(msg.arg1);
                        progressBar.setMax(msg.arg2);
                        if (tvProgress != null) {
                            if (msg.arg1 == msg.arg2) {
                                tvProgress.setText("安装");
                                // When downloaded equals total, the label becomes "安装". download()
                                // compares against that text to install instead of enqueuing
                                // again, and polling stops here.
                                mHandler.removeCallbacks(mQueryProgressRunnable);
                            } else {
                                // The 100L makes the multiplication long, so large byte counts do
                                // not overflow int. For example, 30,000,000 of 60,000,000 bytes
                                // gives 50%. arg2 is never zero here because queryState only sends
                                // when totalSize > 0.
                                int percent = (int) (msg.arg1 * 100L / msg.arg2);
                                tvProgress.setText(percent + "%");
                            }
                        }
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        day = (RelativeLayout) findViewById(R.id.day);
        today_game_icon = (ImageView) findViewById(R.id.today_game_icon);
        today_game_name = (TextView) findViewById(R.id.today_game_name);
        today_game_inf = (TextView) findViewById(R.id.today_game_inf);
        today_number = (TextView) findViewById(R.id.today_number);
        today_colse = (ImageView) findViewById(R.id.today_colse);
        day_jump = (RelativeLayout) findViewById(R.id.day_jump);
        context = this;
        StatusBarUtil.setStatusBarMode(MainActivity.this, true, R.color.color_2);
        initView();
        initData();
        EventBus.getDefault().register(this);// 粘性消息在注册时即送达，须在 Fragment 创建之后
    }

    /**
     * Close button of the banner; it is looked up in onCreate like the other banner views.
     */
    private ImageView today_colse;

    /**
     * Handed to TabFragment: jump(pos) switches the pager page, and init(bean) passes the day's
     * game so the banner can be filled.
     */
    public interface jumpView {
        void jump(int pos);

        void init(MainDataResult.DayBean bean);
    }

    // 设置当日游戏
    private void initToday(MainDataResult.DayBean bean) {
        //频道首页当日游戏
        day.setVisibility(View.VISIBLE);
        // Setting isshow to false also stops onCheckedChanged from showing the banner again for
        // the rest of this activity's life.
        today_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isshow = false;
                day.setVisibility(View.GONE);
            }
        });
        Glide.with(this)
                .load(bean.getPic1())
                .error(R.mipmap.no_png)
                .into(today_game_icon);
        // The game name is drawn as a gradient span between the two given colors, not as a flat
        // text color.
        today_game_name.setText(LinearGradientFontSpan.getRadiusGradientSpan(bean.getGamename(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));


        today_game_inf.setText(bean.getTypeword());

        today_number.setText(bean.getDownloadnum() + "");

        day_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric id is turned into a String for Util.skipGame; the bean is captured
                // per call, so each initToday binds its own game.
                Util.skipGame(MainActivity.this, bean.getId() + "", false);
            }
        });
    }


    // 初始化 View
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        radioG = (RadioGroup) findViewById(R.id.radioG);
        // Set before the pager has an adapter; initData attaches the adapter afterwards.
        radioG.setOnCheckedChangeListener(this);
        initTab();
    }


    //初始化 ViewPager 和 Fragment
    private void initData() {
        // 初始化四个Fragment
        mFragments = new ArrayList<>();
        // The anonymous jumpView lets TabFragment move the pager and fill the banner without
        // holding a reference to this activity's fields.
        tabFragment = TabFragment.Instace(new jumpView() {
            @Override
            public void jump(int pos) {
                mViewPager.setCurrentItem(pos);
            }

            @Override
            public void init(MainDataResult.DayBean bean) {
                initToday(bean);
            }
        });
        dealFragment = new DealFragment();
        // The order of this list fixes page indices 0 to 3, which onPageSelected and
        // onCheckedChanged map to radio_server, radio_main, radio_deal and radio_user. Reordering
        // one requires changing all three places.
        mFragments.add(new WishesServerFragment());
        mFragments.add(tabFragment);
        mFragments.add(dealFragment);
        mFragments.add(new UserFragment());
        // Returns the prebuilt instances, so the fields tabFragment and dealFragment are the same
        // objects the pager shows.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LogUtils.e("实例化fragment" + position);
                return super.instantiateItem(container, position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 is above the three other pages, so all four fragments stay attached. This
        // keeps tabFragment and dealFragment alive when changeMessage is called on them.
        mViewPager.setOffscreenPageLimit(4);
        // 页面切换时同步选中底部选项卡
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // radioG.check fires onCheckedChanged, which calls setCurrentItem with the same
                // index and updates the banner's visibility. A swipe therefore has the same effect
                // as tapping the tab.
                switch (position) {
                    case 0:
                        radioG.check(R.id.radio_server);
                        break;
                    case 1:
                        radioG.check(R.id.radio_main);
                        break;
                    case 2:
                        radioG.check(R.id.radio_deal);
                        break;
                    case 3:
                        radioG.check(R.id.radio_user);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Entry point of the startup chain: privacy, then checkUpdate, then the update dialog or
        // showMainAdv.
        showPrivacy();
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPrivacy() {
        // Once "isRead" is true, the dialog is skipped on every later launch and checkUpdate runs
        // at once.
        SharedPreferences isReadPrivacy = getSharedPreferences("isReadPrivacy", Context.MODE_PRIVATE);
        if (isReadPrivacy.getBoolean("isRead", false)) {
            checkUpdate();
        } else {
            SharedPreferences.Editor editor = isReadPrivacy.edit();
            new PrivacyDialog(this).setListener(new PrivacyDialog.OnListener() {
                @Override
                public void onConfirm() {
                    editor.putBoolean("isRead", true);
                    // commit writes synchronously, so the flag is saved before permissions are
                    // requested or the process can be killed.
                    editor.commit();
                    // Permissions and the IMEI are requested only on the launch where consent is
                    // first given. Later launches go straight to checkUpdate.
                    initUUID();
                    checkUpdate();
                }

                @Override
                public void onFinish() {
                    MainActivity.this.finish();
                    // Declining the policy closes the activity and ends the whole process, not
                    // just this screen.
                    System.exit(0);
                }
            }).show();
        }
    }

    /**
     * 初始化 Imei
     */
    private void initUUID() {
        String[] permissionss = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If all three permissions are already held, the IMEI is read directly. hasPermission also
        // reads it when isAll is false, that is, when only some permissions were granted.
        if (XXPermissions.isHasPermission(this, permissionss)) {
            MyApplication.getImei();
        } else {
            XXPermissions.with(this)
                    .constantRequest()
                    .permission(permissionss)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            MyApplication.getImei();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            Util.toast(context, "请授予" + getString(R.string.app_name) + "必要的权限");
                        }
                    });
        }
    }

    private void checkUpdate() {
        // Every path that does not open the update dialog ends in showMainAdv, so the ad dialog
        // appears only when no update is offered.
        NetWork.getInstance().getUpdateUrl(APPUtil.getAgentId(this), MyApplication.phoneType, new OkHttpClientManager.ResultCallback<UpdateResult>() {
            @Override
            public void onError(Request request, Exception e) {
                showMainAdv();
            }

            @Override
            public void onResponse(UpdateResult response) {
                if (response != null && "1".equals(response.getA())) {
                    try {
                        // Integer.valueOf throws on a non-numeric version, which is caught below.
                        // Example: installed version code 5 and server version "6" gives 5 < 6, so
                        // the dialog opens.
                        if (APPUtil.getVersionCode(MainActivity.this) < Integer.valueOf(response.getC().getVersion())) {
                            initUpdateDialog(response.getC().getDownload_url(), response.getC().getText());
                        } else {
                            LogUtils.e("你的版本已经是最新的了");
                            showMainAdv();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "更新失败，版本号异常", Toast.LENGTH_LONG).show();
                        showMainAdv();
                    }
                } else {
                    if (response != null) {
                        LogUtils.e(response.getB());
                    }
                    showMainAdv();
                }
            }
        });
    }

    /**
     * 获取是否存在未读消息
     */
    private void getUnreadMessage() {
        NetWork.getInstance().getUnreadMessage(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onResponse(ABCResult response) {
                // A missing response or a missing count is treated as "all read", and a read event
                // is posted.
                if (response == null || response.getC() == null) {
                    EventBus.getDefault().postSticky(new MessageReadBean(true));
                    return;
                }

                // Only a positive count acts. A count of 0 posts nothing, so the last sticky event
                // stays as it was. The fragments are flagged directly after one second as well as
                // through the unread sticky event.
                if (Integer.valueOf(response.getC()) > 0) {
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabFragment.changeMessage(true);
                            dealFragment.changeMessage(true);
                        }
                    }, 1000);
                    EventBus.getDefault().postSticky(new MessageReadBean(false));
                }
            }
        });
    }

    /**
     * 显示开屏广告
     */
    private void showMainAdv() {
        NetWork.getInstance().MainJump(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onResponse(List<SlideResult> response) {
                if (response != null && response.size() > 0) {
                    // Only the first slide in the list is shown.
                    new MainJumpDialog((FragmentActivity) context, response.get(0)).show();
                }
            }
        });
    }

    /**
     * 下载安装文件
     */
    public void download(String downloadUrl) {
        String fileName = "游戏盒子.apk";
        // destination is used both as the notification title and as the subpath under the app's
        // external Downloads directory. The same File is built for installing, for deleting and
        // for the receiver.
        String destination = new File(getFilesDir(), fileName).getAbsolutePath();
        // tvProgress is set in initUpdateDialog before the dialog's listener can call this. The
        // text reads "安装" only after the Handler has seen a complete download.
        if ("安装".equals(tvProgress.getText())) {
            APPUtil.installApk(this, new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), destination));
        } else {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(destination);
            request.setMimeType("application/vnd.android.package-archive");
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), destination);
            // Removes a file left by an earlier attempt before a new download is enqueued.
            if (file.exists()) {
                file.delete();
            }
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, destination);
            // This id is the filter that queryState uses. A nonzero value lets startQuery begin
            // polling.
            mDownloadId = downloadManager.enqueue(request);
            startQuery();
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            intentFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Unregisters the receiver from a previous tap so only one stays registered. onDestroy
            // unregisters the last one.
            if (mDownloadBroadcast != null) {
                unregisterReceiver(mDownloadBroadcast);
            }
            mDownloadBroadcast = new DownloadBroadcast(file);
            registerReceiver(mDownloadBroadcast, intentFilter);
        }
    }

    /**
     * 初始化检查更新弹框
     */
    private void initUpdateDialog(String downloadUrl, String text) {

        updateDialog = new UpdateDialog(this)
                .setText(text).setListener(() -> {
                    try {
                        download(downloadUrl);
                    } catch (Exception e) {
                        // Any exception from download(), such as a failing enqueue, is turned into
                        // this toast instead of crashing the dialog.
                        Toast.makeText(context, "更新失败，请检查读取存储卡权限是否开启", Toast.LENGTH_LONG).show();
                    }
                });
        // These fields are assigned only here. Until an update dialog exists they are null, which
        // is why the Handler checks them.
        progressBar = updateDialog.getProgressBar();
        tvProgress = updateDialog.getTvDownload();
        updateDialog.show();
    }

    private void startQuery() {
        // A value of 0 means no download is active. queryState resets it to 0 when the download
        // can no longer be found.
        if (mDownloadId != 0) {
            mHandler.post(mQueryProgressRunnable);
        }
    }

    private void initTab() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radio_server: {
                MainActivity.this.mViewPager.setCurrentItem(0);
                // The banner returns on the first two tabs only if the user has not closed it.
                if (isshow) {
                    day.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.radio_main: {
                MainActivity.this.mViewPager.setCurrentItem(1);
                if (isshow) {
                    day.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.radio_deal: {
                MainActivity.this.mViewPager.setCurrentItem(2);
                day.setVisibility(View.GONE);
                break;
            }
            case R.id.radio_user:
                MainActivity.this.mViewPager.setCurrentItem(3);
                day.setVisibility(View.GONE);
            default:
                break;
        }
    }


    /**
     * 查询进度
     */
    private void queryState() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        // A null or empty cursor resets mDownloadId to 0. QueryRunnable reads that value and stops
        // re-posting.
        if (cursor == null) {
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
            mDownloadId = 0;
        } else {
            if (!cursor.moveToFirst()) {
                Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                mDownloadId = 0;
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return;
            }
            //已经下载文件大小
            int downloadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // 下载文件 总大小
            int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            Message message = Message.obtain();
            // Total size can be unknown or not yet reported early in a download. In that case no
            // message is sent, and polling simply tries again.
            if (totalSize > 0) {
                message.what = 1001;
                message.arg1 = downloadSize;
                message.arg2 = totalSize;
                mHandler.sendMessage(message);
            }
            // 释放游标
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press records the time and shows a hint. A second press within 2000 ms
            // exits. For example, presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the
            // app exits. With exitTime starting at 0, the first press always shows the hint.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the process after finishing, as the privacy dialog's decline path also
                // does.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        // Stops polling so no queries or Handler messages run against a destroyed activity.
        mHandler.removeCallbacks(mQueryProgressRunnable);
        if (mDownloadBroadcast != null) {
            unregisterReceiver(mDownloadBroadcast);
        }
    }

    /**
     * Polling loop: each run queries once, then schedules itself again on the main Handler.
     */
    private class QueryRunnable implements Runnable {

        @Override
        public void run() {
            queryState();
            if (mDownloadId != 0) {// 查询不到下载时停止轮询
                // Polls every 100 ms.
                mHandler.postDelayed(mQueryProgressRunnable, 100L);
            }
        }
    }

    /**
     * Sticky and delivered on the main thread. On register it receives the last posted
     * MessageReadBean, and then each new one. The fragments already exist because registration
     * follows initData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(MessageReadBean bean) {

        if (bean.isRead()) {
            tabFragment.changeMessage(false);
            dealFragment.changeMessage(false);
        } else {
            LogUtils.e("有未读消息");
            tabFragment.changeMessage(true);
            dealFragment.changeMessage(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the unread state refreshes when the user returns from another
        // screen, as long as a user is logged in.
        if (MyApplication.isLogined)
            // 登录获取未读消息
            getUnreadMessage();
    }
}
