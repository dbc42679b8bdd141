/*
 * Checkbox listener that writes each check change into its ReportReason's isChecked flag, so the
 * selection lives in the model rather than in recycled row views. ReportReasonAdapter creates one
 * for every row it binds.
 */
package com.syronix.india.ui.usercenter.adapter;

import android.widget.CompoundButton;

import com.syronix.india.model.entity.ReportReason;

final class ReportCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ReportReason reason;

    private ReportCheckListener(ReportReason reason) {
        this.reason = reason;
    }

    public static CompoundButton.OnCheckedChangeListener create(ReportReason reason) {
        return new ReportCheckListener(reason);
    }

    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        reason.isChecked = b;
    }
}
