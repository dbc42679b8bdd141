/*
 * Assigns UserInfoFragment's thirteen view fields from ids under a given root, sends clicks on the
 * rating group to onClick, and loads the mBeanSize dimension. unbind later clears the fields and
 * the listener. Every lookup is required, and it throws, naming the field, if the id is missing or
 * the view has the wrong type. A second unbind call throws because target is already null.
 */
package com.syronix.india.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
    private UserInfoFragment target;
    /**
     * The rating group has no field on the fragment, so this reference is the only way unbind can
     * remove its listener.
     */
    private View viewGroupRating;

    /**
     * target and source must be non-null, and all the ids must exist under source. A failed lookup
     * leaves the fields assigned before it already set.
     */
    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
        this.target = target;

        View view;
        target.mTvCallState = Utils.findRequiredViewAsType(source, R.id.tv_call_state, "field 'mTvCallState'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);
        target.mLinearIndustry = Utils.findRequiredViewAsType(source, R.id.linear_industry, "field 'mLinearIndustry'", LinearLayout.class);
        target.mLinearCharacter = Utils.findRequiredViewAsType(source, R.id.linear_character, "field 'mLinearCharacter'", LinearLayout.class);
        // These three frames are bound as plain View with no type check, because the fragment only
        // toggles their visibility.
        target.mIndustry = Utils.findRequiredView(source, R.id.frame_industry, "field 'mIndustry'");
        target.mFrameCall = Utils.findRequiredView(source, R.id.frame_call, "field 'mFrameCall'");
        target.mCharacter = Utils.findRequiredView(source, R.id.frame_character, "field 'mCharacter'");
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvChatPrice = Utils.findRequiredViewAsType(source, R.id.tv_chat_price, "field 'mTvChatPrice'", TextView.class);
        target.mTvCallPercent = Utils.findRequiredViewAsType(source, R.id.tv_accept_call_percent, "field 'mTvCallPercent'", TextView.class);
        target.mTvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_video_call_time, "field 'mTvCallTime'", TextView.class);
        target.mCallSwitch = Utils.findRequiredViewAsType(source, R.id.call_switch, "field 'mCallSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.group_rating, "method 'onClick'");
        viewGroupRating = view;
        // The debouncing base class suppresses repeat clicks that arrive before the previous one
        // has been handled, so a double tap opens the rating screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // getDimensionPixelSize rounds to whole pixels, which matches the int field, unlike the
        // float getDimension used by the other bindings.
        target.mBeanSize = source.getContext().getResources().getDimensionPixelSize(yueke.camera.R.dimen.x40);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoFragment target = this.target;
        // The target is copied to a local and nulled first, so a repeated call hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCallState = null;
        target.mTvDuration = null;
        target.mRatingBar = null;
        target.mLinearIndustry = null;
        target.mLinearCharacter = null;
        target.mIndustry = null;
        target.mFrameCall = null;
        target.mCharacter = null;
        target.mTvPrice = null;
        target.mTvChatPrice = null;
        target.mTvCallPercent = null;
        target.mTvCallTime = null;
        target.mCallSwitch = null;

        // Clearing the listener drops the anonymous class's reference to the fragment.
        viewGroupRating.setOnClickListener(null);
        viewGroupRating = null;
    }
}
