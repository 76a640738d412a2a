/*
 * Lists the questions asked about one game and lets the user post a new one. The game id and h5
 * flag come from the intent. The game header comes from a sticky GameDetail event on EventBus, and
 * receiving that event is what builds the views, fills the header and loads the first page of
 * questions. Tapping a question posts it as a sticky event and opens AnswerDetailActivity, which
 * receives it. The ask button opens AskDialog, built from the held GameDetail, when the user is
 * logged in.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.AnswerAdapter;
import com.valvorio.gamebox.domain.CommentsResult;
import com.valvorio.gamebox.domain.GameDetail;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.view.AskDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tv_back;
    private RecyclerView rv_answer;
    private LinearLayout nobody;
    private AnswerAdapter adapter;
    private List<CommentsResult.CBean.ListsBean> list = new ArrayList<>();
    private GameDetail mInfo;
    private ImageView game_details_iv;
    private TextView answer_game_name;
    private TextView answer_number_player;
    private TextView answer_number;
    private TextView ask_btn;
    /**
     * Static, so it holds the id from whichever instance was created last. It is also forwarded to
     * the detail screen.
     */
    public static String gid = "";
    private boolean ish5 = false;
    /**
     * Next page to request; callers pass pagecode++, so the current value is sent and the field is
     * advanced before the response arrives. A failed page sets it back, so the retry asks for that
     * page again.
     */
    private int pagecode = 1;
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        context = this;
        gid = getIntent().getStringExtra("gid");
        ish5 = getIntent().getBooleanExtra("ish5", false);
        APPUtil.settoolbar(getWindow(), this);
        initTitle(R.id.navigation_title, R.id.iv_back, "游戏问答");
        // Registration comes after setContentView because a pending sticky GameDetail is delivered
        // during register(), and its handler looks up views at once.
        EventBus.getDefault().register(context);
    }

    /**
     * Called only from the sticky event handler, so the views and list stay unset until a
     * GameDetail has been posted.
     */
    private void initView() {
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_back.setOnClickListener(this);
        rv_answer = (RecyclerView) findViewById(R.id.rv_answer);
        nobody = (LinearLayout) findViewById(R.id.nobody);
        ask_btn = (TextView) findViewById(R.id.ask_btn);
        ask_btn.setOnClickListener(this);
        game_details_iv = (ImageView) findViewById(R.id.game_details_iv);
        answer_game_name = (TextView) findViewById(R.id.answer_game_name);
        answer_number_player = (TextView) findViewById(R.id.answer_number_player);
        answer_number = (TextView) findViewById(R.id.answer_number);
        initRV();
    }

    private void initRV() {
        // Requests page 1 and leaves pagecode at 2. The adapter is created just after this call,
        // before any response can be handled.
        getData(pagecode++);
        adapter = new AnswerAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_answer.setLayoutManager(manager);
        rv_answer.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked question is handed to the detail screen as a sticky event rather
                // than through the intent. Only ish5 and gid travel as extras.
                EventBus.getDefault().postSticky(list.get(position));
                Intent intent = new Intent(AnswerActivity.this, AnswerDetailActivity.class);
                intent.putExtra("ish5", ish5);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is fetched after a one-second delay. pagecode advances only when
                // that delayed request is sent.
                rv_answer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(pagecode++);
                    }
                }, 1000);
            }
        }, rv_answer);
    }

    /**
     * The cover load is wrapped so that any exception from Glide is swallowed and the name and
     * counts are still set. The counts are formatted into string resources and rendered as HTML.
     */
    private void setData(GameDetail info) {
        try {
            Glide.with(context).load(info.getC().getPic1()).into(game_details_iv);
        } catch (Exception e) {

        }
        answer_game_name.setText(info.getC().getGamename());
        answer_number_player.setText(Html.fromHtml(getResources().getString(R.string.player_number, info.getC().getDownloadnum() + "")));
        answer_number.setText(Html.fromHtml(getResources().getString(R.string.number_ask_answer, info.getC().getAsknum() + "", info.getC().getAnswernum() + "")));

    }

    /**
     * For page 1, the response decides whether the list or the "nobody" placeholder is visible.
     * Every successful page is appended to the shared list that the adapter wraps. When now_page
     * reaches total_page, load-more is ended. A non-"1" code, a null response or a network error
     * marks load-more as failed; a network error also says so in a toast.
     */
    private void getData(final int page) {
        NetWork.getInstance().requestAskList(ish5, gid, page, new OkHttpClientManager.ResultCallback<CommentsResult>() {
            @Override
            public void onResponse(CommentsResult info) {
                if (info != null) {
                    if (info.getA() != null) {
                        if (info.getA().equals("1")) {
                            if (page == 1) {
                                if (info.getC().getLists().size() == 0) {
                                    rv_answer.setVisibility(View.GONE);
                                    nobody.setVisibility(View.VISIBLE);
                                } else {
                                    rv_answer.setVisibility(View.VISIBLE);
                                    nobody.setVisibility(View.GONE);
                                }
                            }
                            list.addAll(info.getC().getLists());
                            adapter.notifyDataSetChanged();
                            if (info.getC().getNow_page() >= info.getC().getTotal_page()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            pagecode = page;
                            adapter.loadMoreFail();
                        }
                    }
                } else {
                    pagecode = page;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                pagecode = page;
                adapter.loadMoreFail();
                Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ask_btn:
                // Logged-out users are sent to the login screen instead, and no dialog is created.
                if (MyApplication.isLogined) {
                    AskDialog dialog = null;
                    if (ish5) {
                        // mInfo is set only by the sticky handler, so the dialog depends on that
                        // event having arrived.
                        dialog = new AskDialog(context, R.style.style_dialog, mInfo.getC().getGame_hit(), ish5);
                    } else {
                        dialog = new AskDialog(context, R.style.style_dialog, mInfo.getC().getGame_hit(), ish5);
                    }
                    dialog.show();
                    // Window settings are applied after show(). Bottom gravity, zero decor padding
                    // and MATCH_PARENT width make the dialog a full-width sheet at the bottom of
                    // the screen.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
                    window.setWindowAnimations(R.style.BottomDialog_Animation); //添加动画
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in the dialog bring up the
                    // soft keyboard.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                } else {
                    Toast.makeText(context, "登录之后才能提问", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Overloads the paging getData(int) method. With POSTING mode, a sticky event that is already
     * pending is handled on the registering thread during onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void getData(GameDetail gameInfo) {
        initView();
        mInfo = gameInfo;
        setData(gameInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus drops its reference to this activity. The sticky events posted
        // here stay in EventBus after unregistering.
        EventBus.getDefault().unregister(context);
    }
}
