/*
 * List adapter that fills one item_invite_balance row per InviteBalanceInfo with avatar, nickname,
 * registration date, the two sharing amounts, and a role badge set through ProfileViewBinder. The
 * base adapter is raw, so convert receives an Object and casts it to InviteBalanceInfo before
 * passing it to bindItem.
 */
package com.syronix.india.ui.usercenter.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syronix.india.model.entity.InviteBalanceInfo;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class InviteBalanceAdapter extends BaseQuickAdapter {
    /**
     * Kept because bindItem needs a Context for the reg_time string and the role badge.
     */
    private final Context context;

    public InviteBalanceAdapter(Context context, List<InviteBalanceInfo> list) {
        super(R.layout.item_invite_balance, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        bindItem(helper, (InviteBalanceInfo) item, position);
    }

    protected void bindItem(BaseViewHolder helper, InviteBalanceInfo info, int adapterPosition) {
        // create_time is formatted as yyyyMMdd and inserted into the reg_time string; both amounts
        // are shown through String.valueOf without further formatting.
        helper.setImageUrl(R.id.sdv_avatar, ImageLoader.formatUrl(info.avatar))
                .setText(R.id.tv_nickname, info.nickname)
                .setText(R.id.tv_register_time, context.getString(R.string.reg_time, TimeFormatter.format(info.create_time,
                        "yyyyMMdd")))
                .setText(R.id.tv_reward_balance, String.valueOf(info.reward_sharing))
                .setText(R.id.tv_pay_balance, String.valueOf(info.recharge_sharing));

        // The role badge sets both the VIP icon view and the role text from role_id in one call.
        ProfileViewBinder.applyRoleBadge(context, helper.getView(R.id.iv_vip), (TextView) helper.getView(R
                .id.tv_role), info.role_id);
    }
}
