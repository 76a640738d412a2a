/*
 * Lists a game's gift packs and lets the user claim one. Each bind fills the row and wires its
 * button, which checks the claimed status and the login flag before receiveGift asks the server
 * for a code off the main thread. On success the code goes to the clipboard and the item is marked
 * claimed in place, so the redraw shows the claimed label. The ish5 flag fixed at construction
 * goes with every claim request.
 */
package com.valvorio.gamebox.adapter;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.GiftCode;
import com.valvorio.gamebox.domain.WelfareResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.List;

/**
 * A game's gift rows on its welfare page (free or paid tab): name, content, expiry, stock and a
 * claim button; a claimed code is copied to the clipboard.
 */
public class DetailGiftAdapter extends BaseQuickAdapter<WelfareResult.CBean.CardBean, BaseViewHolder> {

    /**
     * Passed unchanged to getCodeUrl; rows are drawn the same way whatever its value.
     */
    private boolean ish5;

    public DetailGiftAdapter(int layoutResId, @Nullable List<WelfareResult.CBean.CardBean> data, boolean ish5) {
        super(layoutResId, data);
        this.ish5 = ish5;
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareResult.CBean.CardBean item) {
        helper.setText(R.id.game_name, item.getName());
        helper.setText(R.id.gift_content, item.getExcerpt());
        helper.setText(R.id.gift_deadline, "有效期：" + item.getEnd_time());
        helper.setText(R.id.gift_num, "剩余：" + item.getRemain_num());
        // Status "1" means claimed; any other value, null included, shows the claim label.
        helper.setText(R.id.kf_hint_btn, "1".equals(item.getStatus()) ? "已领取" : "领取");
        // The listener is replaced on each bind and captures this row's item, so a recycled view
        // acts on the item it currently shows.
        helper.getView(R.id.kf_hint_btn).setOnClickListener(v -> {
            if ("1".equals(item.getStatus())) {
                Toast.makeText(mContext, "您已领取该礼包", Toast.LENGTH_SHORT).show();
            } else if (MyApplication.isLogined) {
                receiveGift(item);
            } else {
                Toast.makeText(mContext, "需要登陆后才能领取礼包哦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void receiveGift(WelfareResult.CBean.CardBean item) {
        new AsyncTask<Void, Void, GiftCode>() {
            @Override
            protected GiftCode doInBackground(Void... voids) {
                // Runs on a background thread and reads the user id from MyApplication at the
                // moment the task runs.
                return GetDataImpl.getInstance(mContext).getCodeUrl(item.getId(), MyApplication.id, ish5);
            }

            @Override
            protected void onPostExecute(GiftCode result) {
                // A null result stands for a failed request and gets the network-error toast.
                if (result == null) {
                    Toast.makeText(mContext, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                } else if (result.getA() == 1) {
                    Util.copyString(mContext, result.getC().getCode());
                    Toast.makeText(mContext, "领取成功,已复制礼包码", Toast.LENGTH_SHORT).show();
                    // Setting the status locally and then redrawing turns the button into 已领取
                    // without reloading the list, and later taps get the already-claimed toast.
                    item.setStatus("1");
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, result.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
