package com.syronix.india.ui.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a line of text telling the state, "pull to refresh", "release to
 * refresh" (only where the frame waits for the release) and "refreshing". Callers add it to the
 * frame both as header view and as UI handler.
 */
public class PtrHeaderView extends TextView implements PtrUIHandler {

    private PtrHeaderView(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(context.getResources().getColor(R.color.layout_text_secondary));
        setText(R.string.widget_pull_to_refresh);
    }

    /**
     * Header for the given frame; the frame's own state reaches it through the handler calls.
     */
    public static PtrHeaderView create(Context context, PtrFrameLayout frame) {
        PtrHeaderView header = new PtrHeaderView(context);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT,
                PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        return header;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.widget_pull_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.widget_pull_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.widget_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText(R.string.widget_pull_to_refresh);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // In pull-to-refresh mode the refresh starts on reaching the line, with no release step.
        if (frame.isPullToRefresh() || !isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        int line = frame.getOffsetToRefresh();
        int current = indicator.getCurrentPosY();
        int last = indicator.getLastPosY();
        if (current >= line && last < line) {
            setText(R.string.widget_release_to_refresh);
        } else if (current < line && last >= line) {
            setText(R.string.widget_pull_to_refresh);
        }
    }
}
