/*
 * Binds BaseFeedFragment's fields to a source view. The constructor looks up the required
 * RecyclerView rv and loads the no_more_data string. unbind clears the recycler reference once and
 * throws if called again.
 */
package com.syronix.india.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class BaseFeedFragment_ViewBinding implements Unbinder {
    private BaseFeedFragment target;

    @UiThread
    public BaseFeedFragment_ViewBinding(BaseFeedFragment target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecycler'", RecyclerView.class);
        // The string is read through the source view's context resources, not the fragment's.
        target.mDefaultNoMoreDataTxt = source.getContext().getResources().getString(R.string.no_more_data);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFeedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
    }
}
