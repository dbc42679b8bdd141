package com.syronix.india.ui.widgets.ninegrid;

import android.content.Context;

import com.syronix.india.model.entity.MomentInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

/**
 * Supplies and binds the pooled image views of a NineGridImageView. bindImageView runs on every
 * layout pass, so it must cope with repeated calls for the same data.
 */
public abstract class NineGridAdapter<T> {

    /**
     * Binds the image data to the image view.
     *
     * @param context     context
     * @param imageView   the instance of the image-view
     * @param t           the image data source, sometimes is a model
     * @param width       the layout width
     * @param height      the layout height
     * @param singleImage is if there is only one image
     */
    protected abstract void bindImageView(Context context, SimpleDraweeView imageView, T t, int width, int height, boolean singleImage);

    /**
     * informed when a image item was clicked
     *
     * @param context        context
     * @param position       the clicked image view position [@0-@8]
     * @param momentInfo     momentInfo data
     * @param momentPosition the clicked view momentInfo position in ListView/RecyclerView...
     */
    protected void onItemClick(Context context, int position, MomentInfo momentInfo, int momentPosition) {
    }

    /**
     * custom your imageView
     *
     * @param context context
     * @return imageview
     */
    protected MoreCountImageView createImageView(Context context) {
        // Called once per grid position; the returned view is pooled and reused for that position.
        return new MoreCountImageView(context, new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300).setPlaceholderImage(R.color.place_holder).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
    }
}
