/*
 * Shows customer-service contacts and common questions. Two fragments are placed in their
 * containers and the data is fetched once. That single reply is handed to both fragments' getdata.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.KeFuResult;
import com.valvorio.gamebox.fragment.KeFuFragment;
import com.valvorio.gamebox.fragment.PrombleFragment;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * 联系客服 (from CoinDrawMyPrize): hosts KeFuFragment (contacts, WeChat QR) above PrombleFragment (questions)
 * and hands both the server's customer-service data.
 */
public class KeFuActivity extends BaseActivity {

    /**
     * Kept as fields so the network callback reaches the same instances that were added to the
     * containers.
     */
    private KeFuFragment keFuFragment;
    private PrombleFragment prombleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_fu);
        initTitle("联系客服");
        keFuFragment = new KeFuFragment();
        prombleFragment = new PrombleFragment();
        // Added now, so that both views exist before the reply calls their getdata.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.kefu_container, keFuFragment)
                .add(R.id.promble_container, prombleFragment)
                .commitNow();
        getdata();
    }

    private void getdata() {
        NetWork.getInstance().getKeFu(new OkHttpClientManager.ResultCallback<KeFuResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(KeFuResult response) {
                // isFinishing stops the data being handed over if the screen is closing when the
                // reply arrives.
                if (response == null || response.getC() == null || isFinishing()) {
                    return;
                }
                keFuFragment.getdata(response);
                prombleFragment.getdata(response);
            }
        });
    }
}
