/*
 * Binds a profile header layout to UserFeed: it fills the target's view fields and sends taps on
 * twelve views to its onViewClicked handler. unbind reverses this. The only constructor takes an
 * explicit source view, so the caller chooses the root under which every id is searched. Six of
 * the clickable views are also stored in target fields. The other six, from back to
 * mine_frame_fans, are bound only for clicks. All twelve are kept in private fields here so unbind
 * can clear their listeners. A second unbind call throws.
 */
package com.syronix.india.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.ScrollableLayout;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserFeed_ViewBinding implements Unbinder {
    /**
     * The bound UserFeed. unbind sets this to null, and a second call detects the null and throws.
     */
    private UserFeed target;
    /**
     * This and the next eleven fields hold every view that got a click listener. unbind works from
     * these rather than the target's fields, because it has already nulled those.
     */
    private View viewAvatar;
    private View viewCall;
    private View viewFollow;
    private View viewChat;
    private View viewMessage;
    private View viewFollowing;
    /**
     * viewBack and the five fields after it have no matching field on the target. These private
     * references are the only handles the binding keeps on those views.
     */
    private View viewBack;
    private View viewMenu;
    private View viewFrameFollowing;
    private View viewFrameFans;
    private View viewMineFrameFollowing;
    private View viewMineFrameFans;

    /**
     * target and source must be non-null. A missing or mistyped id throws partway through, leaving
     * the earlier fields assigned and the earlier listeners attached.
     */
    @UiThread
    public UserFeed_ViewBinding(UserFeed target, View source) {
        this.target = target;

        View view;
        // For a clickable view, the lookup and the cast are split so one reference serves the
        // field, the stored handle and the listener. The description string names both the field
        // and the method for error messages.
        view = Utils.findRequiredView(source, R.id.user_header_sdv_avatar, "field 'mUserHeaderSdvAvatar' and method 'onViewClicked'");
        target.mUserHeaderSdvAvatar = Utils.castView(view, R.id.user_header_sdv_avatar, "field 'mUserHeaderSdvAvatar'", SimpleDraweeView.class);
        viewAvatar = view;
        // Every listener here calls the same onViewClicked, so the handler must branch on the id
        // of v. The debouncing base class suppresses repeat clicks that arrive before the previous
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvHeaderSign = Utils.findRequiredViewAsType(source, R.id.user_header_tv_sign, "field 'mTvHeaderSign'", TextView.class);
        // This id comes from a different R class than the rest, but it must still resolve to a
        // ScrollableLayout under source.
        target.mScrollableLayout = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'mScrollableLayout'", ScrollableLayout.class);
        target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
        target.mTvHeaderId = Utils.findRequiredViewAsType(source, R.id.user_header_tv_id, "field 'mTvHeaderId'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        // Bound as a plain View without a type check, so any view type with this id is accepted.
        target.mLinearArea = Utils.findRequiredView(source, R.id.linear_area, "field 'mLinearArea'");
        target.mUserHeaderTvNickname = Utils.findRequiredViewAsType(source, R.id.user_header_tv_nickname, "field 'mUserHeaderTvNickname'", TextView.class);
        target.mUserHeaderIvVip = Utils.findRequiredViewAsType(source, R.id.user_header_iv_vip, "field 'mUserHeaderIvVip'", ImageView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
        target.mUserHeaderTvFollowing = Utils.findRequiredViewAsType(source, R.id.user_header_tv_following, "field 'mUserHeaderTvFollowing'", TextView.class);
        target.mUserHeaderTvMoments = Utils.findRequiredViewAsType(source, R.id.user_header_tv_moments, "field 'mUserHeaderTvMoments'", TextView.class);
        target.mUserHeaderTvFans = Utils.findRequiredViewAsType(source, R.id.user_header_tv_fans, "field 'mUserHeaderTvFans'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.user_tabs, "field 'mPagerTabs'", TabPagerIndicator.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.user_ptr, "field 'mPtrFrame'", PtrFrameLayout.class);
        // call, follow and chat are cast to FrameLayout. The layout must give these ids a
        // FrameLayout or a subclass, or the cast throws with the field named.
        view = Utils.findRequiredView(source, R.id.call, "field 'mCall' and method 'onViewClicked'");
        target.mCall = Utils.castView(view, R.id.call, "field 'mCall'", FrameLayout.class);
        viewCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onViewClicked'");
        target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", FrameLayout.class);
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat, "field 'mChat' and method 'onViewClicked'");
        target.mChat = Utils.castView(view, R.id.chat, "field 'mChat'", FrameLayout.class);
        viewChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", LinearLayout.class);
        target.tv_yearsold = Utils.findRequiredViewAsType(source, R.id.tv_yearsold, "field 'tv_yearsold'", TextView.class);
        target.tv_industry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tv_industry'", TextView.class);
        // tv_message and tv_following are text fields that also take clicks, so the stored field
        // and the click handle are the same view.
        view = Utils.findRequiredView(source, R.id.tv_message, "field 'tv_message' and method 'onViewClicked'");
        target.tv_message = Utils.castView(view, R.id.tv_message, "field 'tv_message'", TextView.class);
        viewMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_following, "field 'tv_following' and method 'onViewClicked'");
        target.tv_following = Utils.castView(view, R.id.tv_following, "field 'tv_following'", TextView.class);
        viewFollowing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description names only the method because no target field receives this view. A
        // missing id still throws, since the lookup is required.
        view = Utils.findRequiredView(source, R.id.user_header_iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_tv_menu, "method 'onViewClicked'");
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // frame_following, frame_fans, mine_frame_following and mine_frame_fans are all required
        // lookups, so all four ids must exist under source at once.
        view = Utils.findRequiredView(source, R.id.frame_following, "method 'onViewClicked'");
        viewFrameFollowing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_fans, "method 'onViewClicked'");
        viewFrameFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_frame_following, "method 'onViewClicked'");
        viewMineFrameFollowing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_frame_fans, "method 'onViewClicked'");
        viewMineFrameFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // getDimension returns an unrounded float in pixels, resolved through the configuration of
        // source's context.
        target.mMaxCollapseHeight = source.getContext().getResources().getDimension(yueke.camera.R.dimen.y494);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second call reaches
        // the null check and throws.
        UserFeed target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the twenty-four view fields assigned in the constructor are cleared. The six
        // click-only views never had target fields. mMaxCollapseHeight is a float value, not a
        // view, and is left as it is.
        target.mUserHeaderSdvAvatar = null;
        target.mTvHeaderSign = null;
        target.mScrollableLayout = null;
        target.mTvRole = null;
        target.mTvHeaderId = null;
        target.mTvArea = null;
        target.mLinearArea = null;
        target.mUserHeaderTvNickname = null;
        target.mUserHeaderIvVip = null;
        target.mIvGender = null;
        target.mUserHeaderTvFollowing = null;
        target.mUserHeaderTvMoments = null;
        target.mUserHeaderTvFans = null;
        target.mViewPager = null;
        target.mPagerTabs = null;
        target.mPtrFrame = null;
        target.mCall = null;
        target.mFollow = null;
        target.mChat = null;
        target.mBottomBar = null;
        target.tv_yearsold = null;
        target.tv_industry = null;
        target.tv_message = null;
        target.tv_following = null;

        // Removing each listener drops the anonymous class's reference to the target, so the views
        // stop keeping it reachable.
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewCall.setOnClickListener(null);
        viewCall = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewChat.setOnClickListener(null);
        viewChat = null;
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        viewFollowing.setOnClickListener(null);
        viewFollowing = null;
        // The six click-only views are released only here, since the target never held them.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewFrameFollowing.setOnClickListener(null);
        viewFrameFollowing = null;
        viewFrameFans.setOnClickListener(null);
        viewFrameFans = null;
        viewMineFrameFollowing.setOnClickListener(null);
        viewMineFrameFollowing = null;
        viewMineFrameFans.setOnClickListener(null);
        viewMineFrameFans = null;
    }
}
