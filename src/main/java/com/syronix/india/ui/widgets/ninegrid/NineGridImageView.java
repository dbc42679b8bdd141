/*
 * Lays out a moment's images in a grid of at most maxSize cells. setImagesData hides the view when
 * there is no usable image, trims the list, computes rows and columns, then adds or removes pooled
 * MoreCountImageView children until their count matches the list. onMeasure turns the row and
 * column counts into a size, and onLayout places each child and has the adapter bind its image.
 * Children are created by the adapter and kept in a pool by position, so setAdapter has to come
 * before the first setImagesData. With maxSize 3, the third cell shows how many images were cut
 * off.
 */
package com.syronix.india.ui.widgets.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.MomentInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView extends ViewGroup {

    /**
     * The gap between each image in the layout.
     */
    private int gap;

    /**
     * The width of image.
     */
    private int imageSize;

    /**
     * The width of single image.
     */
    private int singleImgWidth;

    /**
     * The real-time count of rows.
     */
    private int rowCount;

    /**
     * The real-time count of columns.
     */
    private int columnCount;

    /**
     * The list of image url addresses that store images information.
     */
    private List<ImageInfo> imageList;

    /**
     * The adapter which build the image view.
     */
    NineGridAdapter<ImageInfo> adapter;

    /**
     * Supply the images information data to this adapter, in case you want to do something.
     **/
    MomentInfo momentInfo;

    /**
     * The item's position in list.
     */
    int momentPosition;

    /**
     * The style of show grid.
     */
    private int showStyle;

    /**
     * Max image view count.
     */
    private int maxSize;

    /**
     * The single image's max height.
     */
    private final int singleImgMaxHeight;

    /**
     * Whether the single image view is adaptive.
     */
    private final boolean singleImgAdaptive;

    /**
     * The nine grid image view pool, avoid a large number of times to create and destroy the image view.
     */
    private final List<MoreCountImageView> childViews = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into the styleable array. The defaults are no gap, -1 for
        // both single-image width and max height (meaning not set), style 0, nine images and no
        // adaptive sizing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
        gap = (int) a.getDimension(3, 0);
        singleImgWidth = a.getDimensionPixelSize(1, -1);
        singleImgMaxHeight = a.getDimensionPixelSize(2, -1);
        showStyle = a.getInt(5, 0);
        maxSize = a.getInt(4, 9);
        singleImgAdaptive = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Despite its name, this is the content width (width minus horizontal padding), the space
        // the cells share; the measured height is built from the rows below.
        int height = width - getPaddingLeft() - getPaddingRight();
        // Sizing only happens when imageList is set and its first entry has a URL; otherwise the
        // else branch measures a width-by-width square.
        if (imageList != null && imageList.size() > 0 && !TextUtils.isEmpty(imageList.get(0).image_url)) {
            int newWidth;
            int newHeight;

            // A lone image with a fixed width gets its own size. A lone image without
            // singleImgWidth falls through to the last branch, where columnCount 1 makes the cell
            // the whole content width.
            if (imageList.size() == 1 && singleImgWidth != -1) {
                //单图且设置了固定宽高
                if (singleImgAdaptive) {
                    //自适应宽高
                    imageSize = singleImgWidth;
                    // In adaptive mode the height is singleImgMaxHeight as is, with no padding
                    // added, while the width does get horizontal padding.
                    newHeight = singleImgMaxHeight;
                    newWidth = imageSize + getPaddingLeft() + getPaddingRight();
                } else {
                    //按图片宽高比计算新的宽高，高度不超过单图最大高度
                    imageSize = singleImgWidth;
                    newWidth = imageSize;
                    // Keeps the image's aspect ratio. A 400x300 image at width 200 gives 300 / 400
                    // * 200 = 150. A 300x600 image gives 400; with a max height of 300 that is
                    // clamped, and the width becomes 300 / 600 * 300 = 150.
                    newHeight = (int) (1.0f * imageList.get(0).height / imageList.get(0).width * newWidth);
                    if (newHeight > singleImgMaxHeight) {
                        newHeight = singleImgMaxHeight;
                        newWidth = (int) (1.0f * imageList.get(0).width / imageList.get(0).height * newHeight);
                    }
                    // imageSize keeps the unpadded width, which layoutChildren uses for the child.
                    imageSize = newWidth;
                    newWidth = newWidth + getPaddingLeft() + getPaddingRight();
                }
            } else if (imageList.size() == 4 || imageList.size() == 2) {
                // For two or four images the cell is (content width - 2 gaps) / 3, the same size
                // as a three-column cell. With 1000 pixels and gap 10 that is 980 / 3 = 326, and
                // the measured width is 2 * 326 + one gap plus padding.
                newWidth = (height - gap * (columnCount + 1 - 1)) / (columnCount + 1);
                // The height covers rowCount cells, the gaps between them and the vertical
                // padding.
                newHeight = newWidth * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
                imageSize = newWidth;
                newWidth = newWidth * 2 + gap * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            } else {
                // Otherwise the content width is split evenly across columnCount: with 1000
                // pixels, gap 10 and three columns each cell is (1000 - 20) / 3 = 326, and the
                // view keeps the full width.
                imageSize = (height - gap * (columnCount - 1)) / columnCount;
                newHeight = imageSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
                newWidth = width;
            }
            setMeasuredDimension(newWidth, newHeight);
        } else {
            setMeasuredDimension(width, width);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Places child i at row i / columnCount and column i % columnCount, each step being imageSize
     * + gap from the padding; with three columns, child 4 lands at row 1, column 1. Assumes a
     * child exists at every index of imageList.
     */
    private void layoutChildren() {
        if (imageList != null) {
            final int childrenCount = imageList.size();
            for (int i = 0; i < childrenCount; i++) {
                final SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
                final int j = i / columnCount;
                final int k = i % columnCount;
                final int left = k * (imageSize + gap) + getPaddingLeft();
                final int top = j * (imageSize + gap) + getPaddingTop();
                final int right = left + imageSize;
                // A single child gets the whole measured height, padding included, as its height
                // instead of imageSize.
                final int bottom = top + (childrenCount == 1 ? getMeasuredHeight() : imageSize);
                if (adapter != null) {
                    // The adapter binds each child just before it is laid out, getting the cell
                    // size and whether it is the only image.
                    adapter.bindImageView(getContext(), childrenView, imageList.get(i), Math.abs(right - left), Math.abs(bottom - top), childrenCount == 1);
                }
                childrenView.layout(left, top, right, bottom);
            }
        }
    }

    public void setImagesData(final MomentInfo momentInfo) {
        // The moment is stored before the visibility checks, so click listeners always report the
        // latest moment.
        this.momentInfo = momentInfo;
        //no images, hide the view
        if (momentInfo.images == null) {
            setVisibility(GONE);
            return;
        }

        List<ImageInfo> imageInfoList = momentInfo.images.small;
        //no usable images, hide the view
        if (imageInfoList == null || imageInfoList.isEmpty() || TextUtils.isEmpty(imageInfoList.get(0).image_url)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A maxSize of 0 or less means no limit; with maxSize 9 and twelve images, only the first
        // nine are kept.
        if (maxSize > 0 && imageInfoList.size() > maxSize) {
            imageInfoList = imageInfoList.subList(0, maxSize);
        }

        // The row and column counts computed here drive both onMeasure and layoutChildren.
        final int[] newGrid = computeGrid(imageInfoList.size(), showStyle);
        rowCount = newGrid[0];
        columnCount = newGrid[1];
        // On the first call one child is added per image. If no view can be obtained, the method
        // returns early, leaving imageList unset and requesting no layout.
        if (imageList == null) {
            for (int i = 0; i < imageInfoList.size(); i++) {
                // The untrimmed small-list size is passed so the third cell can count the hidden
                // images.
                boolean newInstance = addImageView(i, momentInfo.images.small.size());
                if (newInstance) return;
            }
        } else {
            final int oldViewCount = imageList.size();
            final int newViewCount = imageInfoList.size();
            if (oldViewCount > newViewCount) {
                // The extra children are detached from the layout but stay in the childViews pool
                // for reuse.
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    boolean newInstance = addImageView(i, momentInfo.images.small.size());
                    if (newInstance) return;
                }
            } else {
                // as same as old ones
                if (maxSize == 3 && newViewCount == 3) {
                    final MoreCountImageView imageView = getImageView(2);
                    if (imageView != null) {
                        if (momentInfo.images.small.size() > 3) {
                            // For example, five images with maxSize 3 show "2+".
                            imageView.setMoreState(true, momentInfo.images.small.size() - maxSize);
                        } else {
                            imageView.setMoreState(false, 0);
                        }
                    }
                }
            }
        }

        // imageList is replaced only once the children match it; requestLayout then triggers
        // measure and layout.
        this.imageList = imageInfoList;
        requestLayout();
    }

    /**
     * Returns true only when no view could be obtained, which makes callers stop. The badge is set
     * only when maxSize is 3: position 2 with more than three images shows size - 3, and every
     * other position is cleared.
     */
    protected boolean addImageView(int i, int size) {
        final MoreCountImageView imageView = getImageView(i);
        if (imageView != null) {
            //the third view shows how many images are not displayed
            if (maxSize == 3) {
                if (size > 3 && i == 2) {
                    imageView.setMoreState(true, size - maxSize);
                } else {
                    imageView.setMoreState(false, 0);
                }
            }
            // addView appends, so child order matches i only because callers add in increasing
            // order starting at the current child count.
            addView(imageView, generateDefaultLayoutParams());
        } else {
            //no image view could be created
            return true;
        }
        return false;
    }

    /**
     * Views are reused by position from the pool. A missing one is created by the adapter, added
     * to the pool and given a click listener bound once to index i. Without an adapter it logs an
     * error and returns null.
     */
    private MoreCountImageView getImageView(int i) {
        final MoreCountImageView imageView;
        if (i < childViews.size()) {
            imageView = childViews.get(i);
        } else {
            if (adapter != null) {
                imageView = adapter.createImageView(getContext());
                //add to imageViewPool
                childViews.add(imageView);
                imageView.setOnClickListener(ImageClickListener.create(this, i));
            } else {
                Log.e("NineGirdImageView", "Your must set a NineGridImageViewAdapter for " +
                        "NineGirdImageView");
                return null;
            }
        }
        return imageView;
    }

    /**
     * Only style 0 has rules, and every other value uses them too. Fewer than four images go in
     * one row (three give 1x3, zero give 1x0), four give 2x2, and more use three columns with the
     * row count rounded up, so seven give three rows.
     */
    protected static int[] computeGrid(int length, int showStyle) {
        int row = 0;
        int column = 0;
        switch (showStyle) {
            case 0:
            default:
                if (length < 4) {
                    row = 1;
                    column = length;
                } else if (length == 4) { //four images are shown as 2x2
                    row = 2;
                    column = 2;
                } else {
                    column = 3;
                    row = length / column + (length % column == 0 ? 0 : 1);
                }
                break;
        }
        return new int[]{row, column};

    }

    /**
     * Pooled views made by an earlier adapter are kept, but clicks read the adapter field at tap
     * time, so they reach whichever adapter is current.
     */
    public void setAdapter(NineGridAdapter adapter, int momentPosition) {
        this.adapter = adapter;
        this.momentPosition = momentPosition;
    }

    /**
     * These setters only store values and request no layout; they take effect on the next
     * setImagesData or layout pass.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public void setSingleImgWidth(int singleImgWidth) {
        this.singleImgWidth = singleImgWidth;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
