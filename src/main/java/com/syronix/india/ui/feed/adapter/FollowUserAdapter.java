/*
 * Binds followed-user rows into a layout chosen by the caller: nickname, avatar, user number, role
 * badge, a follow button and an optional formatted timestamp. convert hands each row to bindUser.
 * The showTime flag applies to all rows, and setShowTime changes it for rows bound after the call.
 */
package com.syronix.india.ui.feed.adapter;

import android.content.Context;
import android.graphics.Color;

import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

/**
 * 关注用户列表适配器
 */
public class FollowUserAdapter extends BaseQuickAdapter<UserInfo,BaseViewHolder> {
    /**
     * Used to load the follow and following strings; the role badge uses the base adapter's
     * mContext instead.
     */
    private Context context;
    /**
     * On by default, so the timestamp is shown until setShowTime(false) is called.
     */
    private boolean showTime = true;

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item, int pos) {
        bindUser(helper, item, pos);
    }

    public FollowUserAdapter(Context context, int layoutId, List<UserInfo>items) {
        super( layoutId,items);
        this.context = context;
    }

    protected void bindUser(BaseViewHolder holder, final UserInfo info, int pos) {

        holder.setText(R.id.tv_nickname, info.nickname)
                .setImageUrl(R.id.sdv_avatar, ImageLoader.avatarUrl(info.avatar))
                .setText(R.id.tv_id, info.user_no)
                .addOnClickListener(R.id.root);
        // The state label is clickable in both follow states; only btn depends on the state.
        holder.addOnClickListener(R.id.tv_state);
        // A follow_status of 1 gets the following look; any other value, including 0 or an
        // unexpected one, gets the follow button and makes btn clickable.
        if (info.follow_status != 1) {
            holder.setText(R.id.tv_state,context.getString(R.string.follow))
                    .setTextColor(R.id.tv_state, 0xFFFFFFFF)
                    .setBackgroundRes(R.id.btn, R.drawable.btn_call_free)
                    .addOnClickListener(R.id.btn);
        } else {
            holder.setText(R.id.tv_state, context.getString(R.string.following))
                    .setTextColor(R.id.tv_state, Color.parseColor("#FFFFFF"))
                    .setBackgroundRes(R.id.btn, R.drawable.bg_followed);
            // Followed rows skip the btn registration made in the other branch, and this call
            // removes btn from the holder's child-click ids, which a recycled holder may still
            // carry from an earlier bind.
            holder.getChildClickViewIds().remove(R.id.btn);
        }

        ProfileViewBinder.applyRoleBadge(mContext, holder.getView(R.id.iv_vip),
                holder.getView(R.id.tv_role), info.role_id);
        if(showTime) {
            // target_time is divided by 1000 with integer division before formatting, so, for
            // example, 1500 becomes 1.
            holder.setVisible(R.id.tv_time,true)
                    .setText(R.id.tv_time,TimeFormatter.formatDate(info.target_time/1000,
                            "yy/MMM/dd HH:mm"));
        }else{
            holder.setVisible(R.id.tv_time,false);
        }

    }

    /**
     * Rows already on screen keep their old timestamp visibility until they are bound again.
     */
    public void setShowTime(boolean showTime){
        this.showTime = showTime;
    }
}
