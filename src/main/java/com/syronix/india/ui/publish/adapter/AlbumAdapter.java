/*
 * Binds each album entry into a list row that shows the album name, its photo count and a square
 * cover thumbnail loaded from the cover photo's file path.
 */
package com.syronix.india.ui.publish.adapter;

import com.syronix.india.model.entity.AlbumEntry;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<AlbumEntry, BaseViewHolder> {

    /**
     * Pixel width and height passed to the image loader for every cover, so all covers load at one
     * square size.
     */
    private final int imageSize;

    public AlbumAdapter(List<AlbumEntry> data, int imageSize) {
        super(R.layout.item_album, data);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumEntry item, int position) {

        helper.setText(R.id.gallery_album_tv_name, item.bucketName)
                .setText(R.id.gallery_album_tv_count, String.valueOf(item.photos.size()))
                .setImageFile(R.id.gallery_album_sdv_cover, item.coverPhoto.path, imageSize, imageSize);
    }

}
