/*
 * Lets the user trade gold coins in an exchange tied to a game picked from a spinner. On creation
 * it shows the username, loads the current balances in getCoin on a background AsyncTask and the
 * game list through NetWork.getexchangeGameUrl. The game names feed the spinner's ArrayAdapter.
 * The amount field sets the cost at 10 coins per unit. The exchange button compares that cost with
 * the gold shown on screen, then sends amount, cost and gid, and reloads the balances. gid holds
 * the chosen game's id, set by the spinner or defaulted to the first game.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.ExchangeGameResult;
import com.valvorio.gamebox.domain.GoldCoinResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CoinExchangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
         private TextView tvCountContent;//账号
    private TextView tvDjq;//兑换券
    private TextView tvGoldCoin;//金币
    private TextView tvNeedGoldCoin;//需要金币
    private TextView tvGameName;//游戏名称
    private EditText etDjq;
    private Button btnChage;
    private TextView text_gold_record;
    /**
     * getA() value that both getCoin and getGame treat as success.
     */
    private String SUCCEED = "1";
    private Spinner gameSpinner;
    /**
     * The same list object is handed to the ArrayAdapter in initData, so appending names and
     * notifying the adapter updates the spinner.
     */
    private List<String> gameName = new ArrayList<>();
    private ArrayAdapter adapter;
    /**
     * Indexed in parallel with gameName; onItemSelected maps a spinner position straight into this
     * list.
     */
    private List<ExchangeGameResult.CBean> gameList;
    /**
     * Empty until the spinner reports a selection or the exchange button falls back to the first
     * game.
     */
    private String gid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        gameList = new ArrayList<>();
        initView();

        initData();

        APPUtil.settoolbar(getWindow(),this);
        initTitle(R.id.navigation_title, R.id.iv_back, "金币兑换");
    }

    private void initView()
    {
        tvCountContent = findViewById(R.id.tv_count_content);
        tvCountContent.setText(MyApplication.username);
        text_gold_record = findViewById(R.id.text_gold_record);
        text_gold_record.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(CoinExchangeActivity.this, VouchersActivity.class);
                startActivity(intent);
            }
        });
        tvDjq = findViewById(R.id.tv_ptb_content);
        tvGoldCoin = findViewById(R.id.tv_goldcoin_content);
        tvNeedGoldCoin = findViewById(R.id.rl_goldcoin_tv_needgoldcoin);
        etDjq = findViewById(R.id.rl_goldcoin_et_ptb);
        btnChage = findViewById(R.id.ptb_btn_charge);
        btnChage.setOnClickListener(this);
        gameSpinner = findViewById(R.id.exchange_spinner);
        etDjq.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Clearing the field writes "1" back, which re-enters this watcher and recomputes
                // the cost in the else branch; the "10" set here equals 1 × 10.
                if(s.toString().isEmpty()){
                    etDjq.setText("1");
                    tvNeedGoldCoin.setText("10");
                }else {
                    // Cost is 10 coins per unit, e.g. typing 5 shows 50.
                    int cost = Integer.parseInt(s.toString()) * 10;
                    tvNeedGoldCoin.setText(""+cost);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        getCoin();
        getGame();
    }

    private void initData()
    {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, gameName);
        gameSpinner.setAdapter(adapter);
        gameSpinner.setOnItemSelectedListener(this);
    }

    private void getCoin()
    {
        new AsyncTask<Void, Void, GoldCoinResult>()
        {
            @Override
            protected GoldCoinResult doInBackground(Void... params)
            {
                return GetDataImpl.getInstance(CoinExchangeActivity.this).getCoinUrl();
            }

            @Override
            protected void onPostExecute(GoldCoinResult result)
            {
                super.onPostExecute(result);
                // Without getC() there are no balances to show, so the labels keep their previous
                // values.
                if (result.getC() == null)
                    return;
                // Only a getA() equal to SUCCEED updates the two balance labels.
                if (result.getA().equals(SUCCEED))
                {
                    tvDjq.setText(result.getC().getMoney());
                    tvGoldCoin.setText(result.getC().getGold());
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ptb_btn_charge:
                // If no selection event has set gid, the first game is used, which is the
                // spinner's initial item.
                if (gameList.size()>0&&TextUtils.isEmpty(gid)){
                    gid = gameList.get(0).getId();
                }

                // Both numbers are read back from the labels, so the check uses the gold from the
                // latest getCoin and the cost from the amount field: with 30 gold, an amount of 3
                // (cost 30) proceeds, while 4 (cost 40) shows the shortage toast.
                int gold = Integer.parseInt(tvGoldCoin.getText().toString());
                int cost = Integer.parseInt(tvNeedGoldCoin.getText().toString());
                if (gold >= cost){
                    new AsyncTask<Void, Void, ABResult>()
                    {
                        @Override
                        protected ABResult doInBackground(Void... params) {
                            // Sends the cost, the entered amount and the selected game id.
                            return GetDataImpl.getInstance(CoinExchangeActivity.this).getexchangeCoinUrl(tvNeedGoldCoin.getText().toString(), etDjq.getText().toString(),gid);
                        }

                        @Override
                        protected void onPostExecute(ABResult result) {
                            super.onPostExecute(result);
                            // Shows the message from getB(), then reloads the balances so the next
                            // check compares against the updated gold.
                            Util.toast(CoinExchangeActivity.this,result.getB());
                            getCoin();
                        }

            }.execute();
                }else {
                    Toast.makeText(this, "你的金币不足，请确定兑换数量", Toast.LENGTH_SHORT).show();
                }

                break;
        default:
                break;
        }
    }

    public void getGame() {
        NetWork.getInstance().getexchangeGameUrl(new OkHttpClientManager.ResultCallback<ExchangeGameResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ExchangeGameResult response) {
                // The name list is filled in the same order as gameList, keeping spinner positions
                // and gameList indexes aligned.
                if (response.getA().equals(SUCCEED)) {
                    gameList = response.getC();
                    for (int i = 0; i < gameList.size(); i++) {
                        gameName.add(gameList.get(i).getGamename());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Relies on gameName having been built in gameList order, so position n is game n.
        gid = gameList.get(position).getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
