/*
 * Click handler for the confirm image of the dialog built in showXindongDialog. Like the close
 * listener, it only dismisses xindongDialog, which exists before this listener is attached.
 */
package com.syronix.india.call.view;

import android.view.View;

final class XindongConfirmClickListener implements View.OnClickListener {
    private final RandomSelectFragment fragment;

    private XindongConfirmClickListener(RandomSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RandomSelectFragment fragment) {
        return new XindongConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.xindongDialog.dismiss();
    }
}
