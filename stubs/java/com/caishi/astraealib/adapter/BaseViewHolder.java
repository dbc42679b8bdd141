// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Row holder of {@link BaseQuickAdapter}: finds child views once and sets them up by id. The
 * setters return the holder, so calls chain.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Free slot for the adapter, e.g. a player bound to the row. */
    public Object param1;

    private final SparseArray<View> views = new SparseArray<>();
    /** Ids whose taps go to OnItemChildClickListener instead of the row. */
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    private ItemViewListener listener;

    /** Marks the object an adapter attaches to its rows with {@link #setListener}. */
    public interface ItemViewListener {
    }

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /** Shows the view, or hides it without keeping its space (GONE). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Same as {@link #setVisible(int, boolean)}. */
    public BaseViewHolder setViewVisible(int viewId, boolean visible) {
        return setVisible(viewId, visible);
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Loads an image key or URL into a SimpleDraweeView, through {@link ImageLoader}. */
    public BaseViewHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.load(view, url);
        return this;
    }

    /** As {@link #setImageUrl(int, String)}, decoded at about width x height. */
    public BaseViewHolder setImageUrl(int viewId, String url, int width, int height) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.load(view, url, width, height);
        return this;
    }

    /** Loads a local image file into a SimpleDraweeView, decoded at about width x height. */
    public BaseViewHolder setImageFile(int viewId, String path, int width, int height) {
        return setImageUrl(viewId, path, width, height);
    }

    /**
     * As {@link #setImageFile(int, String, int, int)}. What the flag asked of the original library
     * is not visible from its one caller; it is accepted and has no effect.
     */
    public BaseViewHolder setImageFile(int viewId, String path, int width, int height, boolean flag) {
        return setImageFile(viewId, path, width, height);
    }

    /** For a view that is Checkable (CheckBox, Switch, ...). */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        ((Checkable) view).setChecked(checked);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    /** Sends taps on this child to the RecyclerView's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    /** Same as {@link #addOnClickListener(int)}. */
    public BaseViewHolder setOnClickListener(int viewId) {
        return addOnClickListener(viewId);
    }

    /** The ids registered with {@link #addOnClickListener(int)}; removing one stops its routing. */
    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    public void setListener(ItemViewListener listener) {
        this.listener = listener;
    }
}
