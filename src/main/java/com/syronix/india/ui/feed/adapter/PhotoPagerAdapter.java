/*
 * Pages through a list of items, inflating one photo page per position and leaving subclasses to
 * load each item into its PhotoView through bindPhoto. Each page's view is both added to the pager
 * and returned as the page key, which isViewFromObject compares by identity and destroyItem
 * removes. Taps on a photo reach the optional OnPhotoClickListener.
 */
package com.syronix.india.ui.feed.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.india.ui.widgets.PhotoView;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoPagerAdapter<T> extends PagerAdapter {
    private final List<T> items;
    private final LayoutInflater inflater;

    private OnPhotoClickListener listener;

    protected PhotoPagerAdapter(LayoutInflater inflater, List<T> items) {
        // A null list becomes an empty one, so the count is 0 and no page is built.
        this.items = (items == null) ? new ArrayList<T>() : items;
        this.inflater = inflater;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        // Inflated without a parent, then added to the pager explicitly further down.
        View view = inflater.inflate(R.layout.page_image_show, null, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        T item = items.get(position);
        bindPhoto(photoView, item, position);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after pages are built still
                // receives clicks.
                if (listener != null) {
                    listener.onPhotoClick(view);
                }
            }
        });
        parent.addView(view);
        return view;
    }

    protected abstract void bindPhoto(PhotoView photoView, T file, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        public void onPhotoClick(View view);
    }
}
