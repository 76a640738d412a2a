/*
 * Shows the outcome of a coin treasure purchase, passed in as JSON text under the "data" extra:
 * the item title, the issue number, the code count and a five-column grid of the purchased codes.
 * onCreate parses the extra into coinBuyAnswerResult and creates the grid adapter over datas.
 * initView then fills datas and the text views from the parsed result. The "issend" flag decides
 * only whether li1 stays visible. The back and finish buttons close the screen, and the record
 * button opens CoinMyRecordActivity and closes this one.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.CoinBuyAnswerResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinBuyAnswerActivity extends AppCompatActivity {
    private TextView title;
    private ImageView back;
    private TextView coin_title;
    private TextView coin_qihao;
    private TextView coin_code_number;
    private TextView text_finish;
    private TextView text_record;
    private RecyclerView list;
    private LinearLayout li1;
    private String data;
    /**
     * Codes as strings. The same list is given to the grid adapter in initViewList before initView
     * adds to it.
     */
    private List<String> datas = new ArrayList<>();
    private boolean isSend = false;
    private CoinBuyAnswerResult coinBuyAnswerResult;
    private listAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_buy_answer);
        ImmersionBar.with(this)
                .statusBarColor(R.color.toolbarcolor)
                .statusBarDarkFont(true, 0)
                .init();
        // A missing extra gives false, which hides li1.
        isSend = getIntent().getBooleanExtra("issend", false);
        data = getIntent().getStringExtra("data");
        try {
            // Parsing into a JSONObject first means text that is not a JSON object throws
            // JSONException. That exception is only printed, and coinBuyAnswerResult then stays
            // null.
            JSONObject jsonObject = new JSONObject(data);
            coinBuyAnswerResult = new Gson().fromJson(jsonObject.toString(), CoinBuyAnswerResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initViewList runs first, so the adapter already holds datas when initView fills it.
        initViewList();
        initView();

    }

    private void initView() {
        li1 = (LinearLayout) findViewById(R.id.li1);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        coin_title = (TextView) findViewById(R.id.coin_title);
        coin_qihao = (TextView) findViewById(R.id.coin_qihao);
        coin_code_number = (TextView) findViewById(R.id.coin_code_number);
        text_finish = (TextView) findViewById(R.id.text_finish);
        text_record = (TextView) findViewById(R.id.text_record);

        text_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CoinBuyAnswerActivity.this, CoinMyRecordActivity.class));
                // Finishing after starting the record screen means that pressing back there does
                // not return to this result screen.
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two branches differ only in hiding li1 when isSend is false.
        if (isSend) {
            for (int i = 0; i < coinBuyAnswerResult.getC().getCodelists().size(); i++) {
                // Prefixing "" turns each code into its string form so that the String adapter can
                // show it.
                datas.add("" + coinBuyAnswerResult.getC().getCodelists().get(i));
            }
            title.setText(coinBuyAnswerResult.getC().getTitle());
            coin_title.setText("夺宝物品:" + coinBuyAnswerResult.getC().getTitle());
            coin_qihao.setText("夺宝期号:" + coinBuyAnswerResult.getC().getQihao());
            // The count shown is the server's countcodelists value, not datas.size().
            coin_code_number.setText("" + coinBuyAnswerResult.getC().getCountcodelists());

        } else {
            li1.setVisibility(View.GONE);
            for (int i = 0; i < coinBuyAnswerResult.getC().getCodelists().size(); i++) {
                datas.add("" + coinBuyAnswerResult.getC().getCodelists().get(i));
            }
            title.setText(coinBuyAnswerResult.getC().getTitle());
            coin_title.setText("夺宝物品:" + coinBuyAnswerResult.getC().getTitle());
            coin_qihao.setText("夺宝期号:" + coinBuyAnswerResult.getC().getQihao());
            coin_code_number.setText("" + coinBuyAnswerResult.getC().getCountcodelists());

        }
    }

    private void initViewList() {
        list = (RecyclerView) findViewById(R.id.list);
        // Five codes per row.
        list.setLayoutManager(new GridLayoutManager(this, 5));
        listAdapter = new listAdapter(datas);
        list.setAdapter(listAdapter);
    }


    class listAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public listAdapter(@Nullable List<String> data) {
            super(R.layout.text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.text, item);
        }


    }

}
