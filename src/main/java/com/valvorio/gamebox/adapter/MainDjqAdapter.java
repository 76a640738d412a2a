/*
 * Binds home page coupons to rows of the main_djq_item layout, which the constructor fixes.
 */
package com.valvorio.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MainDataResult;

import java.util.List;

/**
 *  首页福利Adapter
 */

public class MainDjqAdapter extends BaseQuickAdapter<MainDataResult.CouponsBean, BaseViewHolder> {


    public MainDjqAdapter(@Nullable List<MainDataResult.CouponsBean> data) {
        super(R.layout.main_djq_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper ,MainDataResult.CouponsBean item) {
        // E.g. coupon_money 10 and pay_money 100 give "10", "满100元可用" and "使用优惠券满100减10".
        helper.setText(R.id.money_number,item.getCoupon_money()+"");
        helper.setText(R.id.need_money,"满"+ item.getPay_money()+"元可用");
        helper.setText(R.id.need_said,"使用优惠券满" + item.getPay_money() + "减"+item.getCoupon_money());
    }
}
