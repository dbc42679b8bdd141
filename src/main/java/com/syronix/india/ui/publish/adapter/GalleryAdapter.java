/*
 * Binds each photo entry into a grid cell with a square thumbnail from its path and a check box
 * that mirrors the entry's isChecked flag. Clicks on the photo and on the box are registered
 * separately, so the owner can tell them apart by view id.
 */
package com.syronix.india.ui.publish.adapter;

import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.ui.widgets.ImageViewCheckBox;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import java.util.List;

public class GalleryAdapter extends BaseQuickAdapter<PhotoEntry, BaseViewHolder> {
    private final int imageSize;

    public GalleryAdapter(List<PhotoEntry> data, int imageSize) {
        super(R.layout.item_gallery, data);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoEntry item, int position) {

        String photoUrl = item.path;
        helper.setImageFile(R.id.gallery_sdv_photo, photoUrl, imageSize, imageSize)
                .addOnClickListener(R.id.gallery_cb)
                .addOnClickListener(R.id.gallery_sdv_photo);

        ((ImageViewCheckBox)helper.getView(R.id.gallery_cb)).setChecked(item.isChecked,1);
    }
}
