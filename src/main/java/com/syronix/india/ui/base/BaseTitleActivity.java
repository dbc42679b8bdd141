/*
 * Base activity for screens with the common toolbar. The back button finishes the activity, and
 * helpers set the title in bold, change the more text, and show or hide the toolbar, back button
 * and more button. Each helper does nothing when the layout lacks its view.
 */
package com.syronix.india.ui.base;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.live.hola.chat.R;

public class BaseTitleActivity extends BaseActivity {

    @OnClick({R.id.toolbar_iv_back})
    public void onClickBack() {
        finish();
    }

    protected void setTitleText(String text) {
        TextView toolbar_tv_title = (TextView) findViewById(R.id.toolbar_tv_title);
        if (toolbar_tv_title != null) {
            // Bold is applied on every call, so the title is bold whatever the layout declares.
            toolbar_tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            toolbar_tv_title.setText(text);
        }
    }

    protected void setToolbarVisible(boolean visible) {
        View toolbar = findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            // GONE takes the view out of layout, so neighbouring views take its space.
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setBackVisible(boolean visible) {
        View toolbarIvBack = findViewById(R.id.toolbar_iv_back);
        if (toolbarIvBack != null) {
            toolbarIvBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setMoreVisible(boolean visible) {
        View view = findViewById(R.id.toolbar_tv_more);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setMoreText(String txt) {
        TextView view = (TextView) findViewById(R.id.toolbar_tv_more);
        if (view != null) {
            view.setText(txt);
        }
    }

}
