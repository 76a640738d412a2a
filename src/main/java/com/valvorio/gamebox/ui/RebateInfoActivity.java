/*
 * Shows a rebate application form for one recharge and submits it to the server. Callers launch it
 * through one of the startSelf overloads, which pack the recharge details into intent extras.
 * implement() binds the views and copies time, user name and gid into fields. submitInfo() later
 * reads those fields, the form text and the "h5" extra to build the request. Zone and role name
 * must be non-empty before anything is sent. A server reply is shown as a toast and closes the
 * screen, while an error only shows its message.
 */
package com.valvorio.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.RebateBean;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.MyApplication;

import okhttp3.Request;

public class RebateInfoActivity extends WishesBaseActivity implements View.OnClickListener{

    private ImageView toolbarImage;
    private TextView toolbarTitle;
    private TextView toolbarMore;
    private Button applyRebate;
    private EditText editZone;
    private EditText editRoleName;
    private EditText editRoleId;
    private EditText editNote;
    private TextView tvAccount;
    private TextView tvChargeTime;
    private TextView tvChageMoney;
    private TextView tvGameName;
    private TextView tvExt;
    private ConstraintLayout searchLayout;
    private Button recharge;
    private RebateBean mBean;
    /**
     * time, userName and gid are read once from the launching intent in implement() and then sent
     * unchanged as request parameters by submitInfo().
     */
    private String time;
    private String userName;
    private String gid;

    /**
     * Full variant that also passes "expt", whose value is placed in the note widget when the form
     * opens.
     */
    public static void startSelf(Context context, String userName, String time, String gid,
                                    String addition, String money, String gameName,
                                    String expt, String h5){
        Intent intent = new Intent(context, RebateInfoActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("userName", userName);
        intent.putExtra("gid", gid);
        intent.putExtra("addition", addition);
        intent.putExtra("money", money);
        intent.putExtra("gameName", gameName);
        intent.putExtra("expt", expt);
        intent.putExtra("h5", h5);
        context.startActivity(intent);
  }

    /**
     * Same as the other overload without "expt", so getStringExtra("expt") returns null in
     * implement().
     */
    public static void startSelf(Context context, String userName, String time, String gid,
                                    String addition, String money, String gameName,
                                    String h5){
        Intent intent = new Intent(context, RebateInfoActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("userName", userName);
        intent.putExtra("gid", gid);
        intent.putExtra("addition", addition);
        intent.putExtra("money", money);
        intent.putExtra("gameName", gameName);
        intent.putExtra("h5", h5);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_rebate_submit;
    }

    @Override
    protected void implement() {
        APPUtil.settoolbar(getWindow(), this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.rebate_apply);
        toolbarTitle.setVisibility(View.VISIBLE);

        toolbarImage = (ImageView) findViewByIdSelf(R.id.toolbar_image_left);
        toolbarImage.setImageResource(R.mipmap.back);
        toolbarImage.setOnClickListener(this);

        applyRebate = findViewById(R.id.submit_btn);
        applyRebate.setOnClickListener(this);

        editZone = (EditText) findViewByIdSelf(R.id.rebate_info_zone);
        editRoleName = findViewById(R.id.rebate_info_role_name);
        editRoleId = findViewById(R.id.rebate_info_role_id);
        editNote = findViewById(R.id.game_note_edit);

        tvGameName = findViewById(R.id.game_name_edit);
        tvChageMoney = findViewById(R.id.charge_money_edit);
        tvAccount = findViewById(R.id.account_edit);
        tvChargeTime = findViewById(R.id.charge_time_text);
        // tvExt is bound to the same view id as editNote, so the prefilled "expt" text and the
        // note the user types live in one widget. submitInfo reads the note from tvExt.
        tvExt = findViewById(R.id.game_note_edit);

        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        userName = intent.getStringExtra("userName");
        gid = intent.getStringExtra("gid");

        tvChargeTime.setText(time);
        // The account shown comes from the global MyApplication.username, not from the userName
        // extra that submitInfo sends.
        tvAccount.setText(MyApplication.username);
        tvChageMoney.setText(intent.getStringExtra("money"));
        tvGameName.setText(intent.getStringExtra("gameName"));
        // Any exception while setting the note text is caught and ignored, so this step never
        // stops the screen from opening.
        try{tvExt.setText(intent.getStringExtra("expt"));}catch (Exception e){}

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_image_left :{
                finish();
                break;
            }
            case R.id.submit_btn :{
                submitInfo();
                break;
            }
        }
    }

    /**
     * Validation runs in order: zone first, then role name. The first empty one shows its toast
     * and returns before any request is made. Role id and note may be empty.
     */
    private void submitInfo(){
        String zone = editZone.getText().toString();
        String roleName = editRoleName.getText().toString();
        String roleId = editRoleId.getText().toString();
        String note = tvExt.getText().toString();
        if(TextUtils.isEmpty(zone)){
            Toast.makeText(this, "区服信息为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(roleName)){
            Toast.makeText(this, "角色名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The "h5" extra is read from the intent at submit time rather than kept in a field.
        NetWork.getInstance().submitRebateInfo(getIntent().getStringExtra("h5"),
                userName, gid, time, zone, roleId, roleName, note,
                new OkHttpClientManager.ResultCallback<ABCResult>(){
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(RebateInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(ABCResult response) {
                // The screen closes after any parsed reply, whatever its result code. Only the
                // network error path keeps the form open for another try.
                Toast.makeText(RebateInfoActivity.this, response.getB(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
