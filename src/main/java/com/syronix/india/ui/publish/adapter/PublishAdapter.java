/*
 * Shows the photos chosen for a post as square thumbnails, with separate click targets for the
 * photo and its delete icon. It passes a selectable flag through to the image loader.
 */
package com.syronix.india.ui.publish.adapter;

import com.syronix.india.model.entity.PhotoEntry;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import java.util.List;

public class PublishAdapter extends BaseQuickAdapter<PhotoEntry, BaseViewHolder> {

    private final int imageSize;
    /**
     * Read only inside convert, so a change made through setSelectable reaches each row only when
     * that row is bound again.
     */
    private boolean selectable;

    public PublishAdapter(List<PhotoEntry> dataList, int imageSize) {
        super(R.layout.item_publish, dataList);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoEntry photo, int position) {

        helper.setImageFile(R.id.publish_sdv_photo, photo.path, imageSize, imageSize, selectable)
                .addOnClickListener(R.id.publish_iv_del)
                .addOnClickListener(R.id.publish_sdv_photo);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
