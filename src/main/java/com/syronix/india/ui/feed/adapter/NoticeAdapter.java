/*
 * Binds notice rows into the notice item layout: a cover, the sender's avatar and nickname, the
 * content and the elapsed time since creation, with a video marker for notices of type 2 and the
 * avatar registered as a child click target.
 */
package com.syronix.india.ui.feed.adapter;

import com.syronix.india.model.entity.NoticeInfo;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeInfo,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, NoticeInfo item,int position) {
        bindNotice(helper,item,position);
    }

    public NoticeAdapter(List items){
        super(R.layout.item_notice,items);
    }

    protected void bindNotice(BaseViewHolder holder, final NoticeInfo info, int pos) {
        // Every view is set on each bind, and the video marker is recomputed from type each time,
        // so recycled holders do not keep state from earlier notices.
        holder.setImageUrl(R.id.cover,ImageLoader.coverUrl(info.cover))
                .setImageUrl(R.id.avatar, ImageLoader.avatarUrl(info.senderAvatar))
                .setText(R.id.tv_nickname,info.senderNickName)
                .setVisible(R.id.iv_video,info.type == 2)
                .setText(R.id.tv_content,info.content)
                .setText(R.id.tv_time, TimeFormatter.formatElapsed(info.createTime, System.currentTimeMillis()))
                .addOnClickListener(R.id.avatar);
    }

}
