/*
 * Click listener bound to one grid cell: on a tap it reports its stored cell index, with the
 * grid's current moment and list position, to the grid's adapter.
 */
package com.syronix.india.ui.widgets.ninegrid;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    private final NineGridImageView view;
    private final int position;

    private ImageClickListener(NineGridImageView view, int position) {
        this.view = view;
        this.position = position;
    }

    public static View.OnClickListener create(NineGridImageView view, int position) {
        return new ImageClickListener(view, position);
    }

    @Override
    public void onClick(View v) {
        view.adapter.onItemClick(view.getContext(), position, view.momentInfo, view.momentPosition);
    }
}
