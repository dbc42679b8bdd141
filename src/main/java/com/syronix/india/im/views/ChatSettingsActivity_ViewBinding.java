/*
 * Connects ChatSettingsActivity's annotated fields and click handler to the views of its layout.
 * The constructor looks up each view by id in the source view, which defaults to the window's
 * decor view. It assigns the four typed fields and the clear-history frame, and routes clicks on
 * the clear-history, user, tip and report views to target.onClick through debouncing listeners.
 * unbind reverses all of this and may run only once.
 */
package com.syronix.india.im.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class ChatSettingsActivity_ViewBinding extends BaseTitleActivity_ViewBinding {

    /**
     * Set to null by unbind and used to detect a second unbind.
     */
    private ChatSettingsActivity target;

    private View clearHistoryView;

    private View userView;

    private View reportView;
    private View tipView;

    @UiThread
    public ChatSettingsActivity_ViewBinding(ChatSettingsActivity target) {
        // Searches the whole window, so setContentView must already have run, as it does before
        // ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatSettingsActivity_ViewBinding(final ChatSettingsActivity target, View source) {
        // Lets the base binding attach its own views first.
        super(target, source);
        this.target = target;

        // A missing view or a view of the wrong type makes Utils throw, and the quoted text names
        // the field in the message.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mSwitchMsgSilent = Utils.findRequiredViewAsType(source, R.id.switch_msg_silent, "field 'mSwitchMsgSilent'", Switch.class);
        target.mSwitchMsgTop = Utils.findRequiredViewAsType(source, R.id.switch_msg_top, "field 'mSwitchMsgTop'", Switch.class);
        // One view serves both the field and the click handler, so it is looked up once and then
        // cast.
        clearHistoryView = Utils.findRequiredView(source, R.id.frame_clear_history, "field 'mFrameClearHistory' and method 'onClick'");
        target.mFrameClearHistory = Utils.castView(clearHistoryView, R.id.frame_clear_history, "field 'mFrameClearHistory'", FrameLayout.class);
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // triggers onClick once.
        clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // These three rows have no field; only the view is kept, so that unbind can remove its
        // listener.
        userView = Utils.findRequiredView(source, R.id.frame_user, "method 'onClick'");
        userView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        tipView = Utils.findRequiredView(source, R.id.frame_tip, "method 'onClick'");
        tipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        reportView = Utils.findRequiredView(source, R.id.jubao, "method 'onClick'");
        reportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatSettingsActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mTvNickname = null;
        target.mSwitchMsgSilent = null;
        target.mSwitchMsgTop = null;
        target.mFrameClearHistory = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        clearHistoryView.setOnClickListener(null);
        clearHistoryView = null;
        userView.setOnClickListener(null);
        userView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        tipView.setOnClickListener(null);
        tipView = null;

        // Base bindings are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
