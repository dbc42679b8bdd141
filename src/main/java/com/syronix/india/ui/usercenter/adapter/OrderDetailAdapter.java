/*
 * Binds OrderDetail entries into item_order_detail rows showing publish time, status text, amount
 * and trade title. The two status colors are resolved once in the constructor, while the amount's
 * color is picked per row from its sign.
 */
package com.syronix.india.ui.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.syronix.india.model.entity.OrderDetail;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {
    private final Context context;

    /**
     * Status colors chosen per row by pay_style: purple comes from a fixed hex literal, and red
     * comes from the red_toolbar resource.
     */
    private final int purpleColor;
    private final int redColor;

    public OrderDetailAdapter(Context context, List<OrderDetail> list) {
        super(R.layout.item_order_detail, list);
        this.context = context;
        purpleColor = Color.parseColor("#785FF5");
        redColor = context.getResources().getColor(R.color.red_toolbar);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail item, int position) {
        bindItem(helper, item, position);
    }

    protected void bindItem(BaseViewHolder helper, OrderDetail item, int adapterPosition) {
        helper.setText(R.id.tv_time, TimeFormatter.format(item.publish_time, "yy-MM-dd HH:mm:ss"));

        // The amount's text decides its color: any '-' in it, as in -20, selects blue; anything
        // else, such as 15, selects money_plus.
        String moneyDesc = String.valueOf(item.fee_reward);
        // The status view is hidden when style_desc is empty. Its color is redColor when pay_style
        // equals 98 and purpleColor for every other value.
        helper.setText(R.id.tv_status, item.style_desc)
                .setText(R.id.tv_money, moneyDesc)
                .setTextColor(R.id
                        .tv_money, context.getResources().getColor(moneyDesc.contains("-") ? R.color.blue : R.color
                        .money_plus))
                .setVisible(R.id.tv_status, !TextUtils.isEmpty(item.style_desc))
                .setText(io.rong.imkit.R.id.tv_title, item.trade_title)
                .setTextColor(R.id.tv_status,item.pay_style == 98 ? redColor : purpleColor);
    }
}
