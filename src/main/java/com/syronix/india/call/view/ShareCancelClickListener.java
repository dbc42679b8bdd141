/*
 * Click handler for the share dialog's cancel button; it dismisses RandomSelectFragment's
 * shareDialog, which onCreate builds before attaching this listener.
 */
package com.syronix.india.call.view;

import android.view.View;

final class ShareCancelClickListener implements View.OnClickListener {
    private final RandomSelectFragment fragment;

    private ShareCancelClickListener(RandomSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RandomSelectFragment fragment) {
        return new ShareCancelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.shareDialog.dismiss();
    }
}
