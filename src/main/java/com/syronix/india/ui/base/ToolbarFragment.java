/*
 * Sets the toolbar's title and shows or hides its back and more views, looking each view up in
 * rootView on every call; the two visibility setters share setVisible.
 */
package com.syronix.india.ui.base;

import android.view.View;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * A fragment whose layout carries the common toolbar; each setter does nothing when the view
 * is absent.
 */
public abstract class ToolbarFragment extends BaseFragment {

    public void setTitle(String title) {
        TextView view = rootView == null ? null : (TextView) rootView.findViewById(R.id.toolbar_tv_title);
        if (view != null) {
            view.setText(title);
        }
    }

    public void setBackVisible(boolean visible) {
        setVisible(R.id.toolbar_iv_back, visible);
    }

    public void setMoreVisible(boolean visible) {
        setVisible(R.id.toolbar_tv_more, visible);
    }

    /**
     * GONE frees the view's room in the toolbar; before onCreateView sets rootView, calls do
     * nothing.
     */
    private void setVisible(int id, boolean visible) {
        View view = rootView == null ? null : rootView.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
