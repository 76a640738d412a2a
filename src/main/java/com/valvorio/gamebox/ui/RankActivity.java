/*
 * Shows the ranking screen by adding a single RankFragment.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.fragment.RankFragment;

/**
 * 排行榜: hosts RankFragment. edition picks the tab it opens on ("1": the second).
 */
public class RankActivity extends BaseActivity {

    public static String edition = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initTitle("排行榜");
        // The fragment is added only on first creation: after recreation the fragment manager
        // restores the existing one, and adding again would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rank_content, RankFragment.getInstance("")).commit();
        }
    }
}
