// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.adapter.listener;

import android.view.View;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

/**
 * Taps on the children a row registered with
 * {@link com.caishi.astraealib.adapter.BaseViewHolder#addOnClickListener(int)}: they go to
 * {@link #onSimpleItemChildClick}. Whole-row taps go to {@link #onItemClick}, which does nothing
 * unless overridden. The tap routing is that of {@link OnItemClickListener}.
 */
public abstract class OnItemChildClickListener extends OnItemClickListener {

    /** A tap on a registered child; view is the child. */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    /** Row taps are not reported here; override {@link #onItemClick} to hear them. */
    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
