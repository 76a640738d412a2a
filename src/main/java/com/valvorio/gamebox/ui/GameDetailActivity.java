/*
 * Shows one game's detail page. onCreate reads the game id, the H5 flag and an optional booking
 * state from the launching Intent, binds the views, then requests the game detail from the server.
 * Almost everything else waits for that response: it fills the header, builds four tab fragments
 * in the ViewPager, and only then can the download button be drawn from the OkDownload task keyed
 * by the game id. The download label doubles as state: onClickDownload reads the label back to
 * choose between starting, resuming, installing, opening or showing the download list, and
 * GameDownloadListener keeps the label in step with progress.
 */
package com.valvorio.gamebox.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.databinding.ActivityGameDetailBinding;
import com.valvorio.gamebox.dialog.GameDjqRecordDialog;
import com.valvorio.gamebox.dialog.GameGiftRecordDialog;
import com.valvorio.gamebox.dialog.ShareDialog;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.ApkModel;
import com.valvorio.gamebox.domain.GameDetail;
import com.valvorio.gamebox.domain.NewDownloadBean;
import com.valvorio.gamebox.fragment.CommentsFragment;
import com.valvorio.gamebox.fragment.GameDealFragment;
import com.valvorio.gamebox.fragment.GameDetailsNewServerFragment;
import com.valvorio.gamebox.fragment.GameIntroduceFragment;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.h5.H5WebActivity;
import com.valvorio.gamebox.util.APPUtil;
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

public class GameDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed when the unknown-app-sources settings screen is opened from
     * doNeedPermissionAction.
     */
    private static final int REQ_CODE_REQUEST_PACKAGE_INSTALLS = 10086;
    private ImageView ivBack;
    /**
     * Icon beside the download label. Its image follows the download state, and it shares the
     * text_download click case.
     */
    private ImageView down_status;
    private TextView mTextViewDownload;
    /**
     * Made visible only for H5 games once the detail arrives. Its click opens the web version, or
     * the login screen when not logged in.
     */
    private ImageView h5_down_status;
    private ActivityGameDetailBinding mBinding;
    private ViewPager viewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private ImageView gamedetail_bakcground;
    private ImageView gameIcon;
    private String gid;
    private TextView mTvGameName;
    private TextView mTvdescribe;
    /**
     * Stays null until the detail response arrives. It is then used as the share title, the H5
     * page title and the key handed to GameDealFragment and CommentsFragment.
     */
    private String gamename = null;
    private String notice = "";
    private String imgl;
    private ImageView gamedetail_iv_share;
    private ImageView gamedetail_iv_download, iv_write;
    private LinearLayout llBenefit;
    /**
     * Set when the Intent carries a "book" extra. While true, the download click books the game
     * instead, and updateUIDownload returns without drawing any download state.
     */
    private boolean booking = false;
    private ImageView gift;
    private ImageView cupon;
    /**
     * Null until a successful detail response. Every download path, and the comment-answer
     * callback, checks it before reading getC().
     */
    private GameDetail mGameDetail;
    private boolean isH5 = false;//是不是H5游戏
    /**
     * Tab titles by position. They must follow the fragment order built in initData, since initTab
     * indexes tabs and titles with the same i. Index 2 carries the deal count and index 3 the
     * comment count.
     */
    private String[] tabName = new String[]{"详情", "开服", "交易", "评论"};
    private LinearLayout mLayoutDownload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding returns mBinding, which initTab uses for the TabLayout and onResponse uses
        // for setGame.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_detail);
        // Must be read before initView, because initView ends in initData, which sends gid to the
        // server.
        gid = getIntent().getStringExtra("gid");
        // Also read before initView: initView hides the share icon for H5 games, and initData
        // passes the flag to the request.
        isH5 = getIntent().getBooleanExtra("h5", false);
        LogUtils.e("康康gid:" + gid);
        initView();
        StatusBarUtil.setStatusBarMode(this, true, R.color
                .color_2);
        // Any non-null "book" extra switches on booking mode, and only "1" means already booked.
        // For non-H5 games this label survives the detail response because updateUIDownload
        // returns early while booking. For H5 games the response sets the label back to "下载".
        if (getIntent().getStringExtra("book") != null) {
            booking = true;
            String status = getIntent().getStringExtra("book").equals("1") ? "已预约" : "预约";
            mTextViewDownload.setText(status);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the download state on every return to the page, for example after an install or
        // after a task was removed elsewhere. Before the detail arrives, the call does nothing.
        updateUIDownload();
    }

    private void initView() {
        h5_down_status = findViewById(R.id.h5_down_status);
        down_status = (ImageView) findViewById(R.id.down_status);
        down_status.setOnClickListener(this);
        h5_down_status.setOnClickListener(this);
        cupon = (ImageView) findViewById(R.id.cupon);
        cupon.setOnClickListener(this);
        gift = (ImageView) findViewById(R.id.gift);
        gift.setOnClickListener(this);
        mLayoutDownload = (LinearLayout) findViewById(R.id.layout_download);
        mLayoutDownload.setOnClickListener(this);
        mTextViewDownload = (TextView) findViewById(R.id.text_download);
        mTextViewDownload.setOnClickListener(this);
        mTvGameName = (TextView) findViewById(R.id.detail_game_name);
        mTvdescribe = (TextView) findViewById(R.id.detail_game_describe);
        gameIcon = (ImageView) findViewById(R.id.game_details_iv);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        iv_write = (ImageView) findViewById(R.id.gamedetail_iv_comment);
        iv_write.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        gamedetail_iv_share = (ImageView) findViewById(R.id.gamedetail_iv_share);
        gamedetail_iv_share.setOnClickListener(this);
        // isH5 is already set in onCreate, so the share icon can be hidden before any data loads.
        if (isH5) {
            gamedetail_iv_share.setVisibility(View.GONE);
        }
        gamedetail_iv_download = (ImageView) findViewById(R.id.gamedetail_iv_download);
        gamedetail_iv_download.setOnClickListener(this);
        llBenefit = (LinearLayout) findViewById(R.id.ll_benefit);
        viewPager = (ViewPager) findViewById(R.id.vp_game_details);
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 4 keeps every tab fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // Only starts the request. Tabs, fragments and the download state are all built in its
        // callback.
        initData();
    }

    /**
     * 设置自定义tab
     */
    private void initTab() {
        // setupWithViewPager creates one tab per adapter page, so this has to run after
        // viewPager.setAdapter. The adapter has four pages, so at i = 4 getTabAt returns null and
        // the loop skips it before tabName[4] is read.
        mBinding.tab.setupWithViewPager(viewPager);
        for (int i = 0; i < 5; i++) {
            TabLayout.Tab tabAt = mBinding.tab.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            tabAt.setCustomView(R.layout.game_tab_custom_view);
            TextView tab_title = tabAt.getCustomView().findViewById(R.id.text);
            tab_title.setText(tabName[i]);
            TextView tab_desc = tabAt.getCustomView().findViewById(R.id.number);
            // Badge example: 150 comments shows "99+", 42 shows "42", and 0 hides the badge. Tabs
            // 0 and 1 always hide it.
            if (i == 3 && mGameDetail.getC().getCommentsnum() != 0) {
                if (mGameDetail.getC().getCommentsnum() > 99) {
                    tab_desc.setText("99+");
                } else {
                    tab_desc.setText(String.valueOf(mGameDetail.getC().getCommentsnum()));
                }
            } else if (i == 2 && mGameDetail.getC().getDealnum() != 0) {
                if (mGameDetail.getC().getDealnum() > 99) {
                    tab_desc.setText("99+");
                } else {
                    tab_desc.setText(String.valueOf(mGameDetail.getC().getDealnum()));
                }
            } else {
                tab_desc.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the game detail for gid and builds the whole page from it in the callback. A failed
     * request, a null response or a response without C only shows a toast, and the page stays
     * empty.
     */
    private void initData() {

        //从服务器获取游戏数据
        NetWork.getInstance().getGameDetailsUrl(isH5, gid, MyApplication.imei, MyApplication
                .phoneType, new OkHttpClientManager.ResultCallback<GameDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "获取游戏信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GameDetail response) {
                // A response without its C payload is treated like a network error.
                if (response != null && response.getC() != null) {
                    mGameDetail = response;
                    mBinding.setGame(response.getC());
                    gamename = response.getC().getGamename();
                    mTvGameName.setText(LinearGradientFontSpan.getRadiusGradientSpan(gamename,
                            Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
                    notice = response.getC().getGamenotice();
                    imgl = response.getC().getPic1();
                    // From here on gid holds the id returned by the server rather than the Intent
                    // extra. The fragments, share link, booking and every OkDownload task lookup
                    // read gid after this point.
                    gid = response.getC().getId() + "";
                    // H5 games show only the player count; other games prefix it with the package
                    // size.
                    if (isH5) {
                        mTvdescribe.setText(response.getC().getDownloadnum() + "人在玩");
                    } else {
                        mTvdescribe.setText(response.getC().getGamesize() + " " + response.getC()
                                .getDownloadnum() + "人在玩");
                    }
                    if (isH5) {
                        mTextViewDownload.setText("下载");
                        h5_down_status.setVisibility(View.VISIBLE);
                        // Mobile_game "1" selects the h5_ icon family, the same test
                        // updateProgress uses. For H5 games the icon is shown only in that case;
                        // for other games it is always shown with down_1.
                        if (response.getC().getMobile_game().equals("1")) {
                            down_status.setVisibility(View.VISIBLE);
                            down_status.setImageResource(R.mipmap.h5_down1);

                        } else {
                            down_status.setVisibility(View.GONE);
                        }
                    } else {
                        h5_down_status.setVisibility(View.GONE);
                        down_status.setImageResource(R.mipmap.down_1);
                        down_status.setVisibility(View.VISIBLE);
                    }
                    //加载简略图
                    try {
                        // Any exception from parsing or loading the picture is swallowed, so the
                        // rest of the setup still runs.
                        Glide.with(context).load(Uri.parse(mGameDetail.getC().getPic1()))
                                .into(gameIcon);
                    } catch (Exception e) {
                    }
                    // This order fixes the tab indexes: 0 intro, 1 servers, 2 deals (keyed by game
                    // name, not id), 3 comments. tabName, the badge indexes and the isDeal jump to
                    // tab 2 all depend on it.
                    mFragments = new ArrayList<Fragment>();
                    mFragments.add(GameIntroduceFragment.getInstance(gid, isH5));
                    mFragments.add(GameDetailsNewServerFragment.getInstance(gid, isH5));
                    mFragments.add(GameDealFragment.getInstance(gamename, isH5));
                    // The callback opens AnswerActivity. The detail is posted as a sticky EventBus
                    // event first, so a subscriber that registers in the new activity still
                    // receives it.
                    mFragments.add(CommentsFragment.getInstance(gid, isH5, new CommentAnswer() {
                        @Override
                        public void jump() {
                            if (mGameDetail == null) {
                                return;
                            }
                            Intent intent = new Intent(context, AnswerActivity.class);
                            intent.putExtra("gid", gid);
                            intent.putExtra("ish5", isH5);
                            EventBus.getDefault().postSticky(mGameDetail);
                            startActivity(intent);
                        }
                    }, gamename));

                    // Serves the prebuilt list. FragmentPagerAdapter stores its fragments in the
                    // FragmentManager by position, so instantiateItem can return an existing
                    // fragment without calling getItem.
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
                    viewPager.setAdapter(mAdapter);
                    // Runs after setAdapter so that the tabs it customises already exist.
                    initTab();
                    //添加游戏类型标签
                    for (int i = 0; i < response.getC().getGametypes().size(); i++) {
                        Util.addGameType(context, response.getC().getGametypes().get(i).getName
                                        (), response.getC().getGametypes().get(i).getColor1(),
                                response.getC().getGametypes().get(i).getColor2(), llBenefit);
                    }
                    // A plain (non-sticky) post, so only subscribers registered at this moment
                    // receive the detail.
                    EventBus.getDefault().post(response);
                    // This is the first point where updateUIDownload can act, because it returns
                    // while mGameDetail is null.
                    updateUIDownload();

                    // An "isDeal" extra opens the page on the deal tab, index 2. This relies on
                    // initTab having just created the tabs.
                    if (getIntent().getBooleanExtra("isDeal", false)) {
                        //切换到交易页
                        mBinding.tab.getTabAt(2).select();
                    }
                } else {
                    Toast.makeText(context, "获取游戏信息失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_status:
            case R.id.text_download:
                // In booking mode, both the icon and the label book the game instead of
                // downloading. layout_download is registered as a listener but has no case here,
                // so its clicks reach default.
                if (booking) {
                    bookGame();
                    return;
                }
                onClickDownload();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.h5_down_status:
                if (MyApplication.isLogined) {
                    H5WebActivity.startself(context, gamename, mGameDetail.getC().getWeburl(),
                            mGameDetail.getC().getOpenurl());
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.gamedetail_iv_share:
                if (MyApplication.isLogined) {
                    // The share link is the release base URL plus gid and the agent id. For
                    // example, gid 123 gives welcome/jump?gid=123&ag= followed by the agent id.
                    new ShareDialog(this).setTitle(gamename).setDescribe(notice).setImgUrl
                            (imgl).setUrl(HttpUrl.URL_RELEASE + "welcome/jump?gid=" + gid + "&ag=" +
                            APPUtil.getAgentId(context)).show();
                } else {
                    Util.skip(this, LoginActivity.class);
                }
                break;
            case R.id.gamedetail_iv_download:
                startActivity(new Intent(this, GameDownloadActivity.class));
                break;
            case R.id.gamedetail_iv_comment:
                if (MyApplication.isLogined) {
                    // SendCommentActivity is built and shown as a dialog on top of this activity,
                    // and is told the H5 flag and game id.
                    SendCommentActivity dialog = new SendCommentActivity(GameDetailActivity.this);
                    dialog.seth5(isH5, gid);
                    dialog.show();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.gift:
                // The icon is disabled while the dialog is up so repeated taps cannot stack
                // dialogs. The dismiss listener below enables it again.
                gift.setClickable(false);
                GameGiftRecordDialog giftdialog = new GameGiftRecordDialog(GameDetailActivity
                        .this, gid, isH5 ? "1" : "0");
                final Window giftWindow = giftdialog.getWindow();
                giftdialog.show();
                giftdialog.setCancelable(true);
                giftdialog.setCanceledOnTouchOutside(true);
                // The attributes are applied after show() to make a full-width sheet anchored to
                // the bottom. The zero decor padding lets it reach the screen edges.
                WindowManager.LayoutParams giftParams = giftWindow.getAttributes();
                giftParams.gravity = Gravity.BOTTOM;
                giftParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                giftParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                giftWindow.getDecorView().setPadding(0, 0, 0, 0);
                giftWindow.setAttributes(giftParams);
                giftdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gift.setClickable(true);
                    }
                });
                break;
            case R.id.cupon:
                // Same bottom-sheet pattern as the gift dialog, with the coupon icon disabled
                // until dismiss.
                cupon.setClickable(false);
                GameDjqRecordDialog couponDialog = new GameDjqRecordDialog(GameDetailActivity.this,
                        gid, isH5 ? "1" : "0");
                couponDialog.setCancelable(true);
                couponDialog.setCanceledOnTouchOutside(true);
                Window couponWindow = couponDialog.getWindow();
                couponDialog.show();
                WindowManager.LayoutParams couponParams = couponWindow.getAttributes();
                couponParams.gravity = Gravity.BOTTOM;
                couponParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                couponParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                couponWindow.getDecorView().setPadding(0, 0, 0, 0);
                couponWindow.setAttributes(couponParams);
                couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cupon.setClickable(true);
                    }
                });

            // The coupon case has no break and runs into default, which only breaks.
            default:
                break;
        }
    }

    //预约
    private void bookGame() {
        // Sends the booking request for gid. The server message B is shown as a toast, and only A
        // equal to "1" changes the label to booked. Errors are ignored. booking stays true, so a
        // later tap sends the request again.
        NetWork.getInstance().bookingGame(gid, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABResult response) {
                if (response == null) {
                    return;
                }
                Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(response.getA())) {
                    mTextViewDownload.setText("已预约");
                }
            }
        });
    }


    /**
     * Draws the download label and icon from the OkDownload task stored under gid. A running task
     * also gets a fresh listener, so progress keeps updating after the page is recreated.
     */
    private void updateUIDownload() {
        //如果是h5或者已预约就没有下载功能
        if (isH5 || booking || mGameDetail == null) {
            return;
        }
        // Tasks are created in startDownload under the server id string, which matches gid once
        // the detail response has reset it.
        DownloadTask task = OkDownload.getInstance().getTask(gid);
        if (task != null) {
            updateProgress(task.progress);
            if (task.progress.status == Progress.LOADING) {
                // The listener tag is gid, the same tag onDestroy uses to unregister.
                task.register(new GameDownloadListener(gid));
            }
        } else {
            //当前任务被移除，需要恢复按钮状态
            mTextViewDownload.setText("下载");
            if (mGameDetail.getC().getMobile_game().equals("1")) {
                down_status.setImageResource(R.mipmap.h5_down1);
            } else {
                down_status.setImageResource(R.mipmap.down_1);
            }
        }
    }


    /**
     * Maps a task status to a label and an icon. onClickDownload and doNeedPermissionAction
     * compare these exact strings, so the labels must stay identical in all three places.
     */
    private void updateProgress(Progress progress) {
        // extra1 holds the ApkModel attached in startDownload. Only the FINISH branch reads it,
        // for the package name.
        ApkModel apk = (ApkModel) progress.extra1;
        switch (progress.status) {
            case Progress.NONE:
            // NONE and PAUSE both offer "继续下载", which makes the next click resume the existing
            // task.
            case Progress.PAUSE:
                mTextViewDownload.setText("继续下载");
                if (mGameDetail.getC().getMobile_game().equals("1")) {
                    down_status.setImageResource(R.mipmap.h5_down1);
                } else {
                    down_status.setImageResource(R.mipmap.down_1);
                }
                break;
            case Progress.ERROR:
                mTextViewDownload.setText("继续下载");
                if (mGameDetail.getC().getMobile_game().equals("1")) {
                    down_status.setImageResource(R.mipmap.h5_down_5);
                } else {
                    down_status.setImageResource(R.mipmap.down_5);
                }
                break;
            case Progress.LOADING:
                // Example: a fraction of 0.4567 shows "已下载45.67%". The icon is left as it was
                // while loading.
                mTextViewDownload.setText(String.format("已下载%.2f%%", progress.fraction * 100));
                break;
            case Progress.WAITING:
                mTextViewDownload.setText("等待");
                if (mGameDetail.getC().getMobile_game().equals("1")) {
                    down_status.setImageResource(R.mipmap.h5_down_2);
                } else {
                    down_status.setImageResource(R.mipmap.down_2);
                }
                break;
            case Progress.FINISH:
                // FINISH is resolved in three steps. If the package is installed, the label
                // becomes "打开". Otherwise, if the APK file still exists, it becomes "安装". If the
                // file is gone, the task is removed and the label returns to "下载".
                if (APPUtil.isAPPInstalled(this, apk.packagename)) {
                    mTextViewDownload.setText("打开");
                    if (mGameDetail.getC().getMobile_game().equals("1")) {
                        down_status.setImageResource(R.mipmap.h5_down_4);
                    } else {
                        down_status.setImageResource(R.mipmap.down_4);
                    }
                } else {
                    if (APPUtil.isApkFileExit(progress.filePath)) {
                        mTextViewDownload.setText("安装");
                        if (mGameDetail.getC().getMobile_game().equals("1")) {
                            down_status.setImageResource(R.mipmap.h5_down_3);
                        } else {
                            down_status.setImageResource(R.mipmap.down_3);
                        }
                    } else {
                        OkDownload.getInstance().removeTask(gid);
                        mTextViewDownload.setText("下载");
                        if (mGameDetail.getC().getMobile_game().equals("1")) {
                            down_status.setImageResource(R.mipmap.h5_down1);
                        } else {
                            down_status.setImageResource(R.mipmap.down_1);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Connects a running OkDownload task to this page. The tag passed to super is what unRegister
     * matches. onProgress and onFinish redraw through updateProgress, and onError only prints the
     * stack trace.
     */
    private class GameDownloadListener extends DownloadListener {
        public GameDownloadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            updateProgress(progress);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            updateProgress(progress);
            // After redrawing the finished state, installation starts at once from the task's file
            // path.
            APPUtil.installApk(GameDetailActivity.this, new File(progress.filePath));
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    /**
     * Dispatches on the current label. For example, "已下载12.00%" or "等待" opens the download list,
     * and "打开" launches the installed package. The label is then always passed to
     * doNeedPermissionAction, which acts only on "下载", "继续下载" and "安装".
     */
    private void onClickDownload() {
        if (mGameDetail != null) {
            String status = mTextViewDownload.getText().toString();

            if (status.contains("已下载") || status.equals("等待")) {
                Util.skip(this, GameDownloadActivity.class);
            } else if (status.equals("打开")) {
                try {
                    //打开现有的应用
                    APPUtil.openOtherApp(this, mGameDetail.getC().getApkname());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //其他状态进行不同的处理
            doNeedPermissionAction(status);
        }
    }

    /**
     * 需要权限的按钮点击处理方法，根据状态分别处理
     */
    private void doNeedPermissionAction(String status) {
        // Each label here was written by updateProgress or updateUIDownload, so the strings must
        // match exactly.
        if (status.equals("下载")) {
            //下载
            startDownload();
        } else if (status.equals("继续下载")) {
            //继续下载
            DownloadTask task = OkDownload.getInstance().getTask(gid);
            // "继续下载" is only set by updateProgress from an existing task's progress, so a task
            // under gid is expected here. Registering before start means the first progress
            // callback already reaches this page.
            task.register(new GameDownloadListener(gid)).start();

        } else if (status.equals("安装")) {
            //安装
            //首先判断版本是否是8.0以前
            boolean installBool;
            //如果运行在android8.0及以上版本，处理下特殊权限问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                installBool = getPackageManager().canRequestPackageInstalls();
            } else {
                installBool = true;
            }
            //判断是不是需要用户自己授权
            if (installBool) {
                DownloadTask task = OkDownload.getInstance().getTask(gid);
                // The file path comes from the stored task, the same file the FINISH branch of
                // updateProgress checked for.
                APPUtil.installApk(this, new File(task.progress.filePath));
            } else {
                Toast.makeText(context, "请授予盒子安装未知来源应用的权限", Toast.LENGTH_SHORT).show();
                // Opens the settings screen for this package so the user can grant the permission.
                // The label stays "安装", so tapping again after granting retries the install.
                Uri packageURI = Uri.parse("package:" + "com.valvorio.gamebox");
                Intent intent = new Intent(android.provider.Settings
                        .ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, REQ_CODE_REQUEST_PACKAGE_INSTALLS);
            }
        }
    }

    /**
     * 开始执行下载流程
     */
    private void startDownload() {
        // The icon, label and layout are made unclickable until the request returns. Both
        // callbacks enable them again, so a double tap cannot send two download-address requests.
        if (mGameDetail != null) {
            Toast.makeText(context, "正为主人准备专属安装包哦~稍后将自动下载~", Toast.LENGTH_LONG)
                    .show();
            down_status.setClickable(false);
            mTextViewDownload.setClickable(false);
            mLayoutDownload.setClickable(false);
            // This local gid shadows the field. H5 games ask for the mobile game's id, and others
            // use the server id.
            String gid = isH5 ? mGameDetail.getC().getMobile_gameid() + "" : mGameDetail.getC()
                    .getId() + "";
            NetWork.getInstance().requestDownLoadUriNew(gid, APPUtil.getAgentId(context), new
                    OkHttpClientManager.ResultCallback<NewDownloadBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            LogUtils.e("---------------DownLoadError-----------------");
                            Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
                                    .show();
                            down_status.setClickable(true);
                            mTextViewDownload.setClickable(true);
                            mLayoutDownload.setClickable(true);
                        }

                        @Override
                        public void onResponse(NewDownloadBean response) {
                            down_status.setClickable(true);
                            mTextViewDownload.setClickable(true);
                            mLayoutDownload.setClickable(true);
                            if (response == null) {
                                return;
                            }
                            // A negative A means the server refused, and B carries its message.
                            // Zero or above means C should hold the download address.
                            if (Integer.parseInt(response.getA()) < 0) {
                                Toast.makeText(context, response.getB(), Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    //获取下载地址
                                    String downUrl = response.getC();
                                    // Only an address starting with "http" is accepted. Anything
                                    // else gets the network-error toast.
                                    if (response.getC() == null || !downUrl.startsWith("http")) {
                                        Toast.makeText(context, "网络异常，请稍后再试", Toast
                                                .LENGTH_SHORT).show();
                                    } else {
                                        if (downUrl != null) {

                                            // The ApkModel travels as extra1 so that
                                            // updateProgress can later check its package name.
                                            ApkModel apk = new ApkModel();
                                            apk.id = mGameDetail.getC().getId() + "";
                                            apk.name = mGameDetail.getC().getGamename();
                                            apk.packagename = mGameDetail.getC().getApkname();
                                            apk.iconUrl = mGameDetail.getC().getPic1();
                                            apk.url = downUrl;
                                            GetRequest<File> request = OkGo.get(apk.url);
                                            // The task key is the server game id string, the same
                                            // key updateUIDownload and doNeedPermissionAction look
                                            // up. save() records the task in OkDownload's store
                                            // before it starts, and the user is then taken to the
                                            // download list.
                                            OkDownload.request(mGameDetail.getC().getId() + "",
                                                    request)
                                                    .priority(apk.priority)      //设置优先级
                                                    .extra1(apk)                        //设置附加数据
                                                    .save()
                                                    .register(new GameDownloadListener
                                                            (mGameDetail.getC().getId()))
                                                    .start();
                                            Util.skip(GameDetailActivity.this,
                                                    GameDownloadActivity.class);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download goes on; this page no longer hears of it.
        DownloadTask task = OkDownload.getInstance().getTask(gid);
        if (task != null) {
            // Removes the listener whose tag is gid, the tag given in updateUIDownload and when
            // resuming.
            task.unRegister(gid);
        }
    }

    /**
     * Lets CommentsFragment ask this activity to open the answer screen. The activity holds the
     * game detail that is posted before navigating.
     */
    public interface CommentAnswer {
        void jump();
    }
}
