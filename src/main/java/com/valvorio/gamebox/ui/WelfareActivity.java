package com.valvorio.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.fragment.WelfareFragment;

/**
 * A game's welfare page: hosts WelfareFragment (activities, gifts, coupons, rebates); opened from
 * the welfare line of the game's detail.
 */
public class WelfareActivity extends BaseActivity {

    public static void startSelf(Context context, String gid, boolean h5) {
        Intent intent = new Intent(context, WelfareActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("h5", h5);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        initTitle("游戏福利");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.welfare_content, WelfareFragment.newInstance(
                    getIntent().getStringExtra("gid"), getIntent().getBooleanExtra("h5", false))).commit();
        }
    }
}
