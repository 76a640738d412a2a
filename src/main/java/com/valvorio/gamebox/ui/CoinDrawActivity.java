/*
 * Runs a lucky-draw wheel screen. getdata loads the winner list, the remaining chances, the rule
 * text, the share data and the wheel image. When the list is non-empty, it also starts a
 * one-second timer that moves the top winner to the bottom, so the list rotates. Tapping start
 * sets isDrawing and calls startDraw, whose AsyncTask asks the server for a draw and, on success,
 * spins the wheel to the returned position with StartAnimation. lastDegrees carries the wheel's
 * resting angle from one spin to the next.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.dialog.ShareDialog;
import com.valvorio.gamebox.domain.CoinDrawPrizeResult;
import com.valvorio.gamebox.domain.CoinDrawResult;
import com.valvorio.gamebox.domain.CoindrawStartPrizeResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class CoinDrawActivity extends AppCompatActivity {

    private ImageView start;
    /**
     * The angle the wheel rests at after the last spin, which is always a toDegrees value; it is 0
     * before any spin.
     */
    private float lastDegrees = 0;
    private LuckUserAdapter luckUserAdapter;
    private RecyclerView prize_list;
    private ImageView back;
    private ImageView coin_draw;
    /**
     * Blocks repeat taps while a draw is running. A refused or failed draw clears it at once, a
     * spin in the delayed runnable after it.
     */
    private boolean isDrawing = false;
    private TextView number;
    private int pagecode = 1;
    /**
     * A main-thread Handler created in initview. The timer thread and the end of each spin both
     * post to it.
     */
    private Handler handler;
    private TextView rule_jump;
    private TextView share;
    /** Turns the winner list each second; cancelled when the screen is destroyed. */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_draw);
        StatusBarUtil.setStatusBarMode(this, true, R.color.color_2);
        initview();
        getdata();
    }

    private void initview() {
        findViewById(R.id.my_prize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skip(CoinDrawActivity.this, CoinDrawMyPrize.class);
            }
        });

        rule_jump = (TextView) findViewById(R.id.rule_jump);
        share = (TextView) findViewById(R.id.share);
        number = (TextView) findViewById(R.id.number);
        handler = new Handler();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        coin_draw = (ImageView) findViewById(R.id.coin_draw);
        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check and the set both run on the main thread, so two quick taps cannot both
                // start a draw.
                if (isDrawing) {
                    return;
                }
                isDrawing = true;
                startDraw();
            }
        });
        // Starts with no data; getdata fills it.
        luckUserAdapter = new LuckUserAdapter(null);
        prize_list = (RecyclerView) findViewById(R.id.prize_list);
        prize_list.setLayoutManager(new LinearLayoutManager(CoinDrawActivity.this, LinearLayoutManager.VERTICAL, false));
        prize_list.setAdapter(luckUserAdapter);
    }

    public void getdata() {
        NetWork.getInstance().getCoinDraw(new OkHttpClientManager.ResultCallback<CoinDrawResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final CoinDrawResult response) {
                if (response != null) {
                    // The listeners and the timer are set up only for a non-empty winner list.
                    // Otherwise rule and share taps do nothing, and only the wheel image loads.
                    if (response.getLists() != null && response.getLists().size() > 0) {
                        luckUserAdapter.setNewData(response.getLists());
                        luckUserAdapter.notifyDataSetChanged();
                        number.setText("您今天还有" + response.getTimes() + "次机会");
                        rule_jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(CoinDrawActivity.this, CoinDrawRule.class);
                                // The rule screen receives post_content as given, under the "rule"
                                // key.
                                intent.putExtra("rule", response.getPost_content());
                                startActivity(intent);
                            }
                        });
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareDialog dialog = new ShareDialog(CoinDrawActivity.this);
                                dialog.setTitle(response.getTitle()).setDescribe(response.getDescription()).setImgUrl(response.getIcon()).setUrl(response.getUrl()).show();
                            }
                        });

                        // getdata runs once, from onCreate, so only one timer is created, and
                        // onDestroy cancels it.
                        timer = new Timer();

                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // A TimerTask runs on the timer's own thread, so the adapter
                                // change is posted to the main-thread handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, winners A, B, C become B, C, A after one
                                        // tick. The list is non-empty here because the timer
                                        // starts only for a non-empty list.
                                        CoinDrawResult.ListsBean first = luckUserAdapter.getData().get(0);
                                        luckUserAdapter.remove(0);
                                        luckUserAdapter.addData(first);
                                    }
                                });
                            }
                        }, 0, 1000);
                    }
                    // The wheel image URL comes from roulette, and a failed load shows draw_14.
                    Glide.with(CoinDrawActivity.this).load(response.getRoulette()).error(R.mipmap.draw_14).into(coin_draw);

                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when no non-empty list arrived, because no timer was created then.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void getdataPrize() {
        NetWork.getInstance().getCoinDrawPrize(new OkHttpClientManager.ResultCallback<CoinDrawPrizeResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CoinDrawPrizeResult response) {
            }

        });
    }

    public void startDraw() {
        // The draw request runs off the main thread, and its result is handled back on it.
        AsyncTask<Void, Void, CoindrawStartPrizeResult> startPrize = new AsyncTask<Void, Void, CoindrawStartPrizeResult>() {
            @Override
            protected CoindrawStartPrizeResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(CoinDrawActivity.this).getStartDraw();
            }

            @Override
            protected void onPostExecute(CoindrawStartPrizeResult result) {
                super.onPostExecute(result);
                // isDrawing stays true only when a spin starts (a == 1). A null result or any
                // other code unblocks the start button at once.
                isDrawing = result != null && result.getA() == 1;
                if (result != null) {
                    if (result.getA() == 1) {
                        // After a successful draw, the chance count is shown as zero without
                        // asking the server again.
                        number.setText("您今天还有0次机会");
                        // position arrives as a string and is parsed into the slot number that
                        // StartAnimation turns into an angle.
                        StartAnimation(Integer.parseInt(result.getC().getPosition()), result.getC().getTitle());
                    } else {
                        // For a refused draw, b holds the message to show.
                        Toast.makeText(CoinDrawActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        startPrize.execute();
    }

    /**
     * Spins coin_draw to a final angle of 360 - prize * 60 degrees, 60 degrees per slot; for
     * example, prize 2 ends at 240.
     */
    private void StartAnimation(int prize, final String title) {
        //动画结束时的角度
        float toDegrees = 360 - prize * 60;
        //fromDegrees为动画起始时的角度
        float fromDegrees = 0;
        // fromDegrees is lastDegrees minus one or two full turns, so the wheel starts from the
        // angle it rests at. Resting at 0 and ending at 300 spins from -360 to 300, which is 660
        // degrees. Resting at 300 and ending at 300 spins from -420, which is 720 degrees. Resting
        // at 240 and ending at 300 spins from -120, which is 420 degrees.
        if (lastDegrees >= toDegrees) {
            fromDegrees = lastDegrees - 720;
        } else {
            fromDegrees = lastDegrees - 360;
        }
        //以自身中心为轴旋转
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF
                , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(0);
        // Keeps the wheel on the final angle. lastDegrees records that angle so the next spin starts
        // from it.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        coin_draw.setAnimation(rotateAnimation);
        coin_draw.startAnimation(rotateAnimation);
        lastDegrees = toDegrees;
        // The delay equals the 3000 ms spin, so the prize title toast and the unblocked start
        // button arrive when the wheel stops.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDrawing = false;
                Toast.makeText(CoinDrawActivity.this, title, Toast.LENGTH_SHORT).show();
            }
        }, 3000);

    }

    class LuckUserAdapter extends BaseQuickAdapter<CoinDrawResult.ListsBean, BaseViewHolder> {

        public LuckUserAdapter(@Nullable List<CoinDrawResult.ListsBean> data) {
            super(R.layout.text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinDrawResult.ListsBean item) {
            // Each row reads 恭喜, then the username, then 获得了, then the prize text.
            helper.setText(R.id.text, "恭喜" + item.getUsername() + "获得了" + item.getLottery_log_cont());
        }


    }

}
