/*
 * Shows a row of square thumbnails from file paths and draws a rounded border only on the item at
 * the index fixed at construction. That item's view is exposed through coverView, and clicks on
 * each thumbnail go through the base adapter's child-click listener.
 */
package com.syronix.india.ui.publish.adapter;

import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.List;

public class CoverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int imageSize;
    private final int borderColor;
    private final int selectedIndex;
    /**
     * Holds the view last bound at selectedIndex, and stays null until that position has been
     * bound.
     */
    public SimpleDraweeView coverView;
    private final float cornerRadius;

    public CoverAdapter(List<String> paths, int imageSize, int borderColor, float cornerRadius, int selectedIndex) {
        super(R.layout.item_cover, paths);
        this.imageSize = imageSize;
        this.borderColor = borderColor;
        this.selectedIndex = selectedIndex;
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void convert(BaseViewHolder helper, String fileUrl, int position) {

        helper.setImageFile(R.id.sdv_cover, fileUrl, imageSize, imageSize)
                .addOnClickListener(R.id.sdv_cover);

        SimpleDraweeView sdvCover = (SimpleDraweeView) helper.getView(R.id.sdv_cover);
        if (position == selectedIndex) {
            coverView = sdvCover;
            RoundingParams rp = new RoundingParams().setBorder(borderColor, cornerRadius);
            sdvCover.getHierarchy().setRoundingParams(rp);
        } else {
            // Clearing the rounding matters because row views are recycled, and a view that once
            // showed the selected item would otherwise keep its border.
            sdvCover.getHierarchy().setRoundingParams((RoundingParams) null);
        }
    }
}
