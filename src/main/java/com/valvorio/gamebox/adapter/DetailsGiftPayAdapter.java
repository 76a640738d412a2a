/*
 * Binds gift-pack rows (name, excerpt, end time, remaining count) and a claim button whose look
 * and behaviour follow the item's status, where "1" means claimed. Clicking an unclaimed row while
 * MyApplication.isLogined is set fetches a code in an AsyncTask through GetDataImpl.getCodeUrl,
 * passing the item id, MyApplication.id and the ish5 flag. A reply whose getA() is 1 shows the
 * code in a dialog, sets the item's status to "1" and rebinds all rows. Any other non-null reply
 * shows a toast. The claimed status lives only on the in-memory item, so it lasts as long as that
 * list object does.
 */
package com.valvorio.gamebox.adapter;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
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

public class DetailsGiftPayAdapter extends BaseQuickAdapter<WelfareResult.CBean.CardpayBean, BaseViewHolder> {

    /**
     * Fixed at construction and passed unchanged to each getCodeUrl call made from this adapter.
     */
    private boolean ish5=false;
    public DetailsGiftPayAdapter(int layoutResId,@Nullable List<WelfareResult.CBean.CardpayBean> data, boolean ish5) {
        super(layoutResId, data);
        this.ish5=ish5;
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareResult.CBean.CardpayBean item) {
        helper.setText(R.id.game_name, item.getName());
        helper.setText(R.id.gift_content, item.getExcerpt());
        helper.setText(R.id.gift_deadline,"有效期："+ item.getEnd_time());
        helper.setText(R.id.gift_num,"剩余："+ item.getRemain_num());

        if("1".equals(item.getStatus())){//已领取
            // Claimed rows get the background-colour tint and gray text. The empty listener
            // replaces any claim listener the recycled button kept from an unclaimed row, so a tap
            // here does nothing.
            helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorBackground)));
            helper.setText(R.id.kf_hint_btn,"已领取")
                    .setTextColor(R.id.kf_hint_btn,mContext.getResources().getColor(R.color.colorgray))
                    .getView(R.id.kf_hint_btn).setOnClickListener(v -> {

            });
        }else {//未领取
            // Unclaimed rows get the primary tint and white text. The listener captures this item
            // object rather than the position, so a later click acts on the same gift.
            helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorPrimary)));
            helper.setText(R.id.kf_hint_btn,"领取")
                    .setTextColor(R.id.kf_hint_btn,mContext.getResources().getColor(R.color.colorWhite))
                    .getView(R.id.kf_hint_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checked at click time because a successful claim sets the status to "1";
                    // a null status counts as unclaimed, as in the check above.
                    if("1".equals(item.getStatus())){
                        Toast.makeText(MyApplication.getContext(), "您已领取该礼包", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The login flag is read at click time, so logging in after the row was bound
                    // still allows the claim.
                    if(MyApplication.isLogined) {
                        new AsyncTask<Void, Void, GiftCode>() {
                            @Override
                            protected GiftCode doInBackground(Void... voids) {
                                // Runs off the main thread. The id is turned into text by string
                                // concatenation before it is sent, whatever type getId() returns.
                                return GetDataImpl.getInstance(mContext).getCodeUrl(item.getId()+"",MyApplication.id,ish5);
                            }

                            @Override
                            protected void onPostExecute(GiftCode responseMsg) {
                                super.onPostExecute(responseMsg);
                                // A null reply ends here with no dialog, no toast and no status
                                // change, so the button stays claimable.
                                if (responseMsg == null)
                                    return;
                                // Only getA() equal to 1 counts as success; every other value goes
                                // to the toast branch.
                                if (responseMsg.getA() == 1) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_code, null);
                                    dialog.setView(view);
                                    dialog.setCancelable(true);
                                    TextView code = view.findViewById(R.id.dialog_code_code);
                                    code.setText(responseMsg.getC().getCode());
                                    dialog.create();
                                    // The dialog returned by show() is the one the close button
                                    // dismisses later.
                                    final AlertDialog customAlert = dialog.show();

                                    // Marks the item claimed in memory and rebinds the rows, so
                                    // the row now showing this gift (the holder may have been
                                    // rebound to another gift meanwhile) takes the claimed look.
                                    item.setStatus("1");

                                    notifyDataSetChanged();

                                    // The close button passes the code to Util.copyString before
                                    // dismissing. Because the dialog is cancelable, leaving it any
                                    // other way skips that call.
                                    view.findViewById(R.id.dialog_gift_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Util.copyString(mContext, responseMsg.getC().getCode());
                                            customAlert.dismiss();
                                        }
                                    });


                                } else {
                                    // Fallback text, used when getB() is null or empty; otherwise
                                    // the message from getB() is shown as it is.
                                    String hint = "领取失败";
                                    if (responseMsg.getB() != null && !responseMsg.getB().equals("")) {
                                        hint = responseMsg.getB();
                                    }
                                    Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    }else{
                        // When not logged in, no request is made and the item's status is left
                        // unchanged.
                        Toast.makeText(mContext, "需要登陆后才能领取礼包哦", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }




    }
}
