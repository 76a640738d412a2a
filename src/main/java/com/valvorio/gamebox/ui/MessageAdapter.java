/*
 * Binds each message row to its title, time and content, and shows the dot view only for rows not
 * yet read.
 */
package com.valvorio.gamebox.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.MessageResult;

import java.util.List;

class MessageAdapter extends BaseQuickAdapter<MessageResult.CBean, BaseViewHolder> {
    public MessageAdapter(List<MessageResult.CBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResult.CBean item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_content, item.getContent());
        if (item.getStatus().equals("1")) {//阅读过了
            helper.setGone(R.id.iv_point, false);
        } else {
            helper.setGone(R.id.iv_point, true);
        }
    }
}
