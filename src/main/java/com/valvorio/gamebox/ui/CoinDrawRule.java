/*
 * Shows rule text handed in by the launching activity under the "rule" intent extra. A back button
 * closes the screen.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.StatusBarUtil;

public class CoinDrawRule extends AppCompatActivity
{
         private ImageView back;
         private TextView rule;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_draw_rule);
        StatusBarUtil.setStatusBarMode(CoinDrawRule.this, true, R.color.color_2);
        back = findViewById(R.id.back);
        rule = findViewById(R.id.rule);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CoinDrawRule.this.finish();
            }
        });
        // The text comes only from the caller; nothing is fetched here, so a caller that omits the
        // extra gets a screen with no rule text.
        rule.setText(getIntent().getStringExtra("rule"));
    }
}
