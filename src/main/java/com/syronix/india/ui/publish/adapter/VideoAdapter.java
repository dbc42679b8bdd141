/*
 * Binds video entries into the same cell layout as the photo grid, turns on the video overlay and
 * fills in the duration and a readable file size. The check box is either hidden in every cell or
 * shown with each entry's isChecked state, and the choice is made once at construction.
 */
package com.syronix.india.ui.publish.adapter;

import android.text.format.Formatter;

import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.widgets.ImageViewCheckBox;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    private final int imageSize;
    /**
     * Fixed at construction, so one adapter either hides the check box in all cells or shows it in
     * all of them.
     */
    private final boolean hideCheckBox;

    public VideoAdapter(List<VideoBean> data, int imageSize, boolean hideCheckBox) {
        super(R.layout.item_gallery, data);
        this.imageSize = imageSize;
        this.hideCheckBox = hideCheckBox;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item, int position) {

        String photoUrl = item.path;
        helper.setImageFile(R.id.gallery_sdv_photo, photoUrl, imageSize, imageSize)
                .addOnClickListener(R.id.gallery_sdv_photo)
                .setVisible(R.id.gallery_video, true)
                .setText(R.id.gallery_video_duration, TimeFormatter.formatDuration(item.duration,false))
                .setText(R.id.gallery_video_size, Formatter.formatFileSize(SyronixApplicationLike.getAppContext(), item.size));
        //将多选按钮禁用
        if (hideCheckBox){
            helper.setVisible(R.id.gallery_cb,false);
        } else {
            helper.setVisible(R.id.gallery_cb,true);
            ((ImageViewCheckBox)helper.getView(R.id.gallery_cb)). setChecked(item.isChecked,1);
        }
    }
}
