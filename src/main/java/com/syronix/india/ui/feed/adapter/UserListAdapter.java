/*
 * Binds user rows with only a nickname, an avatar and a role badge; the constructor is protected
 * and passes a null data list, and bindUser is protected so subclasses can extend the row.
 */
package com.syronix.india.ui.feed.adapter;

import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.live.hola.chat.R;

public class UserListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item, int pos) {
        bindUser(helper, item, pos);
    }

    protected UserListAdapter() {
        super(null);
    }

    /**
     * Only three views are set here, so any other view in a subclass's layout must be bound by an
     * override.
     */
    protected void bindUser(BaseViewHolder holder, final UserInfo info, int pos) {
        holder.setText(R.id.tv_nickname, info.nickname)
                .setImageUrl(R.id.sdv_avatar, ImageLoader.avatarUrl(info.avatar));

        ProfileViewBinder.applyRoleBadge(mContext, holder.getView(R.id.iv_vip),
                holder.getView(R.id.tv_role), info.role_id);
    }
}
