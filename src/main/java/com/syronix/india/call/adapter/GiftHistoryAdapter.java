/*
 * Binds each GiftInfo to one item_gift_history row, showing the gift image from its href and its
 * count under it.
 */
package com.syronix.india.call.adapter;

import com.syronix.india.model.entity.GiftInfo;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import java.util.List;

/**
 * The gifts received from the peer (ChatFragment's history row), each with its count.
 */
public class GiftHistoryAdapter extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {

    public GiftHistoryAdapter(List<GiftInfo> gifts) {
        super(R.layout.item_gift_history, gifts);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftInfo item, int position) {
        // The count is formatted through the gift_count string resource with item.count as its
        // argument, so the wording around the number comes from the app's resources.
        helper.setImageUrl(R.id.gift, item.href)
                .setText(R.id.tv_count, mContext.getString(R.string.gift_count, item.count));
    }
}
