/*
 * Wires ConversationActivity's views in the Butter Knife style: the constructor finds the required
 * call and toolbar "more" views, stores the call view in target.mCall and attaches debounced click
 * listeners. unbind reverses each step and then lets the base binding release its own views. A
 * binding can be unbound only once.
 */
package com.syronix.india.im.views;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

/**
 * Binds ConversationActivity's call button to onClick and the toolbar's "more" view to goDetails.
 */
public class ConversationActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private ConversationActivity target;

    private View callView;

    private View moreView;

    @UiThread
    public ConversationActivity_ViewBinding(ConversationActivity target) {
        // Binds against the activity's whole decor view, so both ids must exist somewhere in its
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
        // The base binding runs first, so its views are bound before this class's.
        super(target, source);
        this.target = target;

        // findRequiredView throws when R.id.call is absent; the text names the field and method
        // for that error message.
        callView = Utils.findRequiredView(source, R.id.call, "field 'mCall' and method 'onClick'");
        target.mCall = callView;
        // DebouncingOnClickListener drops repeated clicks that arrive before the last one is
        // handled, so a quick double tap reaches onClick once.
        callView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        moreView = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'goDetails'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goDetails();
            }
        });
    }

    @Override
    public void unbind() {
        ConversationActivity target = this.target;
        // A second unbind throws here, because target is set to null just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCall = null;

        // Listeners are removed so the views no longer hold the anonymous classes that capture the
        // activity.
        callView.setOnClickListener(null);
        callView = null;
        moreView.setOnClickListener(null);
        moreView = null;

        super.unbind();
    }
}
