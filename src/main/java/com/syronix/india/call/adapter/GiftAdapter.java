package com.syronix.india.call.adapter;

import android.view.ViewGroup;

import com.syronix.india.model.entity.GiftInfo;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import java.util.List;

/**
 * The gifts of GiftsMenu: a horizontal grid of two rows, three columns to a page, with the
 * checked gift highlighted.
 */
public class GiftAdapter extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {

    public GiftAdapter(List<GiftInfo> gifts) {
        super(R.layout.item_gift, gifts);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // A third of the list's width, so a page holds six gifts as GiftsMenu counts them.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        holder.itemView.getLayoutParams().width = width / 3;
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftInfo item, int position) {
        helper.setImageUrl(R.id.gift, item.href)
                .setText(R.id.tv_price, String.valueOf(item.price));
        helper.itemView.setBackgroundResource(item.isChecked ? R.drawable.bg_pill_dark : 0);
    }
}
