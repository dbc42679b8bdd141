/*
 * Binds ReportReason items into item_report rows, each showing a label and a checkbox whose state
 * is stored in the item itself.
 */
package com.syronix.india.ui.usercenter.adapter;

import com.syronix.india.model.entity.ReportReason;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import java.util.List;

public class ReportReasonAdapter extends BaseQuickAdapter<ReportReason, BaseViewHolder> {

    public ReportReasonAdapter(List list) {
        super(R.layout.item_report, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportReason item, int position) {
        bindItem(helper, item, position);
    }

    protected void bindItem(BaseViewHolder helper, ReportReason item, int adapterPosition) {
        // The new listener is attached before setChecked; in the reverse order, a recycled row's
        // old listener would copy this item's checked state into the previously bound reason.
        helper.setText(R.id.tv_desc,item.label)
                .setOnCheckedChangeListener(R.id.cb, ReportCheckListener.create(item))
                .setChecked(R.id.cb,item.isChecked)
                .addOnClickListener(R.id.cb);
    }
}
