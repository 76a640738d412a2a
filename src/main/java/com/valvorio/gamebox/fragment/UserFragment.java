/*
 * Builds the user page once in onCreateView, wiring a login button and eleven entries that open
 * other screens, and refills its header on every onResume from the static login fields of
 * MyApplication. Nine entries go through Util.skipWithLogin, and two, the mall and the fast
 * booking screen, go through Util.skip. The three header views bound in initView are the state
 * that onResume reads. initView therefore has to run before the first resume, and the fragment
 * lifecycle provides this because onCreateView comes before onResume.
 */
package com.valvorio.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.ui.BillActivity;
import com.valvorio.gamebox.ui.BookGameFastActivity;
import com.valvorio.gamebox.ui.CoinExchangeActivity;
import com.valvorio.gamebox.ui.ComplaintActivity;
import com.valvorio.gamebox.ui.ExchangeActivity;
import com.valvorio.gamebox.ui.InviteActivity;
import com.valvorio.gamebox.ui.LoginActivity;
import com.valvorio.gamebox.ui.MallActivity;
import com.valvorio.gamebox.ui.MyGameActivity;
import com.valvorio.gamebox.ui.MyGiftActivity;
import com.valvorio.gamebox.ui.SafeActivity;
import com.valvorio.gamebox.ui.VIPActivity;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

/**
 * 我的 (MainActivity page 3): the user's avatar and name, or a login button, and the entries of
 * the user's screens.
 */
public class UserFragment extends BaseFragment {

    /**
     * Header views bound in initView and updated in onResume; after each resume exactly one of
     * tv_name and tv_login is visible.
     */
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_login;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_user, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {
        iv_avatar = (ImageView) fragment_view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) fragment_view.findViewById(R.id.tv_name);
        tv_login = (TextView) fragment_view.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(v -> Util.skip(context, LoginActivity.class));
        entry(R.id.tv_safe, SafeActivity.class, true);
        entry(R.id.tv_vip, VIPActivity.class, true);
        entry(R.id.tv_bill, BillActivity.class, true);
        entry(R.id.tv_gift, MyGiftActivity.class, true);
        entry(R.id.tv_game, MyGameActivity.class, true);
        entry(R.id.tv_invite, InviteActivity.class, true);
        entry(R.id.tv_complaint, ComplaintActivity.class, true);
        entry(R.id.tv_coin_exchange, CoinExchangeActivity.class, true);
        entry(R.id.tv_exchange, ExchangeActivity.class, true);
        entry(R.id.tv_mall, MallActivity.class, false);
        entry(R.id.tv_book, BookGameFastActivity.class, false);
    }

    /**
     * Binds the view with this id to open cls, and needLogin picks Util.skipWithLogin over
     * Util.skip. The flag is captured per entry, so changing it for one screen leaves the others
     * alone.
     */
    private void entry(int id, Class<?> cls, boolean needLogin) {
        fragment_view.findViewById(id).setOnClickListener(v -> {
            if (needLogin) {
                Util.skipWithLogin(context, cls);
            } else {
                Util.skip(context, cls);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state can change on other screens, so the header is filled again each time.
        if (MyApplication.isLogined) {
            // A failed avatar load shows the default user_logo, the same image used when logged
            // out.
            Glide.with(this).load(MyApplication.headimgurl).error(R.mipmap.user_logo).into(iv_avatar);
            // A null or empty role falls back to username, so a role of "VIP" is shown in its
            // place and a missing role shows the account name.
            tv_name.setText(TextUtils.isEmpty(MyApplication.role) ? MyApplication.username : MyApplication.role);
            tv_name.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
        } else {
            // Resets the avatar to the default because an earlier resume may have loaded the
            // logged-in user's image into this view.
            iv_avatar.setImageResource(R.mipmap.user_logo);
            tv_name.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
        }
    }
}
