/*
 * Binds LiveEvaluateInfo reviews into item_rating rows: the reviewer's nickname, avatar and role
 * badge from user_info, the review text, a timestamp relative to the current clock, and a star
 * rating. convert forwards each item to bindItem, which uses the base adapter's mContext.
 */
package com.syronix.india.ui.usercenter.adapter;

import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syronix.india.model.entity.LiveEvaluateInfo;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class LiveEvaluateAdapter extends BaseQuickAdapter<LiveEvaluateInfo, BaseViewHolder> {

    public LiveEvaluateAdapter(List list) {
        super(R.layout.item_rating, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveEvaluateInfo item, int position) {
        bindItem(helper, item, position);
    }

    protected void bindItem(BaseViewHolder helper, LiveEvaluateInfo item, int adapterPosition) {
        // An empty content still receives the no_evaluate placeholder, but the setVisible call
        // below then hides that view. Both nickname and avatar read item.user_info, so it must be
        // non-null.
        helper.setText(R.id.tv_content, TextUtils.isEmpty(item.content) ? mContext.getString(R.string.no_evaluate) :
                item.content)
                .setText(R.id.tv_nickname, item.user_info.nickname)
                .setImageUrl(R.id.sdv_avatar, ImageLoader.formatUrl(item.user_info.avatar))
                .setText(R.id.tv_time, TimeFormatter.formatRelative(item.create_time, System.currentTimeMillis()));
        //评论为空隐藏评论栏目
        helper.setVisible(R.id.tv_content, !TextUtils.isEmpty(item.content));
        //显示用户角色
        ProfileViewBinder.applyRoleBadge(mContext, helper.getView(R.id.iv_vip), (TextView) helper.getView
                (R.id.tv_role), item.user_info.role_id);

        ((RatingBar) helper.getView(R.id.rating)).setRating(Float.parseFloat(item.star_level));
    }
}
