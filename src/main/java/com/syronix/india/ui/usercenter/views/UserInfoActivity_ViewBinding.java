/*
 * Connects UserInfoActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id, failing if one is missing or of the wrong type, attaches
 * debouncing click listeners that all call target.onClick, and copies two colour resources into
 * the activity. unbind reverses this by clearing the view fields and listeners, and it may run
 * only once per binding because a second call throws.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

/**
 * super(target, source) and super.unbind() run the parent binding's share of the setup and
 * teardown.
 */
public class UserInfoActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    /**
     * Non-null while bound; unbind nulls it, which is what makes a repeated unbind throw.
     */
    private UserInfoActivity target;

    /**
     * The eight clickable rows are kept only so unbind can remove their listeners.
     */
    private View frameAvatar;
    private View frameNickname;
    private View frameArea;
    private View frameVerify;
    private View frameCharacter;
    private View frameBirthday;
    private View frameSign;
    private View frameIndustry;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's content view must already be set, as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each description string names the target field, so a missing or mistyped view's error
        // points at it.
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.info_tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mFramePhone = Utils.findRequiredViewAsType(source, R.id.info_frame_phone, "field 'mFramePhone'", FrameLayout.class);
        target.mLinearIndustry = Utils.findRequiredViewAsType(source, R.id.linear_industry, "field 'mLinearIndustry'", LinearLayout.class);
        target.mLinearCharacter = Utils.findRequiredViewAsType(source, R.id.linear_character, "field 'mLinearCharacter'", LinearLayout.class);
        target.mTvPhoneState = Utils.findRequiredViewAsType(source, R.id.info_tv_phone_state, "field 'mTvPhoneState'", TextView.class);
        target.mTvBoundPhone = Utils.findRequiredViewAsType(source, R.id.info_tv_bound_phone, "field 'mTvBoundPhone'", TextView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.info_tv_sign, "field 'mTvSign'", TextView.class);
        target.mTvSignLength = Utils.findRequiredViewAsType(source, R.id.info_tv_sign_length, "field 'mTvSignLength'", TextView.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.info_tv_birthday, "field 'mTvBirthday'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.info_tv_area, "field 'mTvArea'", TextView.class);
        target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.info_tv_constellation, "field 'mTvConstellation'", TextView.class);
        target.mTvVerifyState = Utils.findRequiredViewAsType(source, R.id.info_tv_verify_state, "field 'mTvVerifyState'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.info_tv_gender, "field 'mTvGender'", TextView.class);
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.info_sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);

        View view;
        // The eight row listeners differ only in their id; each forwards to onClick, which
        // switches on the view id, and DebouncingOnClickListener drops rapid repeat clicks so a
        // double tap does not start two screens.
        view = Utils.findRequiredView(source, R.id.info_frame_avatar, "method 'onClick'");
        frameAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_nickname, "method 'onClick'");
        frameNickname = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_area, "method 'onClick'");
        frameArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_verify, "method 'onClick'");
        frameVerify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_character, "method 'onClick'");
        frameCharacter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_birthday, "method 'onClick'");
        frameBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_sign, "method 'onClick'");
        frameSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.info_frame_industry, "method 'onClick'");
        frameIndustry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Colours are resolved through ContextCompat from the source view's context, filling the
        // @BindColor fields.
        Context context = source.getContext();
        target.mPromptColor = ContextCompat.getColor(context, R.color.prompt_color);
        target.mNormalColor = ContextCompat.getColor(context, R.color.status_txt_color);
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes any later unbind hit the
        // IllegalStateException.
        UserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvNickname = null;
        target.mFramePhone = null;
        target.mLinearIndustry = null;
        target.mLinearCharacter = null;
        target.mTvPhoneState = null;
        target.mTvBoundPhone = null;
        target.mTvSign = null;
        target.mTvSignLength = null;
        target.mTvBirthday = null;
        target.mTvArea = null;
        target.mTvConstellation = null;
        target.mTvVerifyState = null;
        target.mTvGender = null;
        target.mSdvAvatar = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds the activity through target.
        frameAvatar.setOnClickListener(null);
        frameAvatar = null;
        frameNickname.setOnClickListener(null);
        frameNickname = null;
        frameArea.setOnClickListener(null);
        frameArea = null;
        frameVerify.setOnClickListener(null);
        frameVerify = null;
        frameCharacter.setOnClickListener(null);
        frameCharacter = null;
        frameBirthday.setOnClickListener(null);
        frameBirthday = null;
        frameSign.setOnClickListener(null);
        frameSign = null;
        frameIndustry.setOnClickListener(null);
        frameIndustry = null;

        // The parent's unbinding runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
