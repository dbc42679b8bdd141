/*
 * Click handler for the close button of the dialog built in showXindongDialog. It dismisses
 * xindongDialog, which is created before this listener is attached, so the field is non-null here.
 */
package com.syronix.india.call.view;

import android.view.View;

final class XindongCloseClickListener implements View.OnClickListener {
    private final RandomSelectFragment fragment;

    private XindongCloseClickListener(RandomSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RandomSelectFragment fragment) {
        return new XindongCloseClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.xindongDialog.dismiss();
    }
}
