/*
 * Pop-up built on BaseDialogFragment.Builder that shows the slide image from a SlideResult and
 * routes a tap on the image by getJumptype(). The back view only closes the dialog. An image tap
 * opens the chosen screen, if any, and then dismisses.
 */
package com.valvorio.gamebox.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.SlideResult;
import com.valvorio.gamebox.ui.AllGameActivity;
import com.valvorio.gamebox.ui.CoinTreasureHuntActivity;
import com.valvorio.gamebox.ui.CouponHallActivity;
import com.valvorio.gamebox.ui.MessageDetailsActivity;
import com.valvorio.gamebox.ui.TaskActivity;
import com.valvorio.gamebox.util.Util;

public class MainJumpDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {
    public MainJumpDialog(FragmentActivity activity, final SlideResult result) {
        super(activity);
        setContentView(R.layout.main_jump_dialog);
        findViewById(R.id.back).setOnClickListener(v -> {
            dismiss();
        });
        ImageView iamge = findViewById(R.id.iamge);
        // Glide loads the slide picture into the image, using the activity as its lifecycle scope.
        Glide.with(activity).load(result.getSlide_pic()).into(iamge);
        iamge.setOnClickListener(view -> {
            // Type 1 opens MessageDetailsActivity with the slide URL as the "url" extra. Types 2
            // and 3 open AllGameActivity and CouponHallActivity, while 4 and 5 go through
            // Util.skipWithLogin. Any other value opens nothing but still dismisses.
            switch (result.getJumptype()) {
                case 1:
                    Intent intent = new Intent(activity, MessageDetailsActivity.class);
                    intent.putExtra("url", result.getSlide_url());
                    activity.startActivity(intent);
                    break;
                case 2:
                    //游戏页
                    Util.skip(activity, AllGameActivity.class);
                    break;
                case 3:
                    Util.skip(activity, CouponHallActivity.class);
                    break;
                case 4:
                    Util.skipWithLogin(activity, TaskActivity.class);
                    break;
                case 5:
                    Util.skipWithLogin(activity, CoinTreasureHuntActivity.class);
                    break;

            }
            dismiss();
        });
    }


}
