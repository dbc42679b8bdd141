/*
 * Connects VideoRatingActivity's annotated fields and click handler to the views of its layout.
 * The constructor looks up each required view by id under the given root, which is the window's
 * decor view when only the activity is passed, and assigns it to the matching field. It then
 * routes clicks on submit, cancel and close to onViewClicked through debouncing listeners. The
 * three clickable views are kept so unbind can remove their listeners, and unbind clears every
 * field and may run only once.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class VideoRatingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private VideoRatingActivity target;

    /**
     * These views received click listeners and are kept only so unbind can detach them.
     */
    private View viewSubmit;
    private View viewCancel;
    private View viewClose;

    @UiThread
    public VideoRatingActivity_ViewBinding(VideoRatingActivity target) {
        // Searches the whole window, so the layout must already be set with setContentView before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoRatingActivity_ViewBinding(final VideoRatingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so the layout and the fields must stay in step.
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEditText'", EditText.class);
        target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'mTvLimit'", TextView.class);
        target.relContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", FrameLayout.class);
        target.llLoginRoot = Utils.findRequiredViewAsType(source, R.id.ll_login_root, "field 'llLoginRoot'", FrameLayout.class);
        // All three click targets call the same onViewClicked. DebouncingOnClickListener ignores
        // clicks that follow the previous one too closely.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRatingActivity target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Binding already cleared.");
        this.target = null;

        target.mRatingBar = null;
        target.mSdvAvatar = null;
        target.mIvVip = null;
        target.mTvRole = null;
        target.mTvNickname = null;
        target.mIvGender = null;
        target.mTvId = null;
        target.mEditText = null;
        target.mTvLimit = null;
        target.relContent = null;
        target.llLoginRoot = null;
        // The listeners are removed so these views no longer hold the anonymous listeners, which
        // reference the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
