/*
 * Shows the points mall layout. The navigation bar's back action closes the screen, and its "more"
 * button opens ExchageRecordActivity.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.util.Util;
import com.valvorio.gamebox.view.Navigation;

/**
 * 积分商城
 */
public class MallActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        Navigation navigation = (Navigation) findViewById(R.id.navigation);
        navigation.setFinish(this);
        navigation.setMoreClickListener(view -> Util.skip(this, ExchageRecordActivity.class));
    }
}
